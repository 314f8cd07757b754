// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	public final HashSet<String> permissions = new HashSet<>();
	private final String name;
	public Location location;
	public Block target;

	public Player(String name, Location location, Block target) {
		this.name = name;
		this.location = location;
		this.target = target;
	}

	public String getName() { return this.name; }
	public Location getLocation() { return this.location; }
	public boolean hasPermission(String permission) { return this.permissions.contains(permission); }
	/**
	 * Ignores both arguments and returns the preset target, where Bukkit traces the line of sight.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int distance) { return this.target; }
	public void sendMessage(String message) { System.out.println(this.name + ": " + message); }
}
