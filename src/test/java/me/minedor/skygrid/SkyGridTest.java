/*
 * Runs the SkyGrid plugin in a console-like Server built in a fresh temporary folder. Each test
 * types lines such as "op Steve" or "Steve /skygrid begin", captures what was printed, and checks
 * the messages, the player locations and the config.yml the plugin writes. The server starts on
 * the first type call, so period must come before that call. State carries over only within one
 * test, or across stop and a fresh start over the same folder.
 */
package me.minedor.skygrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.server.v1_4_R1.Block;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SkyGridTest {
	@Rule
	public TemporaryFolder base = new TemporaryFolder();
	/**
	 * Null until the first type call; setting it back to null makes the next call start anew over
	 * the same files.
	 */
	private Server server;

	// Types the lines on the server, started on first use, and returns what it printed without colours.
	private String type(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			if (server == null) {
				server = new Server(base.getRoot(), "world", "skygrid");
			}
			for (String line : lines) {
				server.line(line);
			}
		} finally {
			// Restored even when a line throws, so JUnit's output reaches the real stream.
			System.setOut(out);
		}
		// Drops each section sign and the code character after it, so "§bHi" compares as "Hi".
		return printed.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	private File config() {
		// Holds only while plugin.yml names the plugin SkyGrid, since Server builds the data
		// folder as plugins/ plus that name.
		return new File(base.getRoot(), "plugins/SkyGrid/config.yml");
	}

	private void period(int hours) throws Exception {
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), ("config:\n  WorldName: skygrid\n  BeginCommandPeriodHours: " + hours + "\n").getBytes());
	}

	@Test
	public void enableWritesTheBundledConfig() throws Exception {
		type();
		String config = new String(Files.readAllBytes(config().toPath()), "UTF-8");
		assertTrue(config.contains("WorldName: skygrid") && config.contains("BeginCommandPeriodHours: 24"));
	}

	@Test
	public void infoHelpAndUnknown() throws Exception {
		String out = type("Steve /skygrid", "Steve /skygrid help", "Steve /skygrid fly");
		assertTrue(out.contains("Developed and tested by ExampleAuthor. Type /skygrid help"));
		for (String line : new String[] {"/skygrid - Default SkyGrid Command!", "/skygrid begin - Begin",
				"/skygrid sethome - Sets", "/skygrid home - Takes", "/skygrid help - Default SkyGrid Help"}) {
			assertTrue(line, out.contains(line));
		}
		assertTrue(out.contains("No such command!"));
	}

	@Test
	public void beginFromTheFirstWorldThenHomeAndCooldown() throws Exception {
		String out = type("op Steve", "Steve /skygrid begin");
		assertTrue(out.contains("Player: Steve has joined SkyGrid!"));
		assertTrue(out.contains("You may use this command again in 24 hours!"));
		Location arrival = server.getPlayer("Steve").getLocation();
		int x = arrival.getBlockX(), z = arrival.getBlockZ();
		assertEquals("skygrid", arrival.getWorld().getName());
		assertEquals(server.getWorld("skygrid").getHighestBlockAt(x, z).getY(), arrival.getBlockY());
		// The landing is on the 4-block grid within 316 of the origin; -8 % 4 is 0 in Java, so
		// negative coordinates pass.
		assertTrue(x % 4 == 0 && Math.abs(x) <= 316 && z % 4 == 0 && Math.abs(z) <= 316);
		out = type("Steve /skygrid begin", "tp Steve world 5 70 5", "Steve /skygrid home");
		assertTrue(out.contains("You cannot use this command until"));
		// Home is the arrival block, centred: x = -8 prints -7.5, and Y prints as a double such as
		// 65.0.
		assertTrue(out.contains("Steve teleported to skygrid " + (x + 0.5) + " " + arrival.getBlockY() + ".0 " + (z + 0.5)));
	}

	@Test
	public void startWithPermissionInsideTheSkyWorld() throws Exception {
		period(0);
		String out = type("perm Alex skygrid.begin", "tp Alex skygrid 1 65 1", "Alex /skygrid start", "Alex /skygrid start");
		// The number of pieces minus one counts the matches, since println leaves text after the
		// last one; two means both starts passed with a zero-hour period.
		assertEquals(2, out.split("again in 0 hours!").length - 1);
		Location at = server.getPlayer("Alex").getLocation();
		assertTrue(out.contains("Alex teleported to skygrid " + (at.getBlockX() + 0.5) + " 65.0 " + (at.getBlockZ() + 0.5)));
		String config = new String(Files.readAllBytes(config().toPath()), "UTF-8");
		assertTrue(config.contains("Alex:\n    x: " + at.getBlockX() + "\n    y: 65\n    z: " + at.getBlockZ()));
	}

	@Test
	public void startInsideTheSkyWorldLandsOnNoLavaWaterOrWeb() throws Exception {
		period(0);
		type("op Alex", "tp Alex skygrid 1 65 1");
		World sky = server.getWorld("skygrid");
		for (int x = -316; x <= 316; x += 4) {
			for (int z = -316; z <= 316; z += 4) {
				// Stone (id 1) only where x >= 0, z >= 0 and x >= z: (8, 4) is stone, (4, 8) web,
				// (-4, 0) lava and (4, -4) water.
				sky.types.put(x + " 64 " + z, x < 0 ? Block.LAVA.id : z < 0 ? Block.WATER.id : x < z ? Block.WEB.id : 1);
			}
		}
		for (int i = 0; i < 10; i++) {
			type("Alex /skygrid start");
			Location at = server.getPlayer("Alex").getLocation();
			assertEquals(1, sky.getBlockAt(at.getBlockX(), 64, at.getBlockZ()).getTypeId());
		}
	}

	@Test
	public void aPeriodOfThirtyDaysRefusesTheSecondBegin() throws Exception {
		// 720 hours is thirty days.
		period(720);
		assertTrue(type("op Steve", "Steve /skygrid begin", "Steve /skygrid begin").contains("You cannot use this command until"));
	}

	@Test
	public void withoutOpOrPermissionBeginAndHomeAreRefused() throws Exception {
		String out = type("Bob /skygrid begin", "Bob /skygrid home");
		assertEquals(2, out.split("You do not have permission for this command!").length - 1);
		assertEquals("world", server.getPlayer("Bob").getLocation().getWorld().getName());
	}

	@Test
	public void sethomeThenHomeBringsThePlayerBackCentred() throws Exception {
		String out = type("op Ann", "tp Ann skygrid 10.7 70 -3.2", "Ann /skygrid sethome", "tp Ann world 0 0 0", "Ann /skygrid home");
		// Block coordinates floor, so 10.7 gives 10 and -3.2 gives -4; home then adds 0.5, giving
		// 10.5 and -3.5.
		assertTrue(out.contains("Your home has been set to: X:10, Y:70, Z:-4"));
		assertTrue(out.contains("Ann teleported to skygrid 10.5 70.0 -3.5\n[Ann] You have been teleported to your home!"));
	}

	@Test
	public void consoleGetsOnlyTheUsage() throws Exception {
		// The console sees only the usage that Server sends when onCommand returns false.
		assertEquals("[console] /skygrid [begin|sethome|home|help]\n", type("console /skygrid"));
	}

	@Test
	public void disableSavesTheCooldown() throws Exception {
		type("op Steve", "Steve /skygrid begin");
		// stop runs onDisable, and the next type call starts a new server, so the refusal must
		// come from saved state.
		server.stop();
		server = null;
		assertTrue(type("op Steve", "Steve /skygrid begin").contains("You cannot use this command until"));
	}
}
