// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	public Server server;
	public File dataFolder;

	/**
	 * Returns the global logger, not a plugin-specific one as in Bukkit.
	 */
	public Logger getLogger() { return Logger.getGlobal(); }
	public Server getServer() { return this.server; }
	public File getDataFolder() { return this.dataFolder; }
	public abstract void onEnable();
	public abstract void onDisable();
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
