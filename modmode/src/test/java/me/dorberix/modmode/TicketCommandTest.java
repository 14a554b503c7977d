/*
 * The /ticket command: help, submit, status and mine, and tickets kept across a restart.
 */
package me.dorberix.modmode;

import static me.dorberix.modmode.Play.has;
import static me.dorberix.modmode.Play.lacks;
import static me.dorberix.modmode.Play.run;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TicketCommandTest {

	/**
	 * A fresh folder per test makes ticket ids start at 1; ticketsKeptAcrossRestart runs twice in
	 * the same one.
	 */
	@TempDir
	File folder;

	@Test
	void help() throws Exception {
		// A bare /ticket with no arguments is expected to print the help.
		has(run(folder, "join Steve", "Steve: /ticket"), "[Steve] Ticket command help for ModMode v1.0!", "[Steve] /ticket submit <reason> - Submit a ticket!",
				"[Steve] /ticket status <id> - Check the status of one of your tickets", "[Steve] /ticket mine - Get all the IDs of your tickets.");
	}

	@Test
	void submitNumbersTicketsForPlayersOnly() throws Exception {
		// The reason help is submitted as a ticket rather than showing help, and the submit with
		// no reason still gets id 3; the console is refused without using up an id.
		String out = run(folder, "join Steve", "Steve: /ticket submit lost my sword", "Steve: /ticket submit help", "ticket submit console", "Steve: /ticket submit");
		has(out, "[Steve] Successfully submitted your ticket with an ID of 1!", "[Steve] Successfully submitted your ticket with an ID of 2!",
				"[Steve] Successfully submitted your ticket with an ID of 3!",
				"[console] You must be a player to send that command.");
	}

	@Test
	void statusForOwnerAndOperatorOnly() throws Exception {
		// Steve moves before submitting, so the status should report the point he stood at then;
		// Alex is operator, Bob neither owner nor operator.
		String out = run(folder, "join Steve", "join Alex", "op Alex", "join Bob", "Steve: move 100 70 -20", "Steve: /ticket submit lost my sword",
				"Steve: /ticket status 1", "Alex: /ticket status 1", "Bob: /ticket status 1", "Bob: /ticket status", "Bob: /ticket status 01");
		for (String name : new String[] {"Steve", "Alex"}) {
			has(out, "[" + name + "] Status for ticket: 1", "[" + name + "] Location X: 100.0", "[" + name + "] Location Y: 70.0", "[" + name + "] Location Z: -20.0",
					"[" + name + "] Location World: world", "[" + name + "] Health: 20.0", "[" + name + "] hunger: 20", "[" + name + "] EXP: 0.0",
					"[" + name + "] Gamemode: SURVIVAL", "[" + name + "] Reason: lost my sword", "[" + name + "] Solved: false");
		}
		// The id is matched as written, so 01 does not find ticket 1.
		has(out, "[Bob] That ticket does not belong to you!", "[Bob] You must put the ID of the ticket!", "[Bob] There is no ticket with an ID of 01");
		lacks(out, "[Bob] Status");
	}

	@Test
	void mineListsOwnTickets() throws Exception {
		// Tickets of both players share one counter: Steve gets 1 and 3, Bob 2.
		String out = run(folder, "join Steve", "join Bob", "Steve: /ticket submit one", "Bob: /ticket submit two", "Steve: /ticket submit three",
				"Steve: /ticket mine", "join Alex", "Alex: /ticket mine");
		has(out, "[Steve] You have a ticket that has not been solved. Its key is 1.", "[Steve] You have a ticket that has not been solved. Its key is 3.",
				"[Alex] No tickets could be found for you!");
		lacks(out, "Its key is 2.");
	}

	@Test
	void ticketsKeptAcrossRestart() throws Exception {
		run(folder, "join Steve", "Steve: give DIAMOND 3", "Steve: /ticket submit lost my sword");
		// The same folder again: ticket 1 is still readable, numbering goes on at 2, and the
		// inventory Alex opens still holds the three diamonds given in the first run, at slot 36.
		String out = run(folder, "join Steve", "Steve: /ticket status 1", "Steve: /ticket submit again", "join Alex", "op Alex", "Alex: /sm on",
				"Alex: use", "Alex: click 10", "Alex: hold 4", "Alex: use");
		has(out, "[Steve] Reason: lost my sword", "[Steve] Successfully submitted your ticket with an ID of 2!", "[Alex] opened \"Steve's Inventory\" (45 slots): 36=DIAMOND x3");
	}
}
