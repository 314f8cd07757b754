// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { AIR, WALL_SIGN, SIGN_POST }
