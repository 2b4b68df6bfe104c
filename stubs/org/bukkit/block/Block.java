// Stand-in for the game server's plugin API, which no registry here serves.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public int getY() {
		return location.getBlockY();
	}

	public Location getLocation() {
		return new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/**
	 * Unset positions read as stone up to World.TOP and air above.
	 */
	public int getTypeId() {
		return location.getWorld().types.getOrDefault(location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ(),
				location.getBlockY() > World.TOP ? 0 : 1);
	}
}
