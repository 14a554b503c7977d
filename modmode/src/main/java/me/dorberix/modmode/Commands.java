/*
 * Runs the plugin's two chat commands: "sm" puts players into or out of StaffMode, and "ticket"
 * lets players file support tickets and look them up. StaffMode membership is kept in memory in
 * gods, with each player's saved inventory in godInventory so that "off" can give it back. Tickets
 * live in info, a map from id string to ticket data, which is loaded from the tickets config in
 * the constructor and written back and reloaded on every submit. Every branch checks both the
 * command name and a permission node before it acts.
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
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor {
	
	/**
	 * Owning plugin, used for the server, the plugin description shown in help text, the logger
	 * and OpenAnvil.
	 */
	public StaffMode main;
	
	/**
	 * All tickets keyed by id string ("1", "2", ...); filled by the constructor and replaced after
	 * each submit with the values read back from the config.
	 */
	Map<String, Object> info;
	
/**
 * StaffMode membership: the lowest id that no entry holds maps to a player name;
 * StaffMode.getSM checks membership by value.
 */
public Map<Integer, String> gods = new HashMap<Integer, String>();	
public Map<String, String> dedicated = new HashMap<String, String>();
/**
 * Inventory contents saved when a player enters StaffMode, keyed by player name, and put back by
 * the "off" branches.
 */
public Map<String, ItemStack[]> godInventory = new HashMap<String, ItemStack[]>();

/**
 * Accessor for the tickets file; ticket holds the configuration it returns, whose "tickets"
 * section backs info.
 */
