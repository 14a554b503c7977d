// Stand-in for HawkEye's configuration: the tool block, a block no staff item uses.
package uk.co.oliwali.HawkEye.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Config {

	public static ItemStack ToolBlock = new ItemStack(Material.LOG);
}
