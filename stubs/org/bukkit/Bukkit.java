// Stand-in for the game server's plugin API, which no registry here serves.
package org.bukkit;

public class Bukkit {
	static Server server;

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
