/*
 * The /sm command: help, on, off, group and unknown arguments, from players and the console.
 */
package me.dorberix.modmode;

import static me.dorberix.modmode.Play.has;
import static me.dorberix.modmode.Play.lacks;
import static me.dorberix.modmode.Play.plugin;
import static me.dorberix.modmode.Play.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmCommandTest {

	/**
	 * Expected "inv" line right after /sm on: six named items in slots 0, 1, 3, 4, 7 and 8,
	 * earlier items gone, full health and flight allowed. Slot 6, where tool clicks put their
	 * item, stays empty.
	 */
	static final String HOTBAR = "slots: 0=CHEST x1 \"Tickets\", 1=BEDROCK x1 \"Tools\", 3=NETHER_STAR x1 \"Extra Information\", 4=ANVIL x1 \"Player's Inventory\", "
			+ "7=REDSTONE_BLOCK x1 \"Delete Ticket\", 8=EMERALD_BLOCK x1 \"Solved it!\"; armour: ; held: 0; health: 20.0; may fly: true";

	@TempDir
	File folder;

	@Test
	void helpForOperatorsOnly() throws Exception {
		// Steve is no operator, so his /sm on only prints the usage line and leaves him out of
		// StaffMode.
		String out = run(folder, "join Alex", "op Alex", "join Steve", "Alex: /sm", "Steve: /sm on");
		has(out, "[Alex] StaffMode command help for ModMode v1.0!", "[Alex] /sm on - Turns StaffMode on.", "[Alex] /sm off - Turns StaffMode off.",
				"[Alex] /sm group <name> - Edits the items for a group.", "[Steve] /sm [on|off] [player]");
		lacks(out, "[Steve] You are now in StaffMode.");
		assertFalse(plugin.getSM("Steve"));
	}

	@Test
	void onGivesStaffHotbarAndFlight() throws Exception {
		String out = run(folder, "join Alex", "op Alex", "Alex: give DIRT 5", "Alex: /sm on", "Alex: inv");
		has(out, "[Alex] You are now in StaffMode.", "[Alex] Now choose a player's ticket to help them.", "[Alex] " + HOTBAR);
		assertTrue(plugin.getSM("Alex"));
		// getSM matches the name case-sensitively, so "alex" is false while Alex is in StaffMode.
		assertFalse(plugin.getSM("alex"));
	}

	@Test
	void onForAnotherByPartOfName() throws Exception {
		// "TEV" picks Steve by part of his name regardless of case; only Steve gets the hotbar,
		// and Alex's own inventory and flight are untouched.
		String out = run(folder, "join Steve", "join Alex", "op Alex", "Alex: /sm on TEV", "Steve: inv", "Alex: inv");
		has(out, "[Steve] You are now in StaffMode.", "[Alex] Steve is now in StaffMode.", "[Steve] Now choose a player's ticket to help them.", "[Steve] " + HOTBAR);
		has(out, "[Alex] slots: ; armour: ; held: 0; health: 20.0; may fly: false");
		assertFalse(plugin.getSM("Alex"));
	}

	@Test
	void onFromConsoleNeedsName() throws Exception {
		// The console must name someone. A player put in StaffMode from the console gets no hotbar
		// items, yet gets flight and protection.
		String out = run(folder, "join Steve", "sm on", "sm on ste", "Steve: inv", "Steve: place");
		has(out, "[console] You must specify who you are putting in StaffMode.", "[console] Steve is now in StaffMode.", "[Steve] You are now in StaffMode.",
				"[Steve] slots: ; armour: ; held: 0; health: 20.0; may fly: true", "[Steve] BlockPlaceEvent cancelled");
	}

	@Test
	void offGivesBackInventory() throws Exception {
		// Off gives back the five dirt carried before, removes flight and ends protection.
		String out = run(folder, "join Alex", "op Alex", "Alex: give DIRT 5", "Alex: /sm on", "Alex: /sm off", "Alex: inv", "Alex: place");
		has(out, "[Alex] You are no longer in StaffMode.", "[Alex] slots: 0=DIRT x5; armour: ; held: 0; health: 20.0; may fly: false", "[Alex] BlockPlaceEvent allowed");
		assertFalse(plugin.getSM("Alex"));
	}

	@Test
	void secondOnKeepsWhatWasCarried() throws Exception {
		// A second on must not store the staff hotbar over the saved inventory; off still returns
		// the four dirt.
		String out = run(folder, "join Alex", "op Alex", "Alex: give DIRT 4", "Alex: /sm on", "Alex: /sm on", "Alex: /sm off", "Alex: inv");
		has(out, "[Alex] You are no longer in StaffMode.", "[Alex] slots: 0=DIRT x4; armour");
	}

	@Test
	void onTwiceForAnotherKeepsOneEntry() throws Exception {
		// Two ons and one off for Bob, both from a player and from the console, must end with his
		// diamonds back and no protection left.
		String out = run(folder, "join Bob", "join Alex", "op Alex", "Bob: give DIAMOND 2", "Alex: /sm on Bob", "Alex: /sm on Bob", "Alex: /sm off Bob", "Bob: inv",
				"sm on Bob", "sm on Bob", "sm off Bob", "Bob: place");
		has(out, "[Bob] slots: 0=DIAMOND x2;", "[Bob] BlockPlaceEvent allowed");
		assertFalse(plugin.getSM("Bob"));
	}

	@Test
	void newEntryKeepsOthersInEveryForm() throws Exception {
		// Mixed on and off for several players, in each form, must keep Carl protected until his
		// own off and leave Alex in StaffMode.
		String out = run(folder, "join Alex", "join Bob", "join Carl", "join Dan", "join Eve", "op Alex", "sm on Bob", "sm on Carl", "sm off Bob",
				"sm on Dan", "sm off Dan", "Alex: /sm on Eve", "sm off Eve", "Alex: /sm on", "Carl: hurt", "sm off Carl");
		has(out, "[Carl] EntityDamageEvent cancelled", "[console] Carl is no longer in StaffMode.");
		assertTrue(plugin.getSM("Alex"));
	}

	@Test
	void offForAnother() throws Exception {
		// "sm off" from the console without a name is refused, while "ste" finds Steve; the reply
		// echoes the typed text, not the full name.
		String out = run(folder, "join Steve", "join Alex", "op Alex", "Steve: give DIRT", "Alex: /sm on Steve", "Alex: /sm off Steve", "Steve: inv", "sm off",
				"Alex: /sm on Steve", "Alex: /sm off ste");
		has(out, "[Steve] You are no longer in StaffMode.", "[Alex] Steve is no longer in StaffMode.", "[Steve] slots: 0=DIRT x1; armour: ; held: 0; health: 20.0; may fly: false",
				"[Alex] ste is no longer in StaffMode.",
				"[console] You must specify who you are taking out of StaffMode.");
		assertFalse(plugin.getSM("Steve"));
	}

	@Test
	void offFromConsoleByPartOfName() throws Exception {
		String out = run(folder, "join Steve", "sm on Steve", "sm off ste", "Steve: place", "Steve: inv");
		has(out, "[console] ste is no longer in StaffMode.", "[Steve] You are no longer in StaffMode.", "[Steve] BlockPlaceEvent allowed", "may fly: false");
		assertFalse(plugin.getSM("Steve"));
	}

	@Test
	void nameNobodyOnlineHas() throws Exception {
		// Each of the four commands names nobody online, so the message appears exactly four times
		// (pieces from split minus one) and none fails.
		String out = run(folder, "join Alex", "op Alex", "Alex: /sm on Nobody", "Alex: /sm off Nobody", "sm on Nobody", "sm off Nobody");
		has(out, "[Alex] That player is not online.", "[console] That player is not online.");
		assertEquals(4, out.split("That player is not online.").length - 1, out);
		lacks(out, "internal error");
	}

	@Test
	void offOnlyForStaffAndKeepsWhatTheyCarryNow() throws Exception {
		// Off is refused for a player not in StaffMode, whether for oneself, for another or from
		// the console. The refused second off leaves the stone Alex picked up after the first.
		String out = run(folder, "join Steve", "join Alex", "op Alex", "Alex: /sm off", "Alex: /sm off Steve", "sm off Steve",
				"Alex: /sm on", "Alex: /sm off", "Alex: give STONE", "Alex: /sm off", "Alex: inv");
		has(out, "[Alex] You are not in StaffMode.", "[Alex] That player is not in StaffMode.", "[console] That player is not in StaffMode.", "[Alex] slots: 0=STONE x1;");
		lacks(out, "internal error");
	}

	@Test
	void groupOpensAnvilForPlayersOnly() throws Exception {
		// group opens a three-slot "Repairing" view for a player and is refused from the console.
		String out = run(folder, "join Alex", "op Alex", "Alex: /sm group", "sm group");
		has(out, "[Alex] opened \"Repairing\" (3 slots): ", "[console] You must be a player to issue this command.");
	}

	@Test
	void unknownArgument() throws Exception {
		// An unknown argument is echoed back in quotes.
		has(run(folder, "join Alex", "op Alex", "Alex: /sm fly"), "[Alex] The argument \"fly\" is not supported.");
	}
}
