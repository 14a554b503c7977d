/*
 * Handles the /sm and /ticket commands. /sm adds players to or removes them from the shared gods
 * map, which listener reads to restrict those players, and fills a staff member's hotbar with the
 * tool items that listener reacts to. /ticket submit copies the player's location, health, hunger,
 * gamemode, experience and inventory into a numbered entry, writes the whole info map to the
 * tickets config and reloads it. The status and mine subcommands then read entries back from info.
 * The constructor must fill info before any ticket subcommand runs, since every one of them reads
 * it.
 */
package me.dorberix.modmode;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor{
	public Main main;
	/**
	 * Keyed by a running integer and valued by the exact player name. Every check elsewhere uses
	 * containsValue on the name, so the key only matters when an entry is removed.
	 */
	public Map<Integer, String> gods = new HashMap<Integer, String>();	// Players in staff mode
	/**
	 * Maps a staff member's name to the display name of the skull they clicked in the tickets
	 * menu, colour prefix included. Listener's click handler writes it and its tool checks read
	 * it.
	 */
	public Map<String, String> dedicated = new HashMap<String, String>();	// Players dedicated to another player
	public Map<String, ItemStack[]> godInventory = new HashMap<String, ItemStack[]>();	// What players carried before staff mode, given back by /sm off
	
	public ConfigAccessor tickets;
	public String ticketsFile;
	/**
	 * Maps a ticket id string to that ticket's data. After any save and reload its values are
	 * config sections, which is the type that status, mine and listener cast them to.
	 */
	Map<String, Object>info;
	/**
	 * Loaded config whose "tickets" section mirrors info. It is replaced with a freshly loaded
	 * copy after each submit.
	 */
	public FileConfiguration ticket;
	
	
	/**
	 * Dispatches first on the command name, then on the first argument. A subcommand whose
	 * permission check fails matches no branch and sends nothing. Every path returns false, which
	 * Bukkit treats as a failed command.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("sm") && sender.hasPermission("modmode.sm")) {	// /staffmode
			// help list
			if (args.length < 1) {
				sender.sendMessage(ChatColor.BLUE + "StaffMode command help for " + 
						ChatColor.GREEN + main.getDescription().getName() + " v" + 
						main.getDescription().getVersion() + ChatColor.BLUE + "!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/sm on" + 
						ChatColor.GOLD + " - " + ChatColor.BLUE
						+ "Turns StaffMode on.");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/sm off" + 
						ChatColor.GOLD + " - " + ChatColor.BLUE
						+ "Turns StaffMode off.");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/sm group <name>" + 
						ChatColor.GOLD + " - " + ChatColor.BLUE
						+ "Edits the items for a group.");
			} else 
			// /sm on
			if (args[0].equalsIgnoreCase("on") && sender.hasPermission("modmode.sm.on")) {
				// Player sender
				if (sender instanceof Player) {
					Player player = null;
					Player kid = null;
					// put another player into staff mode
					if (args.length >= 2) {
						// find who they are talking about
						String pn = null;
						// Matches part of the name, ignoring case. The loop does not stop at the
						// first match, so when several players match (e.g. "st" with Steve and
						// Stan online) the one iterated last wins.
						for (Player p : main.getServer().getOnlinePlayers()) {
							if (p.getName().toLowerCase().contains(args[1].toLowerCase())) {
								pn = p.getName();
							}
						}
						// Fetches the player again by the full matched name; stays null when
						// nothing matched.
						kid = pn == null ? null : main.getServer().getPlayer(pn);
						if (kid != null) {
							// A player already listed keeps the one entry and what was saved with it
							if (!gods.containsValue(pn)) {
								godInventory.put(pn, kid.getInventory().getContents());
								// add to list
								int id = 0;
								// Stops at the lowest id from 1 that no entry holds, so an entry that
								// stays is never replaced.
								while (id == 0 || gods.containsKey(id)) {id++;}
								gods.put(id, pn);
							}
							// let the player and command sender know it happened
							kid.sendMessage(ChatColor.GREEN + "You are now in StaffMode.");
							sender.sendMessage(ChatColor.GREEN + pn + " is now in StaffMode.");
						} else {
							sender.sendMessage(ChatColor.RED + "That player is not online.");
							return false;
						}
					// put themself in staff mode
					} else {
						player = (Player) sender;
						// A player who is already listed is not added again, but their inventory
						// is still rebuilt below.
						if (!gods.containsValue(player.getName())) {
							godInventory.put(player.getName(), player.getInventory().getContents());
							// add to list
							int id = 0;
							while (id == 0 || gods.containsKey(id)) {id++;}
							gods.put(id, player.getName());
							// let the player know it happened
							player.sendMessage(ChatColor.GREEN + "You are now in StaffMode.");
						}
					}
					// get the inventory of whoever was put in staff mode
					PlayerInventory pi = null;
					// kid is set only when a target was named, so the target's inventory is chosen
					// over the sender's.
					if (kid != null) {
						pi = kid.getInventory();
						kid.sendMessage(ChatColor.GOLD + "Now choose a player's ticket to help them.");
					} else {
						pi = player.getInventory();
						player.sendMessage(ChatColor.GOLD + "Now choose a player's ticket to help them.");
					}
					// Clearing first leaves only the five tools set below; what the player carried
					// was saved in godInventory.
					pi.clear();		// Clear inventory
					
					// Tickets chest
					ItemStack tickets = new ItemStack(Material.CHEST, 1);
					ItemMeta ticketM = tickets.getItemMeta();
					ticketM.setDisplayName(ChatColor.AQUA + "Tickets");
					tickets.setItemMeta(ticketM);
					
					// Solved it!
					ItemStack solved = new ItemStack(Material.EMERALD_BLOCK, 1);
					ItemMeta solvedM = solved.getItemMeta();
					solvedM.setDisplayName(ChatColor.GREEN + "Solved it!");
					solved.setItemMeta(solvedM);
					
					// unable to solve
					ItemStack unable = new ItemStack(Material.REDSTONE_BLOCK, 1);
					ItemMeta unableM = unable.getItemMeta();
					unableM.setDisplayName(ChatColor.RED + "Unable to solve.");
					unable.setItemMeta(unableM);
					
					// extra info
					ItemStack extra = new ItemStack(Material.NETHER_STAR, 1);
					ItemMeta extraM = extra.getItemMeta();
					extraM.setDisplayName(ChatColor.GOLD + "Extra Information");
					extra.setItemMeta(extraM);
					
					// Show stored inventory
					ItemStack inv = new ItemStack(Material.ANVIL, 1);
					ItemMeta invM = inv.getItemMeta();
					invM.setDisplayName(ChatColor.YELLOW + "Player's Inventory");
					inv.setItemMeta(invM);
					
					// StaffModify stuff
					pi.setItem(0, tickets);
					pi.setItem(3, extra);
					pi.setItem(4, inv);
					pi.setItem(7, unable);
					pi.setItem(8, solved);
					
				// Console sender
				} else {
					// have to specify a player
					if (args.length < 2) {
						sender.sendMessage(ChatColor.RED + "You must specify who you are putting in StaffMode.");
					} else {
						// find who we're talking about
						String pn = null;
						for (Player p : main.getServer().getOnlinePlayers()) {
							if (p.getName().toLowerCase().contains(args[1].toLowerCase())) {
								pn = p.getName();
							}
						}
						Player kid = pn == null ? null : main.getServer().getPlayer(pn);
						if (kid != null) {
							if (!gods.containsValue(pn)) {
								godInventory.put(pn, kid.getInventory().getContents());
								// add to list
								int id = 0;
								while (id == 0 || gods.containsKey(id)) {id++;}
								gods.put(id, pn);
							}
							// let the player and console know it happened
							kid.sendMessage(ChatColor.GREEN + "You are now in StaffMode.");
							sender.sendMessage(ChatColor.GREEN + pn + " is now in StaffMode.");
						} else {
							sender.sendMessage(ChatColor.RED + "That player is not online.");
						}
					}
				}
			} else
			// /sm off
			if (args[0].equalsIgnoreCase("off") && sender.hasPermission("modmode.sm.off")) {
				// Player sender
				if (sender instanceof Player) {
					// Take another player out of staff mode
					if (args.length >= 2) {
						// find who we're talking about
						String pn = null;
						for (Player p : main.getServer().getOnlinePlayers()) {
							if (p.getName().toLowerCase().contains(args[1].toLowerCase())) {
								pn = p.getName();
							}
						}
						Player kid = pn == null ? null : main.getServer().getPlayer(pn);
						if (kid != null) {
							// remove them from list
							int id = -1;
							// Checks the full matched name, so a partial argument works here as in
							// the console form below.
							if (gods.containsValue(pn)) {
								for (int key : gods.keySet()) {
									String val = gods.get(key);
									if (val.equalsIgnoreCase(pn)) {
										id = key;
										break;
									}
								}
								gods.remove(id);
								kid.getInventory().setContents(godInventory.get(pn));
								// let the player and command sender know it happened
								kid.sendMessage(ChatColor.RED + "You are no longer in StaffMode.");
								sender.sendMessage(ChatColor.RED + args[1] + " is no longer in StaffMode.");
							} else {
								sender.sendMessage(ChatColor.RED + "That player is not in StaffMode.");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "That player is not online.");
						}
					// Take themself out of staff mode
					} else {
						Player player = (Player)sender;
						// remove from the list
						int id = -1;
						if (gods.containsValue(player.getName())) {
							for (int key : gods.keySet()) {
								String val = gods.get(key);
								if (val.equalsIgnoreCase(player.getName())) {
									id = key;
									break;
								}
							}
							gods.remove(id);
							player.getInventory().setContents(godInventory.get(player.getName()));
							// let the player know it happened
							player.sendMessage(ChatColor.RED + "You are no longer in StaffMode.");
						} else {
							sender.sendMessage(ChatColor.RED + "You are not in StaffMode.");
						}
					}
				// Console sender
				} else {
					// have to specify a player
					if (args.length < 2) {
						sender.sendMessage(ChatColor.RED + "You must specify who you are taking out of StaffMode.");
					} else {
						// find who we're talking about
						String pn = null;
						// Unlike the other lookups, this one stops at the first partial match.
						for (Player p : main.getServer().getOnlinePlayers()) {
							if (p.getName().toLowerCase().contains(args[1].toLowerCase())) {
								pn = p.getName();
								break;
							}
						}
						Player kid = pn == null ? null : main.getServer().getPlayer(pn);
						if (kid != null) {
							// remove from list
							int id = -1;
							// Checks the full matched name, so a partial argument works here.
							if (gods.containsValue(pn)) {
								for (int key : gods.keySet()) {
									String val = gods.get(key);
									if (val.equalsIgnoreCase(pn)) {
										id = key;
										break;
									}
								}
								gods.remove(id);
								kid.getInventory().setContents(godInventory.get(pn));
								// let the player and console know it happened
								kid.sendMessage(ChatColor.RED + "You are no longer in StaffMode.");
								sender.sendMessage(ChatColor.RED + args[1] + " is no longer in StaffMode.");
							} else {
								sender.sendMessage(ChatColor.RED + "That player is not in StaffMode.");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "That player is not online.");
						}
					}
				}
			} else
			// /sm group (console only)
			if (args[0].equalsIgnoreCase("group") && sender.hasPermission("modmode.sm.group")
					&& !(sender instanceof Player)) {
				sender.sendMessage("");
			}
		} else
		// /ticket
		if (cmd.getName().equalsIgnoreCase("ticket") && sender.hasPermission("modmode.ticket")) {
			// show list of ticket commands
			if (args.length < 1) {
				sender.sendMessage(ChatColor.BLUE + "Ticket command help for " + 
						ChatColor.GREEN + main.getDescription().getName() + " v" + 
						main.getDescription().getVersion() + ChatColor.BLUE + "!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/ticket submit <reason>" + 
						ChatColor.GOLD + " - " + ChatColor.BLUE
						+ "Submit a ticket!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/ticket status <id>" + 
						ChatColor.GOLD + " - " + ChatColor.BLUE
						+ "Check the status of one of your tickets");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/ticket mine" + 
						ChatColor.GOLD + " - " + ChatColor.BLUE
						+ "Get all the IDs of your tickets.");
				
			} else 
			// /ticket submit
			if (args[0].equalsIgnoreCase("submit") && sender.hasPermission("modmode.ticket.submit")) {
				// can't be console
				if (sender instanceof Player) {
					// Starting from null makes the concatenation give "null submit my words" for
					// args {"submit","my","words"}. The substring below then skips 6 + 6 = 12
					// characters, leaving "my words".
					String reason = null;
					for (String word: args) {
						reason += " " + word;
					}
					// strip the leading "null " and the subcommand; with no reason words nothing is left
					reason = reason.substring(Math.min(reason.length(), args[0].length() + 6));
					Player player = (Player)sender;
					Map<String, Object> stuff = new HashMap<String, Object>();
					Map<String, Object> loca = new HashMap<String, Object>();
					// get location info
					Location loc = player.getLocation();
					loca.put("x", loc.getX());
					loca.put("y", loc.getY());
					loca.put("z", loc.getZ());
					loca.put("world", loc.getWorld().getName());
					// health and hunger
					double health = player.getHealth();
					int hunger = player.getFoodLevel();
					// get gamemode and experionce
					String gm = player.getGameMode().toString();
					float exp = player.getExp();
					// get inventory info
					PlayerInventory inv = player.getInventory();
					// Both arrays go into the map as they are; how they serialize is left to the
					// config library.
					ItemStack[] invcont = inv.getContents();
					ItemStack[] armour	= inv.getArmorContents();
					
					// add stuff
					stuff.put("location", loca);				// location
					stuff.put("health", health);				// health
					stuff.put("hunger", hunger);				// hunger level
					stuff.put("gamemode", gm);					// gamemode
					stuff.put("experionce", exp);				// experionce
					stuff.put("inventory", invcont);			// inventory contents
					stuff.put("armour", armour);				// armour contents
					stuff.put("reason", reason);				// Reason
					stuff.put("playername", player.getName());	// Player's Name
					stuff.put("solved", false);					// Solved it
					
					// generate an identifier
					int id = info.size() + 1;
					
					// Add to list
					info.put(Integer.toString(id), stuff);				
					// Writes the whole map under "tickets" and saves it. It then reloads and
					// rebuilds info, so later reads see the same section objects a fresh load
					// would give, not the HashMaps put here.
					ticket.set("tickets", info);
					tickets.saveConfig("tickets", ticket);
					ticket = tickets.getConfig("tickets");
					info = ticket.getConfigurationSection("tickets").getValues(false);
					
					// Output to user
					player.sendMessage(ChatColor.GREEN + "Successfully submitted your ticket with an ID of " + Integer.toString(id) + "!");
				} else {
					sender.sendMessage(ChatColor.RED + "You must be a player to send that command.");
				}
			} else
			// /ticket status
			if (args[0].equalsIgnoreCase("status") && sender.hasPermission("modmode.ticket.status")) {
				// Must specify which ticket
				if (args.length < 2) {
					sender.sendMessage(ChatColor.RED + "You must put the ID of the ticket!");
				} else {
					String id = args[1];
					// A missing id gives null, and casting null succeeds, so the null check below
					// catches it.
					MemorySection stuff = (MemorySection)info.get(id);
					// if not ticket with such ID
					if (stuff == null) {
						sender.sendMessage(ChatColor.RED + "There is no ticket with an ID of " + id);
					} else {
						// ticket does not belong to user
						if (!sender.isOp() && !stuff.get("playername").toString().equalsIgnoreCase(sender.getName())) {
							sender.sendMessage(ChatColor.RED + "That ticket does not belong to you!");
						} else {
							// Output information to user
							MemorySection location = (MemorySection)stuff.get("location");	// get info from ticket
							String world = location.getString("world");
							sender.sendMessage(ChatColor.GREEN + "Status for ticket: " + id);
							sender.sendMessage(ChatColor.AQUA + "Location X: " + ChatColor.YELLOW + location.get("x"));
							sender.sendMessage(ChatColor.AQUA + "Location Y: " + ChatColor.YELLOW + location.get("y"));
							sender.sendMessage(ChatColor.AQUA + "Location Z: " + ChatColor.YELLOW + location.get("z"));
							sender.sendMessage(ChatColor.AQUA + "Location World: " + ChatColor.DARK_AQUA + world);
							sender.sendMessage(ChatColor.AQUA + "Health: " + ChatColor.GOLD + stuff.get("health"));
							sender.sendMessage(ChatColor.AQUA + "hunger: " + ChatColor.GOLD + stuff.get("hunger"));
							sender.sendMessage(ChatColor.AQUA + "EXP: " + ChatColor.YELLOW + stuff.get("experionce"));
							sender.sendMessage(ChatColor.AQUA + "Gamemode: " + ChatColor.BLUE + stuff.get("gamemode"));
							sender.sendMessage(ChatColor.AQUA + "Reason: " + ChatColor.RESET + stuff.get("reason"));
							// Prints the same value in either case; only its colour changes, green
							// when solved and red otherwise.
							sender.sendMessage(ChatColor.AQUA + "Solved: " + 
									// Change the color
									(stuff.getBoolean("solved") ? 	
											// Solved
											(ChatColor.GREEN + stuff.get("solved").toString()) : 
											// Not solved
											(ChatColor.RED + stuff.get("solved").toString())
									));
						}
					}
				}
			} else
			// /ticket mine
			if (args[0].equalsIgnoreCase("mine") && sender.hasPermission("modmode.ticket.mine")) {
				boolean found = false;
				// Lists every ticket belonging to the sender, in map iteration order, each with
				// its key so that key can be passed to status.
				for (String key : info.keySet()) {	// iterate through tickets
					Object stuff = info.get(key);	// get the info
					String name = (String) ((MemorySection)stuff).get("playername");
					// if anything matches their name
					if (name.equalsIgnoreCase(sender.getName())) {
						found = true;	// tell the command sender
						sender.sendMessage(ChatColor.GREEN + "You have a ticket that has " +
								(((MemorySection)stuff).getBoolean("solved") ? 
										(""):(ChatColor.RED + "not" + ChatColor.GREEN)) +
								" been solved. Its key is " + key + ".");
					}
				}
				if (!found) {	// no tickets
					sender.sendMessage(ChatColor.RED + "No tickets could be found for you!");
				}
			}
		}
		return false;
	}
	
	/**
	 * Loads existing tickets so info is ready before any command runs. Main builds this object in
	 * a field initializer, so this runs when the plugin object is created, before onEnable.
	 */
	public Commands(Main main) {
        this.main = main;
		// get items from config
		tickets = new ConfigAccessor(main);
		ticketsFile = "tickets.yml";
		tickets.createConfig(ticketsFile);
		// set the info map from what was added previously
		ticket = tickets.getConfig("tickets");
		// A file without a tickets key starts with an empty map, which gives the first ticket id
		// 1.
		if (ticket.get("tickets") == null) {
			info = new HashMap<String, Object>();
		} else {
			info = ticket.getConfigurationSection("tickets").getValues(false);
		}
	}
}
