// Stand-in for the game server's internal block class, which no registry here serves.
package net.minecraft.server.v1_4_R1;

public class Block {
	public static final Block LAVA = new Block(10), WATER = new Block(8), WEB = new Block(30);
	public final int id;

	private Block(int id) {
		this.id = id;
	}
}
