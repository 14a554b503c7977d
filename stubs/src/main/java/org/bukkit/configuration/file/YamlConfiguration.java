// Stand-in for Bukkit's YamlConfiguration: loads and saves sections through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A missing or unreadable file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws here; Bukkit logs the error and returns an empty configuration.
		Object data = new Yaml().load(reader);
		if (data instanceof Map) {
			fill(config, (Map<?, ?>) data);
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// No parent folders are made here, unlike Bukkit's save, which creates them first.
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(plain(this), writer);
		}
	}

	private static void fill(MemorySection section, Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			section.set(String.valueOf(entry.getKey()), loaded(entry.getValue()));
		}
	}

	@SuppressWarnings("unchecked")
	private static Object loaded(Object value) {
		// Any mapping with a == key becomes an ItemStack here; Bukkit picks the class named by
		// that value.
		if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
			return ItemStack.deserialize((Map<String, Object>) value);
		}
		if (value instanceof Map) {
			MemorySection section = new MemorySection();
			fill(section, (Map<?, ?>) value);
			return section;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (List<?>) value) {
				list.add(loaded(item));
			}
			return list;
		}
		return value;
	}

	private static Object plain(Object value) {
		if (value instanceof MemorySection) {
			value = ((MemorySection) value).getValues(false);
		}
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
			}
			return map;
		}
		if (value instanceof Object[]) {
			value = Arrays.asList((Object[]) value);
		}
		if (value instanceof Collection) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (Collection<?>) value) {
				list.add(plain(item));
			}
			return list;
		}
		return value instanceof ItemStack ? ((ItemStack) value).serialize() : value;
	}
}
