// Stand-in for Bukkit's MemorySection: keys in order, dotted paths, child sections kept live.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemorySection implements ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		// Paths always split at a dot here; Bukkit lets the root configuration choose another
		// separator.
		int dot = path.indexOf('.');
		if (dot < 0) {
			return map.get(path);
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			String key = path.substring(0, dot);
			if (!(map.get(key) instanceof MemorySection)) {
				if (value == null) {
					return;
				}
				map.put(key, new MemorySection());
			}
			((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/**
	 * The direct children only; deep is not used by the plugin.
	 */
	@Override
	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<String, Object>(map);
	}
}
