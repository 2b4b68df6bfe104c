// Stand-in for the game server's plugin API, which no registry here serves.
// It stores no blocks: every column's top is at TOP, and its highest block is the one above.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
	static final int TOP = 64;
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
