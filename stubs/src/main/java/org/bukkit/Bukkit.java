// Stand-in for Bukkit's static entry point: the server of the host, and inventories made for the plugin.
package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import stub.Inv;

public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static Inventory createInventory(InventoryHolder owner, int size) {
		return new Inv(size, "Chest");
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inv(size, title);
	}

	public static Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return new Inv(type.getDefaultSize(), type.getDefaultTitle());
	}
}
