/*
 * Plugin main class. It builds the command executor and listener, registers them on enable, and
 * records which of WorldEdit, HawkEye and LogBlock are enabled. Those flags decide which extra
 * items getTools returns for staff, and getSM answers StaffMode membership from the executor's
 * gods map. On enable it also runs an update check whose download mode comes from the plugin
 * config.
 */
package me.dorberix.modmode;

import com.sk89q.worldedit.WorldEdit;

import de.diddiz.LogBlock.Tool;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import uk.co.oliwali.HawkEye.util.Config;

public class StaffMode extends JavaPlugin{
	
	public Logger log = this.getLogger();
	/**
	 * Built as a field initializer, so the Commands constructor reads the tickets file while the
	 * plugin object is constructed, before onEnable.
	 */
	public Commands commands = new Commands(this);
	public ConfigAccessor tickets = new ConfigAccessor(this);
	public String ticketsFile = "tickets.yml";
	public listener listen = new listener(this);
	
	/**
	 * Integration flags, set in onEnable and read by getTools; getTools adds the matching items
	 * only once they are true.
	 */
	public boolean we = false;
	public boolean he = false;
	
	private final WorldEdit worldedit = WorldEdit.getInstance();
	
	public boolean lb = false;
	
	public int projectId = 92201;
	
	@Override
	public void onEnable(){
		this.saveDefaultConfig();
		
		// Downloading is allowed only when the config value "DownloadUpdate" equals "true"
		// ignoring case; any other value selects NO_DOWNLOAD.
		Updater.UpdateType update = this.getConfig().getString("DownloadUpdate").equalsIgnoreCase("true") ? Updater.UpdateType.DEFAULT : Updater.UpdateType.NO_DOWNLOAD;
		
		Updater updater = new Updater(this , projectId, this.getFile(), update, false);
		
		if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
			this.log.info("New version available! " + updater.getLatestName());
			this.log.info("Here is a direct link to it: " + updater.getLatestFileLink());
		}
		
		final PluginManager pm = getServer().getPluginManager();
		
		tickets.createConfig(ticketsFile);
		// Executors are registered before the listener, and both after the tickets file has been
		// created.
		initCommands();
		getServer().getPluginManager().registerEvents(listen, this);
		
		if(pm.getPlugin("WorldEdit").isEnabled()){
			we = true;
		}
		
		if(pm.getPlugin("HawkEye").isEnabled()){
			he = true;
		}
		
		if(pm.getPlugin("LogBlock").isEnabled()){
			lb = true;
		}
		
		log.info(getDescription().getName() + " v" + getDescription().getVersion() + " has been enabled!");
	}
	
	public void onDisable(){
		log.info(getDescription().getName() + " v" + getDescription().getVersion() + " has been disabled!");
	}
	
	/**
	 * Opens a fresh anvil inventory owned by the player and returns it to the caller.
	 */
	public Inventory OpenAnvil(Player player) {
		Inventory i = Bukkit.createInventory(player, InventoryType.ANVIL);
		player.openInventory(i);
		return i;
	}
	
	public void initCommands() {
		this.getCommand("sm").setExecutor(commands);
		this.getCommand("ticket").setExecutor(commands);
	}
	
	/**
	 * Returns tool items keyed by number. The invisibility toggle is always at 10, and integration
	 * tools take consecutive keys from 28 in the order WorldEdit, HawkEye, LogBlock. With
	 * WorldEdit and LogBlock enabled, the wand is at 28, the LogBlock tool at 29 and the block
	 * tool at 30.
	 */
	public Map<Integer, Object> getTools() {
		
		Map<Integer, Object> tools = new HashMap<Integer, Object>();
		
		int lowest = 1;
		int row = 27;
		
		ItemStack invisible = new ItemStack(Material.ARMOR_STAND, 1);
			
		ItemMeta invisibleM = invisible.getItemMeta();
		
		invisibleM.setDisplayName(ChatColor.AQUA + "Toggle Invisibility");
		
		invisible.setItemMeta(invisibleM);
			
		tools.put(10, invisible);
		
		if(we){
			// wandItem is a numeric id, turned into a Material through the id-based getMaterial.
			int wand = worldedit.getConfiguration().wandItem;
			Material wandMaterial = Material.getMaterial(wand);
			ItemStack weWand = new ItemStack(wandMaterial, 1);
			
			ItemMeta weWandM = weWand.getItemMeta();
			
			weWandM.setDisplayName(ChatColor.GOLD + "World Edit Wand");
			
			weWand.setItemMeta(weWandM);
			
			tools.put(row+lowest, weWand);
			lowest++;
		}
		
		
		if(he){
			
			// The HawkEye item uses the configured ToolBlock and gets no display name.
			ItemStack stack = new ItemStack(Config.ToolBlock);
			
			tools.put(row+lowest, stack);
			lowest++;
		}
		
		if(lb){
			String toolBlockname = "toolblock";
			
			String toolname = "tool";
			
			// LogBlock tools are looked up by their configured names "tool" and "toolblock", and
			// each takes its own key.
			Tool tool = de.diddiz.LogBlock.config.Config.toolsByName.get(toolname);
			Tool toolblock = de.diddiz.LogBlock.config.Config.toolsByName.get(toolBlockname);
			
			ItemStack toolStack = new ItemStack(Material.getMaterial(tool.item));
			ItemMeta toolStackMeta = toolStack.getItemMeta();
			toolStackMeta.setDisplayName(ChatColor.GOLD + "LogBlock Tool");
			
			toolStack.setItemMeta(toolStackMeta);
			tools.put(row+lowest, toolStack);
			lowest++;
			
			ItemStack toolBlockStack = new ItemStack(Material.getMaterial(toolblock.item));
			ItemMeta toolBlockStackMeta = toolBlockStack.getItemMeta();
			toolBlockStackMeta.setDisplayName(ChatColor.GOLD + "LogBlock Block Tool");
			
			toolBlockStack.setItemMeta(toolBlockStackMeta);
			tools.put(row+lowest, toolBlockStack);
			lowest++;
		}
		
		return tools;
	}
	
	/**
	 * True only when a gods value equals the name exactly, case included.
	 */
	public boolean getSM(String name){
		
		if(this.commands.gods.containsValue(name)){
			return true;
		}
		
		return false;
	}

}
