// Stand-in for the game server's plugin API, which no registry here serves.
// Its main loads the plugin from plugin.yml and reads the lines that players and the console type.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File base, String... worldNames) throws ReflectiveOperationException {
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(base, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public void broadcastMessage(String message) {
		System.out.println(message);
	}

	/**
	 * Creates unknown players at the first world's spawn; Bukkit returns null for players who are
	 * not online.
	 */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, worlds.values().iterator().next().getSpawnLocation()));
	}

	public void line(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("op")) {
			getPlayer(words[1]).op = true;
		} else if (words[0].equals("perm")) {
			getPlayer(words[1]).permissions.add(words[2]);
		} else if (words[0].equals("tp")) {
			getPlayer(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5])));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			CommandSender sender = words[0].equals("console") ? new CommandSender("console") : getPlayer(words[0]);
			String label = words[1].substring(1);
			Map<String, Object> command = commands.get(label);
			if (command == null) {
				sender.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length))) {
				// Sends the usage without the <command> replacement and line splitting that Bukkit
				// applies.
				sender.sendMessage(String.valueOf(command.get("usage")));
			}
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.line(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}
}
