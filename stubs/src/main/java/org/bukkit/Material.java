// Stand-in for Bukkit's Material: the items the plugin and the stand-ins name, with their 1.8 ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), BEDROCK(7), LOG(17), CHEST(54), EMERALD_BLOCK(133), ANVIL(145), REDSTONE_BLOCK(152), DIAMOND(264), WOOD_PICKAXE(270), WOOD_AXE(271), DIAMOND_SWORD(276), SKULL_ITEM(397), NETHER_STAR(399), ARMOR_STAND(416);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
