/*
 * Handles the /skygrid command for players. "begin" sends the player to the top block of a random
 * column in the configured world, under a per-player cooldown. "sethome" and "home" store and
 * return to a block position, and "help" lists the commands. Per-player state lives in the plugin
 * config under "config.<name>" as x, y, z and nextBeginCommand. initConfig runs before every
 * subcommand so these keys exist.
 */
package me.minedor.skygrid;

import java.util.Date;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyGrid extends JavaPlugin {
	public static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Read from config in onEnable; zero until then.
	 */
	private int cBeginCmdPeriodHrs = 0;
	/**
	 * Cooldown in milliseconds, derived from the hour value: 24 hours gives 24*60*60*1000 =
	 * 86,400,000.
	 */
	private long cBeginCmdPeriodMS;
	/**
	 * Static, and re-fetched by world name from config on every begin and home.
	 */
	public static World skyWorld = null;
	/**
	 * Built when the plugin is created; begin reads its column and replaces it afterwards, so each
	 * begin gets a fresh column.
	 */
	public RandCoords randSpawn = new RandCoords();

	public SkyGrid() {

	}

	/**
	 * Writes the bundled config.yml only if none exists on disk, then loads the cooldown period
	 * from it.
	 */
	public void onEnable() {
		getConfig();
		saveDefaultConfig();
		saveResource("config.yml", false);
		getConfig();
		cBeginCmdPeriodHrs = getConfig().getInt(
				"config.BeginCommandPeriodHours");
		cBeginCmdPeriodMS = cBeginCmdPeriodHrs * 60 * 60 * 1000L;
		log.info("[SkyGrid] Has been enabled!");
	}

	@Override
	public void onDisable() {
		getConfig();
		// With false, saveResource leaves an existing file alone; saveConfig then writes the
		// in-memory values over it.
		saveResource("config.yml", false);
		saveConfig();
		log.info("[SkyGrid] Has been disabled!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Returning false makes Bukkit show the command's usage text.
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		boolean isAdmin = false;
		if (player.isOp()) {
			isAdmin = true;
		}
		String command = cmd.getName();
		if (command.equalsIgnoreCase("skygrid")) {
			// Makes sure the player's entries exist, then saves and reloads so later reads see the
			// file contents.
			initConfig(player);
			saveConfig();
			reloadConfig();
			if (args.length == 0) {
				player.sendMessage(ChatColor.AQUA
						+ "SkyGrid: Developed and tested by " + ChatColor.GOLD + "ExampleAuthor."
						+ ChatColor.AQUA + " Type /skygrid help for a list of commands!");
			}
			else if (args.length >= 1) {
				if (args[0].equalsIgnoreCase("begin") || args[0].equalsIgnoreCase("start")) {
					if (isAdmin || player.hasPermission("skygrid.begin")) {
						FileConfiguration config = getConfig();
						String playerName = player.getName();
						long now = (new Date()).getTime();
						// A player who has never used begin reads 0 here, which is always in the
						// past, so the first use passes.
						long nextBeginCommand = config.getLong("config." + playerName + ".nextBeginCommand");
						// For example, if the stored stamp is 5000 and now is 1000, the player is
						// refused and shown the unlock date.
						if (nextBeginCommand > now) {
							Date nextBegin = new Date(nextBeginCommand);
							player.sendMessage(ChatColor.AQUA
									+ "You cannot use this command until: "
									+ ChatColor.GOLD + nextBegin.toString());
							return false;
						}
						// The new stamp is only set in memory here; setHome's saveConfig in either
						// branch below persists it.
						nextBeginCommand = now + cBeginCmdPeriodMS;
						getConfig().set("config." + player.getName()
								+ ".nextBeginCommand", nextBeginCommand);
						String worldName = getConfig().getString("config.WorldName");
						int nextUsage = getConfig().getInt("config.BeginCommandPeriodHours");
						skyWorld = getServer().getWorld(worldName);
						// The array is shared with every RandCoords, so this is the column from
						// the most recent constructor call.
						int RandomCoords[] = randSpawn.coords();
						int RandX = RandomCoords[0];
						int RandZ = RandomCoords[1];
						Block blockTo = skyWorld.getHighestBlockAt(RandX, RandZ);
						
						Bukkit.broadcastMessage(ChatColor.AQUA + "Player: " + ChatColor.GOLD + playerName + ChatColor.AQUA + " has joined SkyGrid!");
						
						// A player already in the sky world gets a centred landing and a check of
						// the block below the top block. A player elsewhere gets neither.
						if (player.getWorld().equals(skyWorld)) {
							Location blockLocation = blockTo.getLocation().add(0.5, 0, 0.5);
							Block invalidBlock = skyWorld.getBlockAt(RandX, (blockTo.getY() - 1), RandZ);
							int retries = 0;
							// Keeps rolling new columns while the block under the top is lava,
							// water or web. After 1000 tries it tells the player and breaks, and
							// the teleport below still uses the last candidate.
							while (invalidBlock.equals(null)
									|| invalidBlock.getTypeId() == net.minecraft.server.v1_4_R1.Block.LAVA.id
									|| invalidBlock.getTypeId() == net.minecraft.server.v1_4_R1.Block.WATER.id
									|| invalidBlock.getTypeId() == net.minecraft.server.v1_4_R1.Block.WEB.id) {
								randSpawn = new RandCoords();
								RandomCoords = randSpawn.coords();
								RandX = RandomCoords[0];
								RandZ = RandomCoords[1];
								blockTo = skyWorld.getHighestBlockAt(RandX, RandZ);
								blockLocation = blockTo.getLocation().add(0.5, 0, 0.5);
								invalidBlock = skyWorld.getBlockAt(RandX, (blockTo.getY() - 1), RandZ);
								retries++;
								if (retries >= 1000) {
									player.sendMessage(ChatColor.RED + "There is no block to spawn on! Please contact an admin!");
									break;
								}
							}
							player.teleport(blockLocation);
							// The home is taken from the arrival spot, so it must follow the
							// teleport.
							setHome(player);
							player.sendMessage(ChatColor.AQUA + "You have joined SkyGrid successfully, type /skygrid home to get back here, or type /skygrid sethome to set a home here.");
							player.sendMessage(ChatColor.AQUA + "You may use this command again in " + ChatColor.GOLD + nextUsage + ChatColor.AQUA + " hours!");
						}
						else {
							// The player first goes to the world's spawn so they are in the sky
							// world. Then they go to the column's top block corner, without the
							// +0.5 centring.
							Location blockLocation = blockTo.getLocation();
							player.teleport(skyWorld.getSpawnLocation());
							player.teleport(blockLocation);
							setHome(player);
							player.sendMessage(ChatColor.AQUA
									+ "You have joined SkyGrid successfully, type /skygrid home to get back here, or type /skygrid sethome to set a home here.");
							player.sendMessage(ChatColor.AQUA
									+ "You may use this command again in " + ChatColor.GOLD + nextUsage + ChatColor.AQUA + " hours!");
						}
						// Rolls a new column so the next player to begin does not land in the same
						// place.
						randSpawn = new RandCoords();
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
				} else if (args[0].equalsIgnoreCase("sethome")) {
					if (isAdmin || player.hasPermission("skygrid.home")) {
						setHome(player);
						// setHome has just stored these same block coordinates; they are read
						// again only for the message.
						int PlayerX = player.getLocation().getBlockX();
						int PlayerY = player.getLocation().getBlockY();
						int PlayerZ = player.getLocation().getBlockZ();
						player.sendMessage(ChatColor.AQUA
								+ "Your home has been set to: X:" + ChatColor.GOLD + PlayerX + ChatColor.AQUA + ", Y:" + ChatColor.GOLD + PlayerY + ChatColor.AQUA + ", Z:" + ChatColor.GOLD + PlayerZ);
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
				} else if (args[0].equalsIgnoreCase("home")) {
					if (isAdmin || player.hasPermission("skygrid.home")) {
						// Reloads from disk so values saved by setHome are current. A player who
						// never set a home reads 0, 0, 0.
						reloadConfig();
						int PlayerX = getConfig().getInt("config." + player.getName() + ".x");
						int PlayerY = getConfig().getInt("config." + player.getName() + ".y");
						int PlayerZ = getConfig().getInt("config." + player.getName() + ".z");
						String worldName = getConfig().getString("config.WorldName");
						// The home is always in the configured world, whichever world the player
						// is in, because no world is stored per player.
						skyWorld = getServer().getWorld(worldName);
						Block blockTo = skyWorld.getBlockAt(PlayerX, PlayerY, PlayerZ);
						Location tpLocation = blockTo.getLocation().add(0.5, 0, 0.5);
						player.teleport(tpLocation);
						saveConfig();
						player.sendMessage(ChatColor.AQUA + "You have been teleported to your home!");
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
				} else if (args[0].equalsIgnoreCase("help")) {
					player.sendMessage(ChatColor.AQUA + "---------------" + ChatColor.GOLD + "SkyGrid" + ChatColor.AQUA + "---------------");
					player.sendMessage(ChatColor.AQUA + "/skygrid" + ChatColor.GOLD + " - Default SkyGrid Command!");
					player.sendMessage(ChatColor.AQUA + "/skygrid begin" + ChatColor.GOLD + " - Begin Your SkyGrid Journey!");
					player.sendMessage(ChatColor.AQUA + "/skygrid sethome" + ChatColor.GOLD + " - Sets Your SkyGrid Home!");
					player.sendMessage(ChatColor.AQUA + "/skygrid home" + ChatColor.GOLD + " - Takes You to Your SkyGrid Home!");
					player.sendMessage(ChatColor.AQUA + "/skygrid help" + ChatColor.GOLD + " - Default SkyGrid Help Command!");
					return true;
				} else {
					player.sendMessage(ChatColor.AQUA + "No such command!");
				}
			}
		}
		// Reached for denied permissions, unknown subcommands and the bare /skygrid message.
		return false;
	}

	/**
	 * Runs only when the player's path is absent. It writes x, y, z and nextBeginCommand as 0 both
	 * as defaults and as values, then saves.
	 */
	public void initConfig(Player p) {
		String playerPath = "config." + p.getName();
		if (getConfig().getString(playerPath) == null) {
			getConfig().addDefault(playerPath + ".x", 0);
			getConfig().addDefault(playerPath + ".y", 0);
			getConfig().addDefault(playerPath + ".z", 0);
			getConfig().addDefault(playerPath + ".nextBeginCommand", 0);
			getConfig().set(playerPath + ".x", 0);
			getConfig().set(playerPath + ".y", 0);
			getConfig().set(playerPath + ".z", 0);
			getConfig().set(playerPath + ".nextBeginCommand", 0);
			saveConfig();
		}
	}

	/**
	 * Stores the block-rounded X, Y and Z of where the player stands right now, then saves and
	 * reloads. This also persists any other pending in-memory config changes.
	 */
	public void setHome(Player player) {
		int PlayerX = player.getLocation().getBlockX();
		int PlayerY = player.getLocation().getBlockY();
		int PlayerZ = player.getLocation().getBlockZ();
		getConfig().set("config." + player.getName() + ".x", PlayerX);
		getConfig().set("config." + player.getName() + ".y", PlayerY);
		getConfig().set("config." + player.getName() + ".z", PlayerZ);
		saveConfig();
		reloadConfig();
		
	}
}
