// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {

	/**
	 * Bukkit's also takes action, item, block and face.
	 */
	public PlayerInteractEvent(Player player) {
		super(player);
	}
}
