// Stand-in for a Minecraft server: it loads the plugin, then acts out its console's lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final Location spawn = new Location(this.world, 0, 64, 0);
	private final HashMap<Location, Block> blocks = new HashMap<>();
	private final HashMap<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;
	private Listener listener;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
		Map<String, String> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Server server = new Server();
		JavaPlugin plugin = server.plugin = (JavaPlugin) Class.forName(yml.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.dataFolder = new File(args.length > 0 ? args[0] : "plugins", yml.get("name"));
		plugin.onEnable();
		for (Scanner in = new Scanner(System.in); in.hasNextLine();)
			server.step(in.nextLine().split(" ", 6));
		plugin.onDisable();
	}

	/**
	 * Returns the server itself, unlike Bukkit, where this and getScheduler return separate
	 * manager objects.
	 */
	public Server getPluginManager() { return this; }
	public Server getScheduler() { return this; }
	/**
	 * Keeps only the most recent listener, whereas Bukkit keeps every registered listener.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) { this.listener = listener; }
	/**
	 * Does nothing, unlike Bukkit, which cancels the plugin's scheduled tasks.
	 */
	public void cancelTasks(JavaPlugin plugin) {}
	/**
	 * Prints to standard output instead of sending the message to online players.
	 */
	public void broadcastMessage(String message) { System.out.println(message); }
	public World getWorld(String name) { return this.world.getName().equals(name) ? this.world : null; }

	private void step(String[] words) throws Exception {
		if (words[0].startsWith("/"))
			this.command(System.out::println, words);
		else if (words.length > 1) {
			Player player = this.players.computeIfAbsent(words[0],
					name -> new Player(name, this.spawn, this.blockAt(this.spawn)));
			switch (words[1]) {
			case "grant" -> player.permissions.add(words[2]);
			case "at" -> player.location = this.at(words);
			case "look" -> player.target = this.blockAt(this.at(words));
			case "sign" -> {
				Block sign = new Block(Material.WALL_SIGN, this.at(words), words[5].split("\\|"));
				this.blocks.put(sign.getLocation(), sign);
			}
			case "click" -> this.call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
					this.blockAt(this.at(words))));
			case "respawn" -> {
				player.location = this.spawn;
				this.call(new PlayerRespawnEvent(player));
				Location to = player.location;
				System.out.println(words[0] + " respawns at " + to.getWorld().getName() + " " + to.getX()
						+ " " + to.getY() + " " + to.getZ());
			}
			default -> this.command(player, Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}

	private Location at(String[] words) {
		return new Location(this.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]));
	}

	private Block blockAt(Location location) {
		return this.blocks.getOrDefault(location, new Block(Material.AIR, location));
	}

	private void command(CommandSender sender, String[] words) {
		String[] args = String.join(" ", words).substring(1).split(" ");
		this.plugin.onCommand(sender, new Command(args[0]), args[0], Arrays.copyOfRange(args, 1, args.length));
	}

	private void call(Object event) throws Exception {
		for (Method method : this.listener.getClass().getDeclaredMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
				method.setAccessible(true);
				method.invoke(this.listener, event);
			}
	}
}
