/*
 * Reads and writes the plugin's own YAML files in its data folder: createConfig takes the file
 * name ("tickets.yml"), getConfig and saveConfig the name without ".yml" ("tickets").
 */
package me.dorberix.modmode;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigAccessor {
	
	private final JavaPlugin plugin;
	
	public ConfigAccessor(JavaPlugin plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Makes the data folder and an empty file in it when they are missing.
	 */
	public void createConfig(String fileName){
		File file = new File(plugin.getDataFolder(), fileName);
		try{
			plugin.getDataFolder().mkdirs();
			file.createNewFile();
		}catch(IOException e){
			plugin.getLogger().severe("Could not create " + file + ": " + e);
		}
	}
	
	public FileConfiguration getConfig(String name){
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name + ".yml"));
	}
	
	public void saveConfig(String name, FileConfiguration config){
		try{
			config.save(new File(plugin.getDataFolder(), name + ".yml"));
		}catch(IOException e){
			plugin.getLogger().severe("Could not save " + name + ".yml: " + e);
		}
	}

}
