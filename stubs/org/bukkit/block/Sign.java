// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;

public interface Sign {
	String getLine(int index);
	Location getLocation();
}
