// Stand-in for a Bukkit server (the host): loads plugin jars, keeps the players and reads typed lines.
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Host implements Server, PluginManager {

	record Registered(EventPriority priority, Listener listener, Method method) {
	}

	final File folder;
	final PrintStream out;
	final World world = () -> "world";
	final Map<String, Human> players = new LinkedHashMap<String, Human>();
	final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	final Map<String, Object> permissions = new HashMap<String, Object>();
	final List<Registered> handlers = new ArrayList<Registered>();
	boolean stopped;

	final CommandSender console = new CommandSender() {

		@Override
		public void sendMessage(String message) {
			say("console", message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	/**
	 * A server whose plugins/ lies in folder, printing to out, with WorldEdit, HawkEye and LogBlock enabled.
	 */
	public Host(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		for (String name : List.of("WorldEdit", "HawkEye", "LogBlock")) {
			// These three names answer getPlugin with a placeholder plugin, although no jar of
			// theirs is loaded or enabled.
			plugins.put(name, () -> true);
		}
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(new File("."), System.out);
		for (String jar : args) {
			host.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && host.line(line); line = in.readLine()) {
		}
		host.stop();
	}

	public JavaPlugin load(File jar) throws Exception {
		return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader()), jar);
	}

	/**
	 * Loads the plugin whose plugin.yml and classes the loader holds, as if from file, and enables it.
	 */
	public JavaPlugin load(ClassLoader loader, File file) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		description.getCommands().forEach((name, command) -> commands.put(name, new PluginCommand(name, String.valueOf(command.get("usage")))));
		description.getPermissions().forEach((node, permission) -> permissions.put(node, permission.get("default")));
		Loading.next = new Loading(this, description, new File(folder, "plugins/" + description.getName()), file, logger(description.getName()), loader, commands);
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugins.put(description.getName(), plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	public void stop() {
		if (!stopped) {
			stopped = true;
			// Plugins are disabled here in load order, whereas Bukkit disables them in reverse
			// order of loading.
			for (Plugin plugin : plugins.values()) {
				if (plugin instanceof JavaPlugin) {
					((JavaPlugin) plugin).setEnabled(false);
				}
			}
		}
	}

	private Logger logger(String name) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {

			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return logger;
	}

	/**
	 * Runs one typed line; false once it was "stop".
	 */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		int colon = line.indexOf(": ");
		try {
			if (words[0].isEmpty()) {
				return true;
			} else if (words[0].equals("stop")) {
				stop();
				return false;
			} else if (colon < 0 && words[0].equals("join") && words.length == 2) {
				players.putIfAbsent(words[1], new Human(this, words[1]));
			} else if (colon < 0 && words[0].equals("op") && words.length == 2) {
				players.get(words[1]).op = true;
			} else if (colon < 0) {
				command(console, line.trim());
			} else {
				act(players.get(line.substring(0, colon).trim()), line.substring(colon + 2).trim());
			}
		} catch (RuntimeException e) {
			out.println("[host] cannot read: " + line);
		}
		return true;
	}

	private void act(Human player, String action) {
		String[] a = action.split("\\s+");
		if (action.startsWith("/")) {
			command(player, action.substring(1));
		} else if (a[0].equals("move") && a.length == 4) {
			player.location = new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
		} else if (a[0].equals("give")) {
			int slot = Arrays.asList(player.inventory.slots).indexOf(null);
			player.inventory.slots[slot] = new ItemStack(Material.valueOf(a[1].toUpperCase()), a.length > 2 ? Integer.parseInt(a[2]) : 1);
		} else if (a[0].equals("hold") && a.length == 2) {
			player.held = Objects.checkIndex(Integer.parseInt(a[1]), 9);
		} else if (a[0].equals("use")) {
			fire(player, new PlayerInteractEvent(player));
		} else if (a[0].equals("click") && a.length == 2) {
			fire(player, new InventoryClickEvent(player, (player.open != null ? player.open : player.inventory).getItem(Integer.parseInt(a[1]))));
		} else if (a[0].equals("place")) {
			fire(player, new BlockPlaceEvent(player));
		} else if (a[0].equals("break")) {
			fire(player, new BlockBreakEvent(player));
		} else if (a[0].equals("drop")) {
			fire(player, new PlayerDropItemEvent(player));
		} else if (a[0].equals("pickup")) {
			fire(player, new PlayerPickupItemEvent(player));
		} else if (a[0].equals("hurt")) {
			if (fire(player, new EntityDamageEvent(player))) {
				player.health--;
			}
		} else if (a[0].equals("hit") && a.length == 2) {
			Human other = Objects.requireNonNull(players.get(a[1]));
			if (fire(player, new EntityDamageByEntityEvent(player, other))) {
				other.health--;
			}
		} else if (a[0].equals("inv")) {
			out.println("[" + player.name + "] slots: " + Inv.describe(player.inventory.slots) + "; armour: " + Inv.describe(player.inventory.armour)
					+ "; held: " + player.held + "; health: " + player.health + "; may fly: " + player.flight);
		} else {
			throw new IllegalArgumentException(action);
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// The executor is called directly, with no check of a command permission, whereas
			// Bukkit first tests the command's permission and refuses a sender who lacks it.
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			severe("Unhandled exception executing command '" + text + "'", e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	/**
	 * Hands the event to every handler that takes it, in priority order; true when not cancelled.
	 */
	private boolean fire(Human player, Event event) {
		// Every matching handler is called, even after the event is cancelled, unlike Bukkit,
		// which skips handlers marked ignoreCancelled for a cancelled event.
		for (Registered handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					severe("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener().getClass().getName(), e.getCause() != null ? e.getCause() : e);
				}
			}
		}
		out.println("[" + player.name + "] " + event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " allowed"));
		return !event.isCancelled();
	}

	private void severe(String message, Throwable thrown) {
		out.println("[SEVERE] " + message);
		thrown.printStackTrace(out);
	}

	void say(String name, String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	/**
	 * A plugin.yml default of true always, "not op" for others than operators, false never, op (or none) for operators.
	 */
	boolean permits(Human player, String node) {
		String permission = String.valueOf(permissions.get(node));
		return permission.equals("true") || (permission.equals("not op") ? !player.op : !permission.equals("false") && player.op);
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	@Override
	public Player getPlayer(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		for (Human player : players.values()) {
			if (player.name.equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored, so a disabled plugin can register, where Bukkit throws
		// IllegalPluginAccessException. Only public methods count here, while Bukkit also
		// registers non-public handlers declared on the listener class.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) {
				handlers.add(new Registered(annotation.priority(), listener, method));
			}
		}
		handlers.sort(Comparator.comparing(Registered::priority));
	}
}
