/*
 * Asks the update API (config "UpdateHost") for the project's files once, when built. The last
 * file is the newest; its version is what follows the last "v" of its name, and it counts as an
 * update when it is higher, number by number, than the plugin's own. An update is only reported
 * with NO_DOWNLOAD, and downloaded into the server's update folder with DEFAULT.
 */
package me.dorberix.modmode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Updater {
	
	public enum UpdateType {
		DEFAULT, NO_DOWNLOAD
	}
	
	public enum UpdateResult {
		SUCCESS, NO_UPDATE, FAIL_DBO, UPDATE_AVAILABLE
	}
	
	private UpdateResult result = UpdateResult.NO_UPDATE;
	private String latestName;
	private String latestFileLink;
	
	public Updater(JavaPlugin plugin, int projectId, File file, UpdateType type, boolean announce){
		try{
			URLConnection connection = new URL(plugin.getConfig().getString("UpdateHost") + "/servermods/files?projectIds=" + projectId).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			JsonArray files;
			try(InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)){
				files = JsonParser.parseReader(reader).getAsJsonArray();
			}
			if(files.isEmpty()){
				return;
			}
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			latestName = latest.get("name").getAsString();
			latestFileLink = latest.get("downloadUrl").getAsString();
			if(!isNewer(latestName.substring(latestName.lastIndexOf('v') + 1), plugin.getDescription().getVersion())){
				return;
			}
			if(type == UpdateType.NO_DOWNLOAD){
				result = UpdateResult.UPDATE_AVAILABLE;
				return;
			}
			File folder = new File(plugin.getDataFolder().getParentFile(), "update");
			folder.mkdirs();
			try(InputStream in = new URL(latestFileLink).openStream()){
				Files.copy(in, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			if(announce){
				plugin.getLogger().info("Downloaded " + latestName + " into " + folder);
			}
			result = UpdateResult.SUCCESS;
		}catch(IOException | RuntimeException e){
			plugin.getLogger().warning("Could not check for updates: " + e);
			result = UpdateResult.FAIL_DBO;
		}
	}
	
	private static boolean isNewer(String latest, String current){
		String[] l = latest.trim().split("\\.");
		String[] c = current.trim().split("\\.");
		for(int i = 0; i < Math.max(l.length, c.length); i++){
			int a = i < l.length ? Integer.parseInt(l[i]) : 0;
			int b = i < c.length ? Integer.parseInt(c[i]) : 0;
			if(a != b){
				return a > b;
			}
		}
		return false;
	}
	
	public UpdateResult getResult(){
		return result;
	}
	
	public String getLatestName(){
		return latestName;
	}
	
	public String getLatestFileLink(){
		return latestFileLink;
	}

}
