// Stand-in for Bukkit's ItemStack: type, amount, durability and a meta that is copied in and out.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import stub.Meta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private final short durability;
	private Meta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		meta = stack.meta;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public ItemMeta getItemMeta() {
		return meta == null ? Meta.of(type) : meta.copy();
	}

	public boolean setItemMeta(ItemMeta meta) {
		// Null throws here and the result is always true; Bukkit clears the meta on null.
		this.meta = ((Meta) meta).copy();
		return true;
	}

	/**
	 * The mapping that a saved configuration holds for this stack.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("==", "ItemStack");
		map.put("type", type.name());
		// Always written here; Bukkit omits an amount of 1 and a damage of 0.
		map.put("amount", amount);
		map.put("damage", (int) durability);
		if (meta != null && meta.getDisplayName() != null) {
			map.put("name", meta.getDisplayName());
		}
		return map;
	}

	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
		if (map.get("name") != null) {
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName((String) map.get("name"));
			stack.setItemMeta(meta);
		}
		return stack;
	}
}
