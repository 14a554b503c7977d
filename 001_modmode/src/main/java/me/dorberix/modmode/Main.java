/*
 * Plugin entry point. It builds the command handler, a tickets config accessor and the listener as
 * fields, then on enable makes sure the tickets file exists and hooks up both commands and the
 * listener.
 */
package me.dorberix.modmode;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public Logger log = this.getLogger();
	
	/**
	 * Commands is constructed here, before onEnable, and loads the tickets through its own
	 * ConfigAccessor.
	 */
	public Commands commands = new Commands(this);
	public ConfigAccessor tickets = new ConfigAccessor(this);
	
	public String ticketsFile = "tickets.yml";

	public listener listen = new listener(this);
	
	public void onEnable() {
		// make sure it exists at this point
		tickets.createConfig(ticketsFile);
		
		initCommands();
		
		// register listener class
		this.getServer().getPluginManager().registerEvents(listen, this);
        
        log.info(this.getDescription().getName() + " v" + this.getDescription().getVersion() + " has been enabled!");
	}
	
	public void onDisable() {
		log.info(this.getDescription().getName() + " v" + this.getDescription().getVersion() + " has been disabled!");
	}
	
	public void initCommands() {
		this.getCommand("sm").setExecutor(commands);
		this.getCommand("ticket").setExecutor(commands);
	}
}
