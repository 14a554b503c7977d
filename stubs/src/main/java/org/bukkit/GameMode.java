// Stand-in for Bukkit's GameMode: the one mode the host's players are in.
package org.bukkit;

public enum GameMode {
	SURVIVAL
}
