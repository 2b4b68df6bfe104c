// Stand-in for the game server's plugin API, which no registry here serves.
// Every column is stone up to TOP and air above, but for the block types set in types by "x y z".
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	public static final int TOP = 64;
	public final Map<String, Integer> types = new HashMap<>();
	private final String name;

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(new Location(this, x, y, z));
	}

	public Block getHighestBlockAt(int x, int z) {
		return getBlockAt(x, TOP + 1, z);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, TOP + 1, 0);
	}
}
