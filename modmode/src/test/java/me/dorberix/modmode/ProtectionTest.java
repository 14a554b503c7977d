/*
 * What StaffMode forbids: a staff member cannot take or deal damage, build, break, drop, pick up
 * or click items; a player can.
 */
package me.dorberix.modmode;

import static me.dorberix.modmode.Play.has;
import static me.dorberix.modmode.Play.run;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtectionTest {

	@TempDir
	File folder;

	@Test
	void staffIsProtectedAndPlayersAreNot() throws Exception {
		// Alex alone is in StaffMode; Steve and Bob do the same actions as the unprotected
		// comparison.
		String out = run(folder, "join Steve", "join Bob", "join Alex", "op Alex", "Alex: /sm on", "Steve: give DIRT",
				"Alex: hurt", "Alex: hit Steve", "Steve: hit Alex", "Alex: place", "Alex: break", "Alex: drop", "Alex: pickup", "Alex: click 0",
				"Steve: hurt", "Steve: hit Bob", "Steve: place", "Steve: break", "Steve: drop", "Steve: pickup", "Steve: click 0", "Alex: inv", "Steve: inv", "Bob: inv");
		String[] events = {"EntityDamageEvent", "EntityDamageByEntityEvent", "BlockPlaceEvent", "BlockBreakEvent", "PlayerDropItemEvent", "PlayerPickupItemEvent", "InventoryClickEvent"};
		for (String event : events) {
			has(out, "[Alex] " + event + " cancelled", "[Steve] " + event + " allowed");
		}
		// Steve's hit on Alex is cancelled because Alex is the one damaged. Alex keeps 20 health
		// and flight, while Steve (hurt) and Bob (hit by Steve) each drop to 19.
		has(out, "[Steve] EntityDamageByEntityEvent cancelled", "health: 20.0; may fly: true", "[Steve] slots: 0=DIRT x1; armour: ; held: 0; health: 19.0", "[Bob] slots: ; armour: ; held: 0; health: 19.0");
	}
}
