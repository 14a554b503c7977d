// Stand-in for Bukkit's JavaPlugin: takes what stub.Host hands it while it is built, so field initialisers can use it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import stub.Loading;

public abstract class JavaPlugin implements Plugin {

	private final Loading from = Loading.next;
	private FileConfiguration config;
	private boolean enabled;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Logger getLogger() {
		return from.logger();
	}

	public Server getServer() {
		return from.server();
	}

	public PluginDescriptionFile getDescription() {
		return from.description();
	}

	public File getDataFolder() {
		return from.dataFolder();
	}

	protected File getFile() {
		return from.file();
	}

	public PluginCommand getCommand(String name) {
		return from.commands().get(name);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/**
	 * The data folder's config.yml, or the jar's own while that file is missing.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(getDataFolder(), "config.yml");
			// With the file present, the jar's config.yml is not set as its defaults here, unlike
			// Bukkit's reloadConfig.
			try (InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : from.loader().getResourceAsStream("config.yml")) {
				config = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			getDataFolder().mkdirs();
			try (InputStream in = from.loader().getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