public ConfigAccessor tickets;
public String ticketsFile;
public FileConfiguration ticket;


	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// A sub-command whose own permission node is missing fails its else-if test and falls
		// through to the "not supported" reply, even when the word itself is valid.
		if (cmd.getName().equalsIgnoreCase("sm") && sender.hasPermission("modmode.sm")) {
				// With no arguments, only the help lines are sent.
				if(args.length < 1){
				
					sender.sendMessage(ChatColor.BLUE + "StaffMode command help for " + ChatColor.GREEN + main.getDescription().getName() + " v" + main.getDescription().getVersion() + ChatColor.BLUE + "!");
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "/sm on" + ChatColor.GOLD + " - " + ChatColor.BLUE + "Turns StaffMode on.");
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "/sm off" + ChatColor.GOLD + " - " + ChatColor.BLUE + "Turns StaffMode off.");				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/sm group <name>" + ChatColor.GOLD + " - " + ChatColor.BLUE + "Edits the items for a group.");
				}else if(args[0].equalsIgnoreCase("on") && sender.hasPermission("modmode.sm.on")){
							// A player may name a target; without one, the sender puts themselves
							// into StaffMode.
							if(sender instanceof Player){

								Player kid = null; 
								Player player = null;
								if(args.length >= 2){
									String pn = null;
									// The loop has no break, so the last online player whose name
									// contains the argument (case-insensitive) wins; "al" with
									// both Alex and Sally online picks whichever comes later in
									// the iteration.
									for(Player p : main.getServer().getOnlinePlayers()){
										if(p.getName().toLowerCase().contains(args[1].toLowerCase())){
											pn = p.getName();
										}
									}
									kid = pn == null ? null : main.getServer().getPlayer(pn);
									if(kid == null){
										sender.sendMessage(ChatColor.RED + "That player is not online.");
										return false;
									}else{
										// As in the self form, a player already in StaffMode keeps
										// the one entry and the contents saved with it.
										if(!gods.containsValue(pn)){
											// The contents are saved here, before the clear at the end
											// of this branch, so that "off" can restore them.
											godInventory.put(kid.getName(), kid.getInventory().getContents());
											kid.setAllowFlight(true);
											int id = 0;
											// The loop stops at the lowest id from 1 that no entry holds,
											// so an entry that stays is never replaced.
											while (id == 0 || gods.containsKey(id)) {
												id++;
											}
											gods.put(id, pn);
										}
										kid.sendMessage(ChatColor.GREEN + "You are now in StaffMode.");
										sender.sendMessage(ChatColor.GREEN + pn + " is now in StaffMode.");
									}
								}else{
								player = (Player) sender;
								player.setAllowFlight(true);
								// The self path adds an entry only when the name is not already
								// present, and saves the inventory and sends the confirmation
								// only then. Flight is set either way.
								if(!gods.containsValue(player.getName())){			
									godInventory.put(player.getName(), player.getInventory().getContents());
									int id = 0;
									while (id == 0 || gods.containsKey(id)) {
										id++;
									}	
									gods.put(id, player.getName());
									
									player.sendMessage(ChatColor.GREEN + "You are now in StaffMode.");
									}
								}
								// The staff hotbar goes to the named target when there is one,
								// otherwise to the sender.
								PlayerInventory pi = null;
								
								if(kid != null){
									pi = kid.getInventory();
									kid.sendMessage(ChatColor.GOLD + "Now choose a player's ticket to help them.");
								}else{
									pi = player.getInventory();
									player.sendMessage(ChatColor.GOLD + "Now choose a player's ticket to help them.");
								}
								
								
								// Clearing first leaves only the six staff items below in the
								// inventory.
								pi.clear();
								
								ItemStack tickets = new ItemStack(Material.CHEST,1);
								
								ItemMeta ticketM = tickets.getItemMeta();
								ticketM.setDisplayName(ChatColor.AQUA + "Tickets");
								tickets.setItemMeta(ticketM);
								
								ItemStack tools = new ItemStack(Material.BEDROCK,1);
								
								ItemMeta toolsM = tools.getItemMeta();
								toolsM.setDisplayName(ChatColor.DARK_AQUA + "Tools");
								tools.setItemMeta(toolsM);
								
								ItemStack solved = new ItemStack(Material.EMERALD_BLOCK,1);
								
								ItemMeta solvedM = solved.getItemMeta();
								solvedM.setDisplayName(ChatColor.GREEN + "Solved it!");
								solved.setItemMeta(solvedM);
								
								ItemStack unable = new ItemStack(Material.REDSTONE_BLOCK,1);
								
								ItemMeta unableM = unable.getItemMeta();
								unableM.setDisplayName(ChatColor.RED + "Delete Ticket");
								unable.setItemMeta(unableM);
								
								ItemStack extra = new ItemStack(Material.NETHER_STAR,1);
								
								ItemMeta extraM = extra.getItemMeta();
								extraM.setDisplayName(ChatColor.GOLD + "Extra Information");
								extra.setItemMeta(extraM);
								
								ItemStack inv = new ItemStack(Material.ANVIL,1);
								
								ItemMeta invM = inv.getItemMeta();
								invM.setDisplayName(ChatColor.YELLOW + "Player's Inventory");
								inv.setItemMeta(invM);
								
								// Hotbar layout: Tickets 0, Tools 1, Extra Information 3, Player's
								// Inventory 4, Delete Ticket 7, Solved it! 8; slots 2, 5 and 6
								// stay empty.
								pi.setItem(0, tickets);

								pi.setItem(1, tools);
								
								pi.setItem(3, extra);
								pi.setItem(4, inv);
								
								pi.setItem(7, unable);
								pi.setItem(8, solved);
								
							}else{
								// A console sender has no inventory of its own, so a target is
								// required; this path gives flight and membership but not the
								// staff hotbar.
								if(args.length >= 2){
									String pn = null;
									for(Player p : main.getServer().getOnlinePlayers()){
										if(p.getName().toLowerCase().contains(args[1].toLowerCase())){
											pn = p.getName();
										}
									}
									Player kid = pn == null ? null : main.getServer().getPlayer(pn);
									if(kid == null){
										sender.sendMessage(ChatColor.RED + "That player is not online.");
										return false;
									}
									if(!gods.containsValue(pn)){
										godInventory.put(kid.getName(), kid.getInventory().getContents());
										kid.setAllowFlight(true);
										int id = 0;
										while (id == 0 || gods.containsKey(id)) {
											id++;
										}
										gods.put(id, pn);
									}
									kid.sendMessage(ChatColor.GREEN + "You are now in StaffMode.");
									sender.sendMessage(ChatColor.GREEN + pn + " is now in StaffMode.");
									return true;
							}else{
								sender.sendMessage(ChatColor.RED + "You must specify who you are putting in StaffMode.");
							}
						}
					}else if(args[0].equalsIgnoreCase("off") && sender.hasPermission("modmode.sm.off")){
							if(sender instanceof Player){

								Player player;
								if(args.length >= 2){
									String pn = null;
									for(Player p : main.getServer().getOnlinePlayers()){
										if(p.getName().toLowerCase().contains(args[1].toLowerCase())){
											pn = p.getName();
										}
									}
									Player kid = pn == null ? null : main.getServer().getPlayer(pn);
									if(kid == null){
										sender.sendMessage(ChatColor.RED + "That player is not online.");
										return false;
									}
									int id = -1;
									// Finds the key whose value matches the matched name
									// ignoring case, then removes that entry.
									if(gods.containsValue(pn)){
										for(int key : gods.keySet()){
											String val = gods.get(key);
											if(val.equalsIgnoreCase(pn)){
												id = key;
												break;
											}
										}
										gods.remove(id);
										kid.getInventory().setContents(godInventory.get(kid.getName()));
										kid.updateInventory();
										kid.setAllowFlight(false);
									}else{
										sender.sendMessage(ChatColor.RED + "That player is not in StaffMode.");
										return false;
									}
									
									kid.sendMessage(ChatColor.RED + "You are no longer in StaffMode.");
									sender.sendMessage(ChatColor.RED + args[1] + " is no longer in StaffMode.");
								}else{

								player = (Player) sender;
								// id stays -1 only if no value matches in the scan; the
								// containsValue guard makes a match expected.
								int id = -1;
								if(gods.containsValue(player.getName())){
									for(int key : gods.keySet()){
										String val = gods.get(key);
										if(val.equalsIgnoreCase(player.getName())){
											id = key;
											break;
										}
									}
									gods.remove(id);
									player.getInventory().setContents(godInventory.get(player.getName()));
									player.updateInventory();
									player.setAllowFlight(false);
								}else{
									sender.sendMessage(ChatColor.RED + "You are not in StaffMode.");
									return false;
								}
								player.sendMessage(ChatColor.RED + "You are no longer in StaffMode.");
								
								}
							}else{
								if(args.length >= 2){
									String pn = null;
									// Unlike the player paths, this loop breaks at the first name
									// that contains the argument.
									for(Player p : main.getServer().getOnlinePlayers()){
										if(p.getName().toLowerCase().contains(args[1].toLowerCase())){
											pn = p.getName();
											break;
										}
									}
									Player kid = pn == null ? null : main.getServer().getPlayer(pn);
									if(kid == null){
										sender.sendMessage(ChatColor.RED + "That player is not online.");
										return false;
									}
									int id = -1;
									if(gods.containsValue(pn)){
										for(int key : gods.keySet()){
											String val = gods.get(key);
											if(val.equalsIgnoreCase(pn)){
												id = key;
												break;
											}
										}
										gods.remove(id);
										kid.getInventory().setContents(godInventory.get(kid.getName()));
										kid.updateInventory();
										kid.setAllowFlight(false);
									}else{
										sender.sendMessage(ChatColor.RED + "That player is not in StaffMode.");
										return false;
									}
									
									kid.sendMessage(ChatColor.RED + "You are no longer in StaffMode.");
									sender.sendMessage(ChatColor.RED + args[1] + " is no longer in StaffMode.");
							}else{
								sender.sendMessage(ChatColor.RED + "You must specify who you are taking out of StaffMode.");
							}
						}
					}else if(args[0].equalsIgnoreCase("group") && sender.hasPermission("modmode.sm.group")){
							if(sender instanceof Player){
								Player player = (Player) sender;
								main.OpenAnvil(player);
								
							}else{
								sender.sendMessage(ChatColor.RED + "You must be a player to issue this command.");
							}
					}else{
						sender.sendMessage(ChatColor.RED + "The argument \"" + args[0] + "\" is not supported.");
					}
					return true;
		}else if (cmd.getName().equalsIgnoreCase("ticket") && sender.hasPermission("modmode.ticket")) {
				// With no arguments, only the ticket help lines are sent.
				if(args.length < 1){
				
					sender.sendMessage(ChatColor.BLUE + "Ticket command help for " + ChatColor.GREEN + main.getDescription().getName() + " v" + main.getDescription().getVersion() + ChatColor.BLUE + "!");
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "/ticket submit <reason>" + ChatColor.GOLD + " - " + ChatColor.BLUE + "Submit a ticket!");
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "/ticket status <id>" + ChatColor.GOLD + " - " + ChatColor.BLUE + "Check the status of one of your tickets");
					sender.sendMessage(ChatColor.LIGHT_PURPLE + "/ticket mine" + ChatColor.GOLD + " - " + ChatColor.BLUE + "Get all the IDs of your tickets.");
				}else if(args[0].equalsIgnoreCase("submit") && sender.hasPermission("modmode.ticket.submit")){
							if(sender instanceof Player){

								String reason = null;
								// reason starts as null, so string concatenation yields "null"
								// plus every argument. For "/ticket submit lost items" the result
								// is "null submit lost items", and substring(6 + 6 = 12) leaves
								// "lost items".
								for(String word : args){
									reason = reason + " " + word;
								}
								// strips the leading "null " and the sub-command itself; with no
								// reason words nothing is left
								reason = reason.substring(Math.min(reason.length(), args[0].length() + 6));
								Player player = (Player) sender;
								Map<String, Object> stuff = new HashMap<String, Object>();
								Map<String, Object> loca = new HashMap<String, Object>();
								// Snapshots the submitter's position, stats and inventory into the
								// ticket so staff can see the player's state at submit time.
								Location loc = player.getLocation();
								
								loca.put("x", loc.getX());
								loca.put("y", loc.getY());
								loca.put("z", loc.getZ());
								
								loca.put("world", loc.getWorld().getName());
								
								double health = player.getHealth();
								int hunger = player.getFoodLevel();
								String gm = player.getGameMode().toString();
								float exp = player.getExp();
								PlayerInventory inv = player.getInventory();
								ItemStack[] invcont = inv.getContents();
								ItemStack[] armour = inv.getArmorContents();
								stuff.put("location", loca);
								stuff.put("health", health);
								stuff.put("hunger", hunger);
								stuff.put("gamemode", gm);
								// The key "experionce" must match the one read back by status.
								stuff.put("experionce", exp);
								stuff.put("inventory", invcont);
								stuff.put("armour", armour);
								stuff.put("reason", reason);
								stuff.put("playername", player.getName());
								stuff.put("solved", false);
								
								
								int id = 0;
								int ll = 0;
								
								// Every key must parse as an integer. ll ends as the last key the
								// iteration visits, and the new id is that plus one, or 1 when
								// there are no tickets; keys visited as 1, 2, 3 give 4.
								for(String s : info.keySet()){
									int l = Integer.parseInt(s);
									main.log.info(Integer.toString(l));
									ll = l;
								}
								
								if(ll < 1){
									id = 1;
								}else{
									id = ll + 1;
								}
							
								info.put(Integer.toString(id), stuff);
								
								// The whole map is written under "tickets" and saved, then the
								// config is fetched again.
								ticket.set("tickets",info);
								
								tickets.saveConfig("tickets", ticket);
								
								ticket = tickets.getConfig("tickets");
								
								ConfigurationSection section = ticket.getConfigurationSection("tickets");
								
								// info is rebuilt from the reloaded section, so its values come
								// from the configuration; status and mine cast every entry to
								// MemorySection.
								info = section.getValues(false);
								
								player.sendMessage(ChatColor.GREEN + "Successfully submitted your ticket with an ID of " + 
								Integer.toString(id) + "!"); 
								
								
							}else{
								sender.sendMessage(ChatColor.RED + "You must be a player to send that command.");
							}
					}else if(args[0].equalsIgnoreCase("status") && sender.hasPermission("modmode.ticket.status")){
								if(args.length < 2){
									sender.sendMessage(ChatColor.RED + "You must put the ID of the ticket!");
								}else{
									String id = args[1];
									// Lookup uses the exact key string, so "01" does not find
									// ticket "1".
									MemorySection stuff = (MemorySection) info.get(id);
									
									if(stuff == null){
										sender.sendMessage(ChatColor.RED + "There is no ticket with an ID of " + id);
										return false;
									}else if(!sender.isOp() && !(stuff.get("playername").toString().equalsIgnoreCase(sender.getName()))){
										sender.sendMessage(ChatColor.RED + "That ticket does not belong to you!");
										return false;
									}
									
									MemorySection location = (MemorySection) stuff.get("location");
									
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
									// The solved flag is shown red when false and green when true.
									sender.sendMessage(ChatColor.AQUA + "Solved: " + ((!stuff.getBoolean("solved")) ? (ChatColor.RED  + stuff.get("solved").toString()) : (ChatColor.GREEN + stuff.get("solved").toString())));
									
								}
					}else if(args[0].equalsIgnoreCase("mine") && sender.hasPermission("modmode.ticket.mine")){
							
							boolean found = false;
							
							// Lists every ticket whose playername matches the sender's name
							// ignoring case; "not" is inserted into the message for unsolved
							// tickets.
							for(String key : info.keySet()){
								MemorySection stuff = (MemorySection) info.get(key);
								
								String name = (String) stuff.get("playername");
								
								if(name.equalsIgnoreCase(sender.getName())){
									found = true;
									sender.sendMessage(ChatColor.GREEN + "You have a ticket that has " + ((stuff.getBoolean("solved") ? ("") : (ChatColor.RED  + "not" + ChatColor.GREEN))) + " been solved. Its key is " + key + ".");
								}
							}
							
							if(!found){
								sender.sendMessage(ChatColor.RED + "No tickets could be found for you!");
							}
							
							return true;
					}else{
						sender.sendMessage(ChatColor.RED + "The argument \"" + args[0] + "\" is not supported.");
					}
					return true;
		}

		// Only a sender without the command's permission reaches here; false is failed use, which
		// Bukkit answers with the command's usage text.
		return false;
	}
	
	/**
	 * Runs while StaffMode is being constructed, from its field initializer, so the tickets file
	 * is created and read before onEnable.
	 */
	public Commands(StaffMode main) {
		this.main = main;
		tickets = new ConfigAccessor(main);
		ticketsFile = "tickets.yml";
		tickets.createConfig(ticketsFile);
		ticket = tickets.getConfig("tickets");
		// With no "tickets" key yet, info starts as an empty map, and the first submit gets id 1.
		if(ticket.get("tickets") == null){
			info = new HashMap<String, Object>();
		}else{
		ConfigurationSection section = ticket.getConfigurationSection("tickets");
		info = section.getValues(false);
		}
	}

}
