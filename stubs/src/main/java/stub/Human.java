// Stand-in player of the host: someone typed by name, who prints what their client would show.
package stub;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Human implements Player {

	final Host host;
	final String name;
	final Inv inventory = new Inv(36, "Inventory");
	final Set<Player> hidden = new HashSet<Player>();
	Location location;
	Inv open;
	double health = 20;
	boolean op, flight;
	int held;

	Human(Host host, String name) {
		this.host = host;
		this.name = name;
		location = new Location(host.world, 0.5, 64, 0.5);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		host.say(name, message);
	}

	@Override
	public boolean hasPermission(String node) {
		return host.permits(this, node);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		this.flight = flight;
	}

	/**
	 * This does nothing here, while a server resends the inventory to the client.
	 */
	@Override
	public void updateInventory() {
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public double getHealth() {
		return health;
	}

	/**
	 * Food level, game mode and experience are fixed values, whatever happens to the player.
	 */
	@Override
	public int getFoodLevel() {
		return 20;
	}

	@Override
	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	@Override
	public float getExp() {
		return 0;
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location;
		host.out.println("[" + name + "] teleported to " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
		return true;
	}

	@Override
	public void hidePlayer(Player player) {
		hidden.add(player);
		host.out.println("[" + name + "] can no longer see " + player.getName());
	}

	@Override
	public void showPlayer(Player player) {
		hidden.remove(player);
		host.out.println("[" + name + "] can see " + player.getName() + " again");
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItem(held);
	}

	@Override
	public void openInventory(Inventory inventory) {
		open = (Inv) inventory;
		host.out.println("[" + name + "] opened \"" + ChatColor.stripColor(open.title) + "\" (" + open.slots.length + " slots): " + Inv.describe(open.slots));
	}
}
