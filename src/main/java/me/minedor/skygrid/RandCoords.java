/*
 * Picks a random grid column on a 4-block spacing and stores its X and Z in one static array that
 * every instance shares; coords() returns whatever the latest constructor stored.
 */
package me.minedor.skygrid;

public class RandCoords {
	private static final int minX = -316;
	private static final int maxX = 319;
	private static final int minZ = -316;
	private static final int maxZ = 319;
	private static final int blockSpaces = 4;
	private static int finalCoords[] = new int[3];

	public RandCoords() {
		// rand gives 0 to 158 inclusive, so X runs from -316 up to -316 + 4*158 = 316.
		int randX = minX + (blockSpaces * rand(0, 158));
		int randZ = minZ + (blockSpaces * rand(0, 158));
		finalCoords = getCoords(randX, randZ);
	}

	private int[] getCoords(int x, int z) {
		int coords[] = new int[2];
		coords[0] = x;
		coords[1] = z;
		return coords;
	}

	public static int[] coords() {
		return finalCoords;
	}

	private static int rand(int low, int high) {
		return (int) (low + Math.random() * (high - low + 1));
	}

}
