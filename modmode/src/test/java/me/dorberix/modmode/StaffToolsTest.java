/*
 * The staff hotbar: the Tickets menu and its skulls, the tools that act on the picked ticket, and
 * the Tools menu with its clicks.
 */
package me.dorberix.modmode;

import static me.dorberix.modmode.Play.PICKED;
import static me.dorberix.modmode.Play.has;
import static me.dorberix.modmode.Play.lacks;
import static me.dorberix.modmode.Play.run;
import static me.dorberix.modmode.Play.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.oliwali.HawkEye.SessionManager;

class StaffToolsTest {

	static final String NOT_PICKED = "[Alex] You must select a player's ticket before you can do anything!";

	@TempDir
	File folder;

	@Test
	void ticketsMenuHasOneSkullForEachPlayer() throws Exception {
		String out = run(folder, "join Steve", "join Bob", "join Alex", "op Alex", "Steve: /ticket submit one", "Steve: /ticket submit two",
				"Bob: /ticket submit three", "Alex: /sm on", "Alex: use");
		// Steve's two tickets give one skull, so the listing holds Steve at 10 and Bob at 11 and
		// then ends.
		has(out, "[Alex] opened \"Tickets\" (54 slots): 10=SKULL_ITEM x1 \"Steve\", 11=SKULL_ITEM x1 \"Bob\"" + System.lineSeparator());
	}

	@Test
	void ticketsMenuHoldsFourRowsOfSeven() throws Exception {
		String[] lines = {"join Alex", "op Alex"};
		// 39 players file a ticket each, more than the menu's four rows of seven.
		for (int i = 0; i < 39; i++) {
			lines = with(lines, "join P" + i, "P" + i + ": /ticket submit help");
		}
		String out = run(folder, with(lines, "Alex: /sm on", "Alex: use"));
		has(out, "[Alex] opened \"Tickets\" (54 slots): 10=SKULL_ITEM");
		// Exactly 28 skulls are listed, none beyond the last row.
		assertEquals(28, out.split("=SKULL_ITEM").length - 1, out);
		lacks(out, "44=SKULL_ITEM");
	}

	@Test
	void pickingSkullTakesStaffToTicket() throws Exception {
		// Clicking the first skull picks Steve's ticket, teleports Alex to where it was filed,
		// shows the reason and cancels the click.
		has(run(folder, PICKED), "[Alex] You are now assigned to Steve", "[Alex] teleported to world 100.0 70.0 -20.0",
				"[Alex] Steve made this ticket because lost my sword", "[Alex] InventoryClickEvent cancelled");
	}

	@Test
	void extraInformation() throws Exception {
		// The nether star in slot 3 prints every field of ticket 1.
		has(run(folder, with(PICKED, "Alex: hold 3", "Alex: use")), "[Alex] Info for Steve's ticket: 1.", "[Alex] Location X: 100.0",
				"[Alex] Location Y: 70.0", "[Alex] Location Z: -20.0", "[Alex] Location World: world", "[Alex] Health: 20.0", "[Alex] hunger: 20",
				"[Alex] EXP: 0.0", "[Alex] Gamemode: SURVIVAL", "[Alex] Reason: lost my sword", "[Alex] Solved: false");
	}

	@Test
	void playersInventoryHasHotbarAtBottom() throws Exception {
		String[] lines = {"join Steve", "join Alex", "op Alex"};
		StringBuilder view = new StringBuilder("[Alex] opened \"Steve's Inventory\" (45 slots): ");
		for (int slot = 0; slot < 36; slot++) {
			// Steve fills all 36 slots: 0-8 stone, 9 two diamonds, 10-34 dirt, 35 a sword.
			lines = with(lines, "Steve: give " + (slot < 9 ? "STONE" : slot == 9 ? "DIAMOND 2" : slot < 35 ? "DIRT" : "DIAMOND_SWORD"));
		}
		for (int spot = 9; spot < 45; spot++) {
			// Expected view: stone in 36-44 as the bottom row, the diamonds at 27 and the sword at
			// 17, so the storage rows appear in reverse; slots 0-8 stay empty with no armour.
			view.append(spot + "=" + (spot == 27 ? "DIAMOND x2" : spot >= 36 ? "STONE x1" : spot == 17 ? "DIAMOND_SWORD x1" : "DIRT x1") + (spot < 44 ? ", " : ""));
		}
		has(run(folder, with(lines, "Steve: /ticket submit help", "Alex: /sm on", "Alex: use", "Alex: click 10", "Alex: hold 4", "Alex: use")), view.toString());
	}

