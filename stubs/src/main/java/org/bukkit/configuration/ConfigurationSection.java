// Stand-in for Bukkit's ConfigurationSection: the member the plugin calls through this type.
package org.bukkit.configuration;

import java.util.Map;

public interface ConfigurationSection {

	Map<String, Object> getValues(boolean deep);
}
