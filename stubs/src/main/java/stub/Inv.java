// Stand-in inventory of the host: a menu of slots with a title, or a player's 36 slots and 4 armour slots.
package stub;

import java.util.Arrays;
import java.util.StringJoiner;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Inv implements PlayerInventory {

	final String title;
	final ItemStack[] slots;
	final ItemStack[] armour = new ItemStack[4];

	public Inv(int size, String title) {
		this.title = title;
		slots = new ItemStack[size];
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	/**
	 * An empty slot reads as AIR, as the clicked item and the item in hand do on a server.
	 */
	ItemStack getItem(int slot) {
		return slots[slot] == null ? new ItemStack(Material.AIR) : slots[slot];
	}

	@Override
	public ItemStack[] getContents() {
		return slots.clone();
	}

	@Override
	public void setContents(ItemStack[] items) {
		if (items.length > slots.length) {
			throw new IllegalArgumentException("Too many items for this inventory");
		}
		clear();
		System.arraycopy(items, 0, slots, 0, items.length);
	}

	@Override
	public void clear() {
		Arrays.fill(slots, null);
	}

	@Override
	public ItemStack[] getArmorContents() {
		return armour.clone();
	}

	/**
	 * The filled slots as SLOT=TYPE xAMOUNT "DISPLAY NAME", colour codes stripped.
	 */
	static String describe(ItemStack[] items) {
		StringJoiner joiner = new StringJoiner(", ");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].getType() != Material.AIR) {
				String name = items[i].getItemMeta().getDisplayName();
				joiner.add(i + "=" + items[i].getType() + " x" + items[i].getAmount() + (name == null ? "" : " \"" + ChatColor.stripColor(name) + "\""));
			}
		}
		return joiner.toString();
	}
}
