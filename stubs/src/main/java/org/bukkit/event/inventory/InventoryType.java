// Stand-in for Bukkit's InventoryType: the anvil that the plugin opens.
package org.bukkit.event.inventory;

public enum InventoryType {
	ANVIL(3, "Repairing");

	private final int defaultSize;
	private final String defaultTitle;

	InventoryType(int defaultSize, String defaultTitle) {
		this.defaultSize = defaultSize;
		this.defaultTitle = defaultTitle;
	}

	public int getDefaultSize() {
		return defaultSize;
	}

	public String getDefaultTitle() {
		return defaultTitle;
	}
}
