/*
 * Applies StaffMode to players whose names are values of main.commands.gods, and runs their hotbar
 * items and menus. The protection handlers cancel damage to such a player, hits they deal, block
 * placing and breaking, drops, pickups, and every click they make on an item in an inventory.
 * Right-clicking the chest opens a Tickets menu with one skull per ticket owner. Clicking a skull
 * in onInventoryClick stores the staff member's pick in main.commands.dedicated and teleports them
 * there; only after that do the redstone, emerald, anvil and nether star items act on the picked
 * ticket. Those items read tickets from main.commands.info, and each change saves
 * main.commands.ticket and rebuilds info from it.
 */
package me.dorberix.modmode;

import com.sk89q.worldedit.WorldEdit;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import uk.co.oliwali.HawkEye.PlayerSession;
import uk.co.oliwali.HawkEye.SessionManager;
import uk.co.oliwali.HawkEye.util.Config;

public class listener implements Listener {

	/**
	 * Gives access to the shared command state (gods, info, dedicated, ticket, tickets), the
	 * he/we/lb flags for HawkEye, WorldEdit and LogBlock, and the tools map.
	 */
	public StaffMode main;
	public listener(StaffMode main) {
		this.main = main;
	}


	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		// Checks the damaged entity, so a staff member takes no damage whatever causes it.
		if(e.getEntity() instanceof Player) {
			if(this.main.commands.gods.containsValue(e.getEntity().getName())) {
				e.setCancelled(true);
			}
		}
	}
	@EventHandler
	public void playerHitPlayerEvent(EntityDamageByEntityEvent e){  
		Entity damager = e.getDamager();  
		// Only a damager that is itself a Player counts, so damage done through another entity the
		// staff member sends out has a different damager and is not stopped here.
		if(damager instanceof Player){
			final Player player = (Player) damager;
			if(this.main.commands.gods.containsValue(player.getName())) {
				e.setCancelled(true);  
			}
		}
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		if(this.main.commands.gods.containsValue(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onBlockDestroy(BlockBreakEvent e) {
		if(this.main.commands.gods.containsValue(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e) {
		if(this.main.commands.gods.containsValue(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void PickupItem(PlayerPickupItemEvent e) {
		if(this.main.commands.gods.containsValue(e.getPlayer().getName())) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Clicks on an empty slot (null current item) pass untouched. Every other click by staff
		// ends cancelled in each branch below, so nothing moves between inventories; tools are
		// handed out by writing a slot instead.
		if(this.main.commands.gods.containsValue(e.getWhoClicked().getName()) && e.getCurrentItem() != null) {
			if (this.main.he) {
				// With HawkEye in use, clicking anything but its tool item turns the session's
				// tool mode off, before the branch below turns it on again for the tool itself.
				if(e.getCurrentItem().getType()!=Config.ToolBlock.getType())
				{
					PlayerSession session = SessionManager.getSession(e.getWhoClicked());
					if (session.isUsingTool()) {
						session.setUsingTool(false);
					}
				}
			}
			// Tickets-menu skulls carry a gold colour code (two characters) before the player
			// name, so substring(2) yields the name. A skull without a display name falls through
			// to the later branches and ends cancelled.
			if(e.getCurrentItem().getType() == Material.SKULL_ITEM && e.getCurrentItem().getItemMeta().getDisplayName() != null) {
				Map<String, Object> info = this.main.commands.info;
				String itemName = e.getCurrentItem().getItemMeta().getDisplayName();
				boolean isPlayer = false;
				// Case-insensitive match against each ticket's playername. No match means the
				// ticket was removed after the menu was built, and the click is only cancelled.
				for(String key: info.keySet()) {
					Object stuff = info.get(key);
					if(((MemorySection) stuff).get("playername").toString().equalsIgnoreCase(itemName.substring(2)))  {
						isPlayer = true;
						break;
					}
				}
				if(isPlayer) {
					Player p = (Player)e.getWhoClicked();
					// The stored value keeps its colour prefix; the ticket tools in onPlayerUse
					// strip it again with substring(2).
					this.main.commands.dedicated.put(p.getName(), itemName);
					p.sendMessage(ChatColor.GOLD + "You are now assigned to " + itemName);
					Object ticket = new Object();
					// Repeats the search to fetch the first ticket met for that name, so a player
					// with several tickets always leads to that one.
					for(String key: info.keySet()) {
						Object stuff = info.get(key);
						if(((MemorySection) stuff).get("playername").toString().equalsIgnoreCase(itemName.substring(2)))  {
							ticket = info.get(key);
							break;
						}
					}
					// Coordinates are parsed from their string form, so any stored number type
					// works; e.g. 100.0, 70.0, -20.0 in "world" become the teleport target.
					double x = Double.parseDouble(((MemorySection) ticket).get("location.x").toString());
					double y = Double.parseDouble(((MemorySection) ticket).get("location.y").toString());
					double z = Double.parseDouble(((MemorySection) ticket).get("location.z").toString());
					World world = Bukkit.getWorld(((MemorySection) ticket).get("location.world").toString());
					Location l = new Location(world, x, y, z);
					p.teleport(l);
					p.sendMessage(((MemorySection) ticket).getString("playername") + " made this ticket because " + ((MemorySection) ticket).getString("reason"));
					e.setCancelled(true);
				} else {
					e.setCancelled(true);
				}
			}else if(e.getCurrentItem().getType() == Material.ARMOR_STAND) {
				Player p = (Player)e.getWhoClicked();
				// Toggles per viewer, the staff member included: each one who can see them loses
				// sight, each who can't regains it, so a second click restores the start.
				for(Player player: this.main.getServer().getOnlinePlayers()) {
					if(player.canSee(p)) {
						player.hidePlayer(p);
					}else {
						player.showPlayer(p);
					}
				}
				e.setCancelled(true);
			} else if(this.main.we && e.getCurrentItem().getType() == Material.getMaterial(WorldEdit.getInstance().getConfiguration().wandItem)) {
				Material wand = Material.getMaterial(WorldEdit.getInstance().getConfiguration().wandItem);
				ItemStack wandStack = new ItemStack(wand, 1);
				ItemMeta wandMeta = wandStack.getItemMeta();
				wandMeta.setDisplayName(ChatColor.DARK_GREEN + "WorldEdit wand");
				wandStack.setItemMeta(wandMeta);

				final Player p = (Player)e.getWhoClicked();
				// Tools go into hotbar slot 6, replacing what is there; a fresh stack is built, so
				// the clicked menu item stays for later clicks.
				p.getInventory().setItem(6, wandStack);
				p.sendMessage(ChatColor.GREEN + "You now have the " + ChatColor.YELLOW + "WorldEdit Wand" + ChatColor.GREEN + "!");
				p.sendMessage(ChatColor.LIGHT_PURPLE + "Left click: select pos #1; Right click: select pos #2");
				e.setCancelled(true);
			} else if(this.main.he && e.getCurrentItem().getType()==Config.ToolBlock.getType()) {
				ItemStack heTool = new ItemStack(Config.ToolBlock);
				final Player p = (Player)e.getWhoClicked();
				p.getInventory().setItem(6,heTool);
				PlayerSession session = SessionManager.getSession(e.getWhoClicked());
				// Puts the HawkEye session into tool mode along with handing out a copy of its
				// tool item.
				session.setUsingTool(true);
				p.sendMessage(ChatColor.GREEN + "You now have the " + ChatColor.YELLOW + "HawkEye Tool" + ChatColor.GREEN + "!");
				p.sendMessage(ChatColor.GRAY + "Left click a block or place the tool to get information");
				e.setCancelled(true);
			} else if(this.main.lb && e.getCurrentItem().getType() == Material.getMaterial(de.diddiz.LogBlock.config.Config.toolsByName.get("tool").item)) {
				ItemStack toolStack = new ItemStack(Material.getMaterial(de.diddiz.LogBlock.config.Config.toolsByName.get("tool").item));
				ItemMeta toolStackMeta = toolStack.getItemMeta();
				toolStackMeta.setDisplayName(ChatColor.GOLD + "LogBlock Tool");
				toolStack.setItemMeta(toolStackMeta);

				final Player p = (Player)e.getWhoClicked();
				p.getInventory().setItem(6, toolStack);
				p.sendMessage(ChatColor.GREEN + "You now have the " + ChatColor.YELLOW + "LogBlock Tool" + ChatColor.GREEN + "!");
				e.setCancelled(true);
			} else if(this.main.lb && e.getCurrentItem().getType() == Material.getMaterial(de.diddiz.LogBlock.config.Config.toolsByName.get("toolblock").item)) {
				ItemStack toolStack = new ItemStack(Material.getMaterial(de.diddiz.LogBlock.config.Config.toolsByName.get("toolblock").item));
				ItemMeta toolStackMeta = toolStack.getItemMeta();
				toolStackMeta.setDisplayName(ChatColor.GOLD + "LogBlock Block Tool");
				toolStack.setItemMeta(toolStackMeta);

				final Player p = (Player)e.getWhoClicked();
				p.getInventory().setItem(6, toolStack);
				p.sendMessage(ChatColor.GREEN + "You now have the " + ChatColor.YELLOW + "LogBlock Block Tool" + ChatColor.GREEN + "!");
				e.setCancelled(true);
			} else {
				e.setCancelled(true);
			}
		}
	}
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent e) {
		if(this.main.commands.gods.containsValue(e.getPlayer().getName())) {
			Player p = e.getPlayer();
			Material item = p.getItemInHand().getType();
			if(item == Material.CHEST) {
				Inventory tickets = Bukkit.createInventory(null, 54, ChatColor.AQUA + "Tickets");
				Map<String, String> tick = new HashMap<String, String>();
				Map<String, Object> info = this.main.commands.info;
				// Keeps the first ticket ID met for each player name, so a player with two tickets
				// gets one skull.
				for(String key: info.keySet()) {
					Object stuff = info.get(key);
					if (!tick.containsValue(((MemorySection) stuff).get("playername"))) {
						tick.put(key, (String)((MemorySection) stuff).get("playername"));
					}
				}
				Map<String, ItemStack> items = new HashMap<String, ItemStack>();
				Map<String, SkullMeta> itemM = new HashMap<String, SkullMeta>();
				// f counts skulls, and each seven fill one row from its second column: f 0-6 go to
				// slots 10-16, 7-13 to 19-25 (f+12), 14-20 to 28-34 (f+14), 21-27 to 37-43 (f+16),
				// and from 28 on no slot is set. E.g. f=9 lands in 21.
				int f = 0;
				for(String nam: tick.keySet()) {
					String value = tick.get(nam);
					ItemStack its = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					items.put(value, its);
					SkullMeta itm = (SkullMeta) its.getItemMeta();
					itemM.put(value, itm);
					// The owner uses the name with colours stripped, while the display name puts
					// gold in front, the two-character prefix the click handler removes.
					itm.setOwner(ChatColor.stripColor(value));
					itm.setDisplayName(ChatColor.GOLD + value);
					its.setItemMeta(itm);
					if(f < 7) {
						tickets.setItem(f+10, its);
					}else if(f < 14) {
						tickets.setItem(f+20-8, its);
					}else if(f < 21) {
						tickets.setItem(f+30-16, its);
					}else if(f < 28) {
						tickets.setItem(f+40-24, its);
					}
					f++;
				}
				p.openInventory(tickets);

			}else if(item == Material.REDSTONE_BLOCK) {
				// Needs a pick made through the Tickets menu; the stored name has its colour
				// prefix stripped.
				if(this.main.commands.dedicated.containsKey(p.getName())) {
					Map<String, Object> info = this.main.commands.info;
					String playa = this.main.commands.dedicated.get(p.getName()).substring(2);
					String id = "";
					// Takes the first ticket ID whose playername matches case-insensitively; id
					// stays "" when none does.
					for(String i: info.keySet()) {
						Object value = info.get(i);
						if(((MemorySection) value).getString("playername").equalsIgnoreCase(playa)) {
							id = i;
							break;
						}
					}
					// Setting the path to null removes the ticket. Saving, reading tickets.yml
					// back and rebuilding info keeps later lookups and the next Tickets menu from
					// seeing it.
					this.main.commands.ticket.set("tickets." + id, null);
					this.main.commands.tickets.saveConfig("tickets", this.main.commands.ticket);
					this.main.commands.ticket = this.main.commands.tickets.getConfig("tickets");
					this.main.commands.info = this.main.commands.ticket.getConfigurationSection("tickets").getValues(false);
					// Every staff member assigned to this player loses the assignment along with the ticket.
					this.main.commands.dedicated.values().removeAll(Collections.singleton(this.main.commands.dedicated.get(p.getName())));
					p.sendMessage(ChatColor.YELLOW + playa + ChatColor.GREEN + "'s ticket has been removed.");
				}else {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}

			}else if(item == Material.EMERALD_BLOCK) {
				if(this.main.commands.dedicated.containsKey(p.getName())) {
					Map<String, Object> info = this.main.commands.info;
					String playa = this.main.commands.dedicated.get(p.getName()).substring(2);
					String id = "";
					for(String i: info.keySet()) {
						Object value = info.get(i);
						if(((MemorySection) value).getString("playername").equalsIgnoreCase(playa)) {
							id = i;
							break;
						}
					}
					MemorySection stuff = (MemorySection) info.get(id);
					// Marks the ticket's section solved, then saves commands.ticket;
					// StaffToolsTest.solvedIsKept expects the flag to be found again in a later
					// run.
					stuff.set("solved", true);
					this.main.commands.tickets.saveConfig("tickets", this.main.commands.ticket);
					this.main.commands.ticket = this.main.commands.tickets.getConfig("tickets");
					// Only this staff member's pick is dropped, unlike deletion, which drops it
					// for every staff member on the same player.
					this.main.commands.dedicated.remove(e.getPlayer().getName());
					this.main.commands.info = this.main.commands.ticket.getConfigurationSection("tickets").getValues(false);
					p.sendMessage(ChatColor.YELLOW + playa + ChatColor.GREEN + "'s ticket has been set to solved.");
				}else {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			}else if(item == Material.ANVIL) {
				if(this.main.commands.dedicated.containsKey(p.getName())) {
					Map<String, Object> info = this.main.commands.info;
					String playa = this.main.commands.dedicated.get(p.getName()).substring(2);
					String id = "";
					for(String i: info.keySet()) {
						Object value = info.get(i);
						if(((MemorySection) value).getString("playername").equalsIgnoreCase(playa)) {
							id = i;
							break;
						}
					}
					MemorySection stuff = (MemorySection) info.get(id);
					Inventory inv = Bukkit.createInventory(null, 45, ChatColor.YELLOW + playa + ChatColor.AQUA + "'s Inventory");
					// Saved armour fills slots 0 onward in stored order.
					List<ItemStack> list = (List<ItemStack>) stuff.get("armour");
					ItemStack[] contents = list.toArray(new ItemStack[0]);
					int spot = 0;
					for(ItemStack stack: contents) {
						inv.setItem(spot, stack);
						spot++;
					}
					list = (List<ItemStack>) stuff.get("inventory");
					contents = list.toArray(new ItemStack[0]);
					// spot is one above the target slot. From 37, stored slots 0-8 land in 36-44.
					// At each multiple of 9 the item goes to spot-1 and spot drops by 17, to the
					// start of the row above: 45→28, 36→19, 27→10. So stored 9-17 land in 27-35,
					// 18-26 in 18-26, and 27-35 in 9-17; e.g. stored slot 9 shows at 27.
					spot = 37;
					for(ItemStack stack: contents) {
						this.main.log.info(Integer.toString(spot));
						if(spot % 9 == 0) {
							inv.setItem(spot-1, stack);
							spot = spot - 17;
						}else {
							inv.setItem(spot-1, stack);
							spot++;
						}
					}
					p.openInventory(inv);
				}else {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			}else if(item == Material.NETHER_STAR) {
				if(this.main.commands.dedicated.containsKey(p.getName())) {
					Map<String, Object> info = this.main.commands.info;
					String playa = this.main.commands.dedicated.get(p.getName()).substring(2);
					String id = "";
					for(String i: info.keySet()) {
						Object value = info.get(i);
						if(((MemorySection) value).getString("playername").equalsIgnoreCase(playa)) {
							id = i;
							break;
						}
					}
					MemorySection stuff = (MemorySection) info.get(id);
					MemorySection location = (MemorySection) stuff.get("location");
					String world = location.getString("world");
					p.sendMessage(ChatColor.DARK_AQUA + "Info for " + ChatColor.YELLOW + playa + ChatColor.DARK_AQUA + "'s ticket: " + ChatColor.GOLD + id + ChatColor.DARK_AQUA + ".");
					p.sendMessage(ChatColor.AQUA +  "Location X: " + ChatColor.YELLOW + location.get("x"));
					p.sendMessage(ChatColor.AQUA +  "Location Y: " + ChatColor.YELLOW + location.get("y"));
					p.sendMessage(ChatColor.AQUA +  "Location Z: " + ChatColor.YELLOW + location.get("z"));
					p.sendMessage(ChatColor.AQUA +  "Location World: " + ChatColor.DARK_AQUA + world);
					p.sendMessage(ChatColor.AQUA +  "Health: " + ChatColor.GOLD + stuff.get("health"));
					p.sendMessage(ChatColor.AQUA +  "hunger: " + ChatColor.GOLD + stuff.get("hunger"));
					p.sendMessage(ChatColor.AQUA +  "EXP: " + ChatColor.YELLOW + stuff.get("experionce"));
					p.sendMessage(ChatColor.AQUA +  "Gamemode: " + ChatColor.BLUE + stuff.get("gamemode"));	
					p.sendMessage(ChatColor.AQUA +  "Reason: " + ChatColor.RESET + stuff.get("reason"));
					// Shows the solved flag in red when false and green when true.
					p.sendMessage(ChatColor.AQUA +  "Solved: " + (!stuff.getBoolean("solved") ? ChatColor.RED + stuff.get("solved").toString() : ChatColor.GREEN + stuff.get("solved").toString()));
				}else {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			}else if(item == Material.BEDROCK) {
				// Only bedrock named "Tools" in dark aqua opens the menu; other bedrock, such as
				// the LogBlock Block Tool the menu hands out in StaffToolsTest, does nothing here.
				if(p.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.DARK_AQUA + "Tools") ) {
					Inventory inv = Bukkit.createInventory(null, 54);
					// getTools maps slot numbers to items, each placed at its slot in an untitled
					// 54-slot inventory.
					for(int i : this.main.getTools().keySet()) {
						ItemStack it = (ItemStack) this.main.getTools().get(i);
						inv.setItem(i, it);
					}
					p.openInventory(inv);
				}
			}
		}
	}



}
