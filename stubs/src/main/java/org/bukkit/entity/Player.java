// Stand-in for Bukkit's Player: the members the plugin calls, implemented by stub.Human.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity {

	PlayerInventory getInventory();

	void setAllowFlight(boolean flight);

	void updateInventory();

	Location getLocation();

	double getHealth();

	int getFoodLevel();

	GameMode getGameMode();

	float getExp();

	boolean teleport(Location location);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean canSee(Player player);

	ItemStack getItemInHand();

	void openInventory(Inventory inventory);
}
