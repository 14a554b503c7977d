// Stand-in for HawkEye's SessionManager: one session for each player.
package uk.co.oliwali.HawkEye;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class SessionManager {

	private static final Map<String, PlayerSession> sessions = new HashMap<String, PlayerSession>();

	public static PlayerSession getSession(CommandSender sender) {
		return sessions.computeIfAbsent(sender.getName(), name -> new PlayerSession());
	}
}
