/*
 * Keeps a map from checkpoint name to Location and stores it as a text file with one line per
 * entry: name, world name, x, y and z, separated by single spaces. load adds the file's entries to
 * the map, and save rewrites the whole file from it. I/O errors are printed and otherwise ignored.
 */
package me.renririx.signcheckpoints;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import org.bukkit.Location;
import org.bukkit.Server;

public class FlatfileTable {
	private File file;
	private Server server;
	private Hashtable<String, Location> table = new Hashtable<>();
	
	public FlatfileTable(File file, Server server) {
		this.file = file;
		this.server = server;
	}
	
	public Hashtable<String, Location> getTable() {
		return this.table;
	}
	
	public void load() {
		if (!this.file.exists())
			return;
		try {
			for (String line : Files.readAllLines(this.file.toPath())) {
				// A line with fewer than five fields, or a coordinate that is not a number, throws
				// an unchecked exception that the IOException handler does not catch.
				String[] fields = line.split(" ");
				this.table.put(fields[0], new Location(this.server.getWorld(
						fields[1]), Double.parseDouble(fields[2]), Double.
						parseDouble(fields[3]), Double.parseDouble(fields[4])));
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void save() {
		StringBuilder text = new StringBuilder();
		this.table.forEach((name, location) -> text.append(name + " "
				+ location.getWorld().getName() + " " + location.getX() + " "
				+ location.getY() + " " + location.getZ() + "\n"));
		try {
			Files.writeString(this.file.toPath(), text);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
