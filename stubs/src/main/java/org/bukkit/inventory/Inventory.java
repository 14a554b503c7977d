// Stand-in for Bukkit's Inventory: the members the plugin calls, implemented by stub.Inv.
package org.bukkit.inventory;

public interface Inventory {

	void setItem(int slot, ItemStack item);

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	void clear();
}
