/*
 * Lets players choose where they respawn, either by right-clicking a registered checkpoint sign or
 * by running a command where they stand. onEnable creates and loads two FlatfileTable stores.
 * signData maps a sign's second line to that sign's location, and playerData maps a player name to
 * their respawn location. The /scp command adds, lists and removes sign entries or sets the
 * caller's own entry, the interact handler sets it from a registered sign, and the respawn handler
 * reads it back. Each put or remove is followed by a save, and both tables must exist before any
 * handler runs.
 */
package me.renririx.signcheckpoints;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SignCheckpoints extends JavaPlugin implements Listener {
	private Logger log;
	/**
	 * Keyed by player name, so one respawn point per player, and a later put replaces the earlier
	 * one.
	 */
	FlatfileTable playerData;
	/**
	 * Keyed by the text on a sign's second line, so registering another sign with the same text
	 * replaces the stored location.
	 */
	FlatfileTable signData;
	/**
	 * Left false, so debug() broadcasts nothing.
	 */
	boolean debug = false;
	
	public void onEnable() {
		this.log = this.getLogger();
		log.info("SignCheckpoints has been enabled!");
		
		this.getServer().getPluginManager().registerEvents(this, this);
		
		String pluginFolder = this.getDataFolder().getAbsolutePath();
		(new File(pluginFolder)).mkdirs();
		this.playerData = new FlatfileTable(new File(pluginFolder + File.separator
				+ "playerdata.txt"), this.getServer());
		this.playerData.load();
		
		this.signData = new FlatfileTable(new File(pluginFolder + File.separator
				+ "signdata.txt"), this.getServer());
		this.signData.load();
	}
 
	public void onDisable() {
		this.getServer().getScheduler().cancelTasks(this);
		this.log.info("SignCheckpoints has been disabled.");
	}
	
	//----------------------------------------------------------------
	// Handle commands
	//
	public boolean onCommand(CommandSender sender, Command cmd, String label, 
		String[] args) {
		Player player = null;
		
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		
		if (cmd.getName().equalsIgnoreCase("scp")) {
			if (player != null) {
				// For spawning at the current location
				if (args.length > 0 && args[0].equalsIgnoreCase("spawnhere")) {
					if (player.hasPermission("signcheckpoints.spawnhere")) {
						player.sendMessage(ChatColor.GREEN + "You will now "
								+ "spawn here");
						
						// Stores the player's own position rather than a sign's, so the respawn is
						// exactly where they stood.
						this.playerData.getTable().put(player.getName(), 
								player.getLocation());
						this.playerData.save();
						
					}
					return true;
				}
				// For creating a new checkpoint name
				if (args.length > 0 && args[0].equalsIgnoreCase("create")) {
					if (player.hasPermission("signcheckpoints.create")) {
						// Looks up to 10 blocks along the player's line of sight, and isSign then
						// also requires "[Checkpoint]" on the first line; otherwise nothing is
						// said and the method returns true below.
						Block targetBlock = player.getTargetBlock(null, 10);
						if (this.isSign(targetBlock)) {
							Sign sign = (Sign) targetBlock.getState();
							// Names with spaces are refused because "remove" reads the name from
							// the single argument args[1].
							if (sign.getLine(1).contains(" "))
								player.sendMessage(ChatColor.RED + "Only "
										+ "signs with no spaces can be "
										+ "registered.");
							else {
								this.signData.getTable().put(sign.getLine(1),
										sign.getLocation());
								this.signData.save();
								player.sendMessage(ChatColor.GREEN + "This "
										+ "sign is now registered!");
							}
						}
					}
				}
				else if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
					if (player.hasPermission("signcheckpoints.list")) {
						player.sendMessage(ChatColor.GREEN + "Registered "
								+ "checkpoints:");
						// Keys come out in Hashtable order, not in the order they were registered.
						for (Enumeration<String> e = this.signData.getTable().
								keys(); e.hasMoreElements();) { 
							player.sendMessage(e.nextElement());
						}
						return true;
					}
				}
				else if (args.length > 0 && args[0].equalsIgnoreCase("remove")) {
					if (player.hasPermission("signcheckpoints.remove")) {
						if (args.length > 1) {
							Hashtable<String, Location> table = this.
									signData.getTable();
							
							// Exact, case-sensitive lookup of the typed name against the stored
							// line text.
							Location location = table.get(args[1]);
							if (location != null) {
								player.sendMessage(ChatColor.YELLOW + "Checkpoint "
										+ args[1] + " has been removed.");
								table.remove(args[1]);
								this.signData.save();
							}
							else
								player.sendMessage(ChatColor.RED + "There is "
										+ "no such checkpoint");
						}
						else
							player.sendMessage(ChatColor.RED + "You must specify "
									+ "a checkpoint");
					}
				}
				else {
					// Reached with no arguments or an unknown subcommand.
					player.sendMessage(ChatColor.YELLOW + "/scp [spawnhere/create/list/remove]");
				}
			}
			else {
				sender.sendMessage("Only players can use this command");
			}
			
			return true;
		} 
		// False tells Bukkit this plugin did not handle the command.
		return false; 
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	void respawnEvent(PlayerRespawnEvent event) {
		debug("respawn event triggered");
		Location spawnPoint = this.playerData.getTable().get(event.getPlayer().
				getName());
		// With no entry the server's normal respawn location is kept.
		if (spawnPoint != null) {
			debug("teleporting to spawn");
			event.setRespawnLocation(spawnPoint);
		}
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	void signEvent(PlayerInteractEvent event) {
		debug("Player interact event triggered");
		if (event.getPlayer().hasPermission("signcheckpoints.use")) {
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				Block block = event.getClickedBlock();
				if (this.isSign(block)) {
					Sign sign = (Sign) block.getState();
					Location signLocation = this.signData.getTable().get(sign.
							getLine(1));
					// The location must match as well as the name, so for two signs both reading
					// "A" only the one registered last sets a checkpoint.
					if (signLocation != null && signLocation.
							equals(sign.getLocation())) {
						this.playerData.getTable().put(event.getPlayer().
								getName(), sign.getLocation());
						this.playerData.save();
						event.getPlayer().sendMessage(ChatColor.GREEN + "You"
								+ " have set this as your checkpoint!");
					}
					else {
						event.getPlayer().sendMessage(ChatColor.RED + "This "
								+ "sign is not registered.");
					}
				}
			}
		}
	}
	
	private void debug(String message) {
		if (this.debug)
			this.getServer().broadcastMessage(message);
	}
	
	private boolean isSign(Block block) {
		if (block.getType().equals(Material.WALL_SIGN) || 
				block.getType().equals(Material.SIGN_POST)) {
			// The cast is valid because only the two sign block types reach here.
			Sign sign = (Sign) block.getState();
			if (sign.getLine(0).equals("[Checkpoint]"))
				return true;
		}
		return false;
	}
}
