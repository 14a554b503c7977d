// Stand-in plumbing: what the host hands to the plugin's JavaPlugin while it is built.
package stub;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public record Loading(Server server, PluginDescriptionFile description, File dataFolder, File file, Logger logger, ClassLoader loader, Map<String, PluginCommand> commands) {

	public static Loading next;
}
