// Stand-in for WorldEdit: its instance and configuration.
package com.sk89q.worldedit;

public class WorldEdit {

	private static final WorldEdit instance = new WorldEdit();
	private final LocalConfiguration configuration = new LocalConfiguration();

	public static WorldEdit getInstance() {
		return instance;
	}

	public LocalConfiguration getConfiguration() {
		return configuration;
	}
}
