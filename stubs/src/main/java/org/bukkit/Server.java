// Stand-in for Bukkit's Server: the members the plugin calls, implemented by stub.Host.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	PluginManager getPluginManager();

	World getWorld(String name);
}
