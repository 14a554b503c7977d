// Stand-in item meta of the host: a display name, and for a skull its owner.
package stub;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Meta implements ItemMeta, Cloneable {

	private String displayName;

	public static Meta of(Material type) {
		return type == Material.SKULL_ITEM ? new Skull() : new Meta();
	}

	public Meta copy() {
		try {
			return (Meta) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	static class Skull extends Meta implements SkullMeta {

		private String owner;

		@Override
		public boolean setOwner(String owner) {
			// This always accepts the owner, while a server returns false for a name over 16
			// characters.
			this.owner = owner;
			return true;
		}
	}
}
