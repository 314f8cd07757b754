// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public record PlayerRespawnEvent(Player getPlayer) {
	public void setRespawnLocation(Location location) { this.getPlayer.location = location; }
}
