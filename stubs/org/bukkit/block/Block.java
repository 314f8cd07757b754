// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public record Block(Material getType, Location getLocation, String... lines) implements Sign {
	/**
	 * Returns the block itself, unlike Bukkit, which returns a separate state snapshot.
	 */
	public Block getState() { return this; }
	public String getLine(int index) { return index < this.lines.length ? this.lines[index] : ""; }
}
