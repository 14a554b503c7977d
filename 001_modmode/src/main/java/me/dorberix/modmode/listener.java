/*
 * Enforces the restrictions on players listed in Commands.gods and drives the staff ticket menu.
 * Each handler first checks the player's name against gods, so players not in staff mode are
 * unaffected. Staff cannot take or deal damage, place or break blocks, drop or pick up items, or
 * move inventory items. Using the chest tool opens a menu with one skull per player who has a
 * ticket. Clicking a skull records the assignment in dedicated and teleports the staff member to
 * that player's ticket location; the other tools then check for that assignment.
 */
package me.dorberix.modmode;

import java.util.HashMap;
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
import org.bukkit.inventory.meta.SkullMeta;

public class listener implements Listener {
	public Main main;
	
	public listener(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		// make sure it was a player
		if (e.getEntity() instanceof Player) {
			// if they're in staff mode
			if (main.commands.gods.containsValue(e.getEntity().getName())) {
				// Don't do it
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void playerHitPlayerEvent(EntityDamageByEntityEvent e) {
		Entity damager = e.getDamager();
		// Only the attacker is checked here; a staff member being hit is covered by
		// onPlayerDamage.
		if (damager instanceof Player) {
			Player player = (Player)damager;
			// if they're in staff mode
			if (main.commands.gods.containsValue(player.getName())) {
				// Don't do it
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		// if they're in staff mode
		if (main.commands.gods.containsValue(
				e.getPlayer().getName())) {
			// Don't do it
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockDestroy(BlockBreakEvent e) {
		// if they're in staff mode
		if (main.commands.gods.containsValue(
				e.getPlayer().getName())) {
			// Don't do it
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent e) {
		// if they're in staff mode
		if (main.commands.gods.containsValue(
				e.getPlayer().getName())) {
			// Don't do it
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void PickupItem(PlayerPickupItemEvent e) {
		if (main.commands.gods.containsValue(
				e.getPlayer().getName())) {
			// Don't do it
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// if they're in staff mode and clicked an item (a click outside the window has none)
		if (main.commands.gods.containsValue(
			e.getWhoClicked().getName()) && e.getCurrentItem() != null
		) {
			// If they clicked a skull with a name
			if (e.getCurrentItem().getType() == Material.SKULL_ITEM && e.getCurrentItem().getItemMeta().getDisplayName() != null) {
				Player p = (Player) e.getWhoClicked();	// in staff mode
				// get the name
				String itemName = e.getCurrentItem().getItemMeta().getDisplayName();
				
				// find the ticket of the selected player (display name minus its colour code)
				Map<String, Object> info = main.commands.info;
				Object ticket = new Object();
				// Takes the first ticket whose stored name matches, in map iteration order, so a
				// player with several tickets leads to just one of them.
				for (String key : info.keySet()) {
					Object stuff = info.get(key);
					if (!((MemorySection)stuff).get("playername").toString().equalsIgnoreCase(itemName.substring(2))) {
						continue;
					}
					ticket = info.get(key);
					break;
				}
				// A skull whose player has no ticket left assigns nothing
				if (!(ticket instanceof MemorySection)) {
					e.setCancelled(true);
					return;
				}
				// put them in the dedicated list
				main.commands.dedicated.put(p.getName(), itemName);
				// let them know
				p.sendMessage(ChatColor.GOLD + "You are now assigned to " + itemName);
				
				// Get the location
				main.log.info(ticket.toString());
				MemorySection section = (MemorySection) ticket;
				// Each value is parsed from its string form, so any stored numeric type is
				// accepted.
				double x = Double.parseDouble(section.get("location.x").toString());
				double y = Double.parseDouble(section.get("location.y").toString());
				double z = Double.parseDouble(section.get("location.z").toString());
				World world = Bukkit.getWorld(section.get("location.world").toString());
				Location l = new Location(world, x, y, z);
				// teleport them to the area
				p.teleport(l);
				
				e.setCancelled(true);
			} else {
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Runs after lower-priority handlers for the same event and never cancels it.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent e) {
		if (main.commands.gods.containsValue(
				e.getPlayer().getName())
		) {
			Player p = e.getPlayer();
			Material item = p.getItemInHand().getType();
			// open the tickets gui
			if (item == Material.CHEST) {
				// set up the inventory
				Inventory tickets = Bukkit.createInventory(null, 54, ChatColor.AQUA + "Tickets");
				// one entry per player with a ticket
				Map<String, String> tick = new HashMap<String, String>();
				Map<String, Object> info = main.commands.info;
				for (String key : info.keySet()) {
					Object stuff = info.get(key);
					// Skips players already added, so each player gets one skull however many
					// tickets they have. Which ticket key is kept depends on iteration order.
					if (tick.containsValue(((MemorySection)stuff).get("playername"))) {
						continue;
					}
					tick.put(key, (String) ((MemorySection)stuff).get("playername"));
				}
				// settings variables
				Map<String, ItemStack> items = new HashMap<String, ItemStack>();	// list of items
				Map<String, SkullMeta> itemM = new HashMap<String, SkullMeta>();	// list of meta
				// for placing the skulls
				int f = 0;
				// make skulls
				for (String nam : tick.keySet()) {
					String value = tick.get(nam);
					items.put(value, new ItemStack(Material.SKULL_ITEM, 1, (short) 3));
					ItemStack its = items.get(value);
					SkullMeta itm = (SkullMeta)its.getItemMeta();
					itemM.put(value, itm);
					itm.setOwner(value);
					itm.setDisplayName(ChatColor.GOLD + value);
					its.setItemMeta(itm);
					// placen dem steves
					if (f < 7) {
						tickets.setItem((f+10), its);
					} else if (f < 14) {
						tickets.setItem((f+20-8), its);
					} else if (f < 21) {
						tickets.setItem((f+30-16), its);
					} else if (f < 28) {	// the four rows of seven are full after 28 skulls
						tickets.setItem((f+40-24), its);
					}
					f++;
				}
				// show the inventory
				p.openInventory(tickets);
			} else
			if (item == Material.REDSTONE_BLOCK) {
				// can't do anything without assigning them to another player
				if (!main.commands.dedicated.containsKey(p.getName())) {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			} else
			if (item == Material.EMERALD_BLOCK) {
				// can't do anything without assigning them to another player
				if (!main.commands.dedicated.containsKey(p.getName())) {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			} else 
			if (item == Material.ANVIL) {
				// can't do anything without assigning them to another player
				if (!main.commands.dedicated.containsKey(p.getName())) {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			} else 
			if (item == Material.NETHER_STAR) {
				// can't do anything without assigning them to another player
				if (!main.commands.dedicated.containsKey(p.getName())) {
					p.sendMessage(ChatColor.RED + "You must select a player's ticket before you can do anything!");
				}
			}
		}
	}
}
