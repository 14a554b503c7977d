// Stand-in for Bukkit's PlayerInventory: 36 slots and the armour.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

	ItemStack[] getArmorContents();
}
