// Stand-in for Bukkit's PluginManager, implemented by stub.Host.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	Plugin getPlugin(String name);

	void registerEvents(Listener listener, Plugin plugin);
}
