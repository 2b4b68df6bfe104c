// Stand-in for the game server's plugin API, which no registry here serves.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GOLD('6'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
