// Stand-in for Bukkit's PlayerPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {

	/**
	 * Bukkit's also takes the item and remaining count.
	 */
	public PlayerPickupItemEvent(Player player) {
		super(player);
	}
}
