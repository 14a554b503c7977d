// Stand-in for Bukkit's Entity: here always a player, so it is also a command sender.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
}