	@Test
	void solvedIsKept() throws Exception {
		// The emerald in slot 8 solves the ticket; the second use is refused because solving drops
		// the pick.
		String out = run(folder, with(PICKED, "Alex: hold 8", "Alex: use", "Alex: use"));
		has(out, "[Alex] Steve's ticket has been set to solved.", NOT_PICKED);
		// A new run in the same folder reads tickets.yml again and still finds ticket 1 solved.
		has(run(folder, "join Steve", "Steve: /ticket status 1", "Steve: /ticket mine"), "[Steve] Solved: true", "[Steve] You have a ticket that has  been solved. Its key is 1.");
	}

	@Test
	void deleteTicket() throws Exception {
		// The redstone block in slot 7 deletes the ticket. The second use is refused, Steve's
		// status finds nothing, and the Tickets menu opens empty.
		String out = run(folder, with(PICKED, "Alex: hold 7", "Alex: use", "Alex: use", "Steve: /ticket status 1", "Alex: hold 0", "Alex: use"));
		has(out, "[Alex] Steve's ticket has been removed.", NOT_PICKED, "[Steve] There is no ticket with an ID of 1", "[Alex] opened \"Tickets\" (54 slots): " + System.lineSeparator());
	}

	@Test
	void skullOfRemovedTicketAssignsNothing() throws Exception {
		// After the deletion, clicking the old skull must assign nothing and raise no error; the
		// nether star then reports that no ticket is picked.
		String out = run(folder, with(PICKED, "Alex: hold 7", "Alex: use", "Alex: click 10", "Alex: hold 3", "Alex: use"));
		assertEquals(1, out.split("You are now assigned to Steve").length - 1, out);
		has(out, NOT_PICKED);
		lacks(out, "Could not pass");
	}

	@Test
	void toolsNeedPickedTicket() throws Exception {
		// With no ticket picked, each of the four ticket tools (slots 3, 4, 7, 8) gives the
		// refusal and opens nothing.
		String out = run(folder, "join Alex", "op Alex", "Alex: /sm on", "Alex: hold 3", "Alex: use", "Alex: hold 4", "Alex: use", "Alex: hold 7", "Alex: use", "Alex: hold 8", "Alex: use");
		assertEquals(4, out.split(NOT_PICKED.replace("[", "\\[")).length - 1, out);
		lacks(out, "opened");
	}

	@Test
	void toolsMenu() throws Exception {
		// The bedrock in slot 1 opens the untitled Tools menu; its items sit at 10 and 28-31.
		has(run(folder, "join Alex", "op Alex", "Alex: /sm on", "Alex: hold 1", "Alex: use"), "[Alex] opened \"Chest\" (54 slots): 10=ARMOR_STAND x1 \"Toggle Invisibility\", "
				+ "28=WOOD_AXE x1 \"World Edit Wand\", 29=LOG x1, 30=WOOD_PICKAXE x1 \"LogBlock Tool\", 31=BEDROCK x1 \"LogBlock Block Tool\"" + System.lineSeparator());
	}

	@Test
	void toolsMenuClicks() throws Exception {
		String[] open = {"join Steve", "join Alex", "op Alex", "Alex: /sm on", "Alex: hold 1", "Alex: use"};
		// Two clicks on the armour stand hide Alex from every player, himself included, and show
		// him again; the axe click puts the named wand in slot 6.
		String out = run(folder, with(open, "Alex: click 10", "Alex: click 10", "Alex: click 28", "Alex: inv"));
		has(out, "[Steve] can no longer see Alex", "[Alex] can no longer see Alex", "[Steve] can see Alex again", "[Alex] can see Alex again", "[Alex] You now have the WorldEdit Wand!",
				"[Alex] Left click: select pos #1; Right click: select pos #2", "6=WOOD_AXE x1 \"WorldEdit wand\"");
		// Alex is kept so his HawkEye session can be checked after later runs.
		CommandSender alex = Play.plugin.getServer().getPlayer("Alex");
		out = run(folder, with(open, "Alex: click 29", "Alex: inv"));
		// Clicking the log, the HawkEye tool here, puts it in slot 6 and turns the session's tool
		// mode on.
		has(out, "[Alex] You now have the HawkEye Tool!", "[Alex] Left click a block or place the tool to get information", "6=LOG x1, 7=");
		assertTrue(SessionManager.getSession(alex).isUsingTool());
		out = run(folder, with(open, "Alex: click 30", "Alex: inv", "Alex: click 31", "Alex: inv"));
		has(out, "[Alex] You now have the LogBlock Tool!", "6=WOOD_PICKAXE x1 \"LogBlock Tool\"", "[Alex] You now have the LogBlock Block Tool!", "6=BEDROCK x1 \"LogBlock Block Tool\"");
		// Clicking the LogBlock tools, which are not HawkEye's tool, leaves tool mode off.
		assertFalse(SessionManager.getSession(alex).isUsingTool());
		// No click in the Tools menu is let through.
		assertEquals(0, out.split("InventoryClickEvent allowed").length - 1, out);
	}
}
