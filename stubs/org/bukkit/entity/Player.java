// Stand-in for the game server's plugin API, which no registry here serves.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Ignores op; Bukkit grants unregistered nodes to operators.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location to) {
		location = to;
		System.out.println(getName() + " teleported to " + to);
	}
}
