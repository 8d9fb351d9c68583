/*
 * Each test writes a script of console lines, runs it through a fresh org.bukkit.Server whose data
 * folder is a JUnit temporary folder, and checks the text that the server printed. The run helper
 * clears the plugin's static speedrunner list and writes config.yml when given overrides. It then
 * sends System.out to a buffer while the console loop runs and returns the buffered text, and
 * expect checks that each given part occurs in it. A script line is a slash command from the
 * console, a player action written as a name followed by the action, or one of tick, join and
 * dragon die. Each printed line is tagged [all], [console], [tab], [show] or with the name of the
 * player who received it.
 */
package Melrovel;

import static Melrovel.Plugin.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in through the stand-in server's console, one test a job.
 */
@Timeout(value = 20,threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MelrovelTest {
	/**
	 * JUnit gives each test method its own empty folder, so files the plugin writes under
	 * plugins/Melrovel never reach another test; the two runs inside one test do share it, which
	 * languages relies on.
	 */
	@TempDir
	File folder;

	/** Runs the lines with the bundled config.yml, whose keys the given config overrides, and gives what is printed. */
	String run(String config, String lines) throws Exception {
		// Plugin.speedrunners is static and outlives each Server, so without this clear a
		// speedrunner added in one run would still be listed in the next.
		speedrunners.clear();
		// With a null config nothing is written, so the plugin starts from whatever config.yml the
		// folder already holds, or from none on a test's first run.
		if (config != null) {
			File file = new File(folder,"plugins/Melrovel/config.yml");
			file.getParentFile().mkdirs();
			// The overrides come after the bundled text, so a key already in the bundled file
			// appears twice, and SnakeYAML keeps the later value.
			Files.writeString(file.toPath(),new String(getClass().getResourceAsStream("/config.yml").readAllBytes()) + config);
		}
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Server.print goes through System.out on each call, so every tagged line printed while
		// the console runs lands in this buffer.
		System.setOut(new PrintStream(bytes,true));
		try {
			// The console returns when the input runs out and then calls onDisable, so every
			// script ends with the plugin disabled; the closing [all] line in the expected outputs
			// comes from that step.
			new Server(folder).console(new BufferedReader(new StringReader(lines)));
		} finally {
			// Restored in finally so that a failing run does not leave later output, JUnit's
			// included, going into the buffer.
			System.setOut(out);
		}
		return bytes.toString();
	}

	/**
	 * Each part only has to occur somewhere in the output, in any order; on failure the whole
	 * output becomes the assertion message.
	 */
	static void expect(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part),out);
		}
	}

	@Test
	void enableAndDisable() throws Exception {
		// The bare /melrovel has no subcommand; after start, H's first click picks A, and one tick
		// later H's compass target is A's position at 5 64 0.
		String out = run(null,"/melrovel\njoin A\njoin H\n/melrovel speedrunners add A\n/melrovel start\nH click\nA goto world 5 64 0\ntick\nH show\n");
		// run(null, ...) wrote no files, so both of these were created by the plugin itself.
		assertTrue(new File(folder,"plugins/Melrovel/config.yml").exists() && new File(folder,"plugins/Melrovel/languages/en.yml").exists());
		expect(out,"[console] Incomplete command.","[H] Your compass now tracks A.","target world 5.0 64.0 0.0","[all] \n");
		// started is false again because the console's end disabled the plugin, and that stopped
		// the running game.
		assertFalse(started);
	}

	@Test
	void languages() throws Exception {
		// language: xx names no language file, yet the console still gets the English text.
		expect(run("language: xx\n","/melrovel\n"),"[console] Incomplete command.");
		// The first run's files are still here: this replaces its en.yml with YAML that cannot be
		// parsed, and config.yml, which run(null, ...) does not rewrite, still says language: xx.
		Files.writeString(new File(folder,"plugins/Melrovel/languages/en.yml").toPath(),"command: [");
		// With the English file unreadable, the message key itself is printed in place of its
		// text.
		expect(run(null,"/melrovel\n"),"[console] command.incomplete\n[all] \n");
	}

	@Test
	void startAndStop() throws Exception {
		String out = run("compass-delay: 1\n","""
				/melrovel stop
				join A
				join H
				/melrovel start
				/melrovel speedrunners add A
				A hold stone
				H hurt 5
				/melrovel start
				/melrovel start
				A show
				H show
				H click
				tick
				/melrovel stop
				H show
				""");
		// A's show line is followed straight by H's, so start emptied A's inventory, which held
		// stone, and raised A's saturation from 5 to 20. H is back to 20 health and 20 food after
		// hurt 5 and has a new hunter compass in slot 0. After stop H holds nothing, and the bar
		// stays hidden at 0.05, one tick of twenty with compass-delay 1.
		expect(out,"[console] No game is running.\n","[console] Add a speedrunner first.\n","[all] The game has started!\n[console] The game has already started.\n",
				"saturation 20.0, SURVIVAL\n[show] H at","health 20.0, food 20, saturation 20.0, SURVIVAL\n[show] slot 0: COMPASS 1 [melrovel:hunter] lodestone null\n[H]",
				"[all] The game has stopped.\n","SURVIVAL\n[show] bar Locating A 0.05 hidden\n");
	}

	@Test
	void speedrunnerList() throws Exception {
		// Pins the exact order: list gives a count and then one name per line, and add or remove
		// with no name is incomplete. An unknown name and removing a non-speedrunner both give No
		// such player, and once a game runs, add and remove are both refused.
		assertEquals("""
				[all] A is now a speedrunner.
				[all] B is now a speedrunner.
				[console] Speedrunners (2):
				[console] A
				[console] B
				[all] A is no longer a speedrunner.
				[console] Speedrunners (1):
				[console] B
				[console] Incomplete command.
				[console] Incomplete command.
				[console] No such player.
				[console] No such player.
				[console] B is already a speedrunner.
				[console] Unknown command.
				[console] Incomplete command.
				[console] Unknown command.
				[all] The game has started!
				[console] The speedrunners cannot change during a game.
				[console] The speedrunners cannot change during a game.
				[all]\s
				""",run(null,"""
				join A
				join B
				join C
				/melrovel speedrunners add A
				/melrovel speedrunners add B
				/melrovel speedrunners list
				/melrovel speedrunners remove A
				/melrovel speedrunners list
				/melrovel speedrunners add
				/melrovel speedrunners remove
				/melrovel speedrunners add Z
				/melrovel speedrunners remove C
				/melrovel speedrunners add B
				/melrovel speedrunners x
				/melrovel speedrunners
				/melrovel x
				/melrovel start
				/melrovel speedrunners add C
				/melrovel speedrunners remove B
				"""));
	}

	@Test
	void tabCompletion() throws Exception {
		// A trailing space asks for the next word, so /melrovel followed by a space lists every
		// subcommand; remove offers only speedrunners (A) and add only players who are not (B).
		assertEquals("[all] A is now a speedrunner.\n[tab] speedrunners start stop\n[tab] start stop\n[tab] add remove list\n[tab] remove\n[tab] B\n[tab] A\n[all] \n",run(null,"""
				join A
				join B
				/melrovel speedrunners add A
				A tab /melrovel\s
				A tab /melrovel st
				A tab /melrovel speedrunners\s
				A tab /melrovel speedrunners r
				A tab /melrovel speedrunners add\s
				A tab /melrovel speedrunners remove\s
				"""));
	}

	@Test
	void compassTracking() throws Exception {
		String start = "join A\njoin B\njoin H\n/melrovel speedrunners add A\n/melrovel speedrunners add B\n/melrovel start\n";
		// After A moves to the nether, H's compass keeps world 10 64 0, the last position seen in
		// H's world. Clicking then cycles B, A, B, and a plain stack of 3 compasses clicked from
		// the off hand gets the hunter tag in slot 36.
		expect(run(null,start + """
				A goto world 10 64 0
				H click
				tick
				A goto world_nether 1 64 1
				tick
				H show
				H click
				H click
				H drop
				H offhand compass 3
				H click
				H show
				"""),"lodestone world 10.0 64.0 0.0\n[H] Your compass now tracks B.\n[H] Your compass now tracks A.\n[H] Your compass now tracks B.\n","slot 36: COMPASS 3 [melrovel:hunter]");
		// Eleven ticks give 11/20 = 0.55 while the compass still shows A's old spot at 0 64 0.
		// After 23 ticks the target is A's new position, and with stone in hand the bar drops to
		// 0.00 and hides.
		expect(run("compass-delay: 1\nhold-compass-to-track: true\n",start + "H click\ntick\nA goto world 10 64 0\ntick 10\nH show\ntick 12\nH show\nH hold stone\ntick\nH show\n"),
				"lodestone world 0.0 64.0 0.0\n[show] bar Locating A 0.55 visible\n",
				"target world 10.0 64.0 0.0","bar Locating A 0.00 hidden");
		// With team-tracking, H's cycle also reaches G, who joined after the start, and
		// speedrunner A's click tracks the other speedrunner, B.
		expect(run("team-tracking: true\n",start + "join G\nH click\nH click\nH click\nA click\n"),
				"[H] Your compass now tracks A.\n[H] Your compass now tracks B.\n[H] Your compass now tracks G.\n[A] Your compass now tracks B.\n");
	}

	@Test
	void compassUpkeep() throws Exception {
		String out = run("compass-delay: 1\n","""
				join A
				join H
				/melrovel speedrunners add A
				/melrovel start
				H click
				tick
				join A
				join H
				A goto world 7 64 0
				tick 22
				H show
				H drop
				A pickup
				H offhand stone
				H die
				H pickup
				H respawn
				H show
				A show
				A die
				""");
		// Both players rejoin as new objects, yet 22 ticks later H's compass points at A's new
		// spot. A's pickup leaves A holding nothing and the dropped compass off the ground, so H's
		// pickup puts only the stone into slot 0. After respawn, slot 1 holds a compass with no
		// lodestone, and A's death then ends the game.
		expect(out,"lodestone world 7.0 64.0 0.0\n[show] bar Locating A",
				"[show] slot 0: STONE 1 []\n[show] slot 1: COMPASS 1 [melrovel:hunter] lodestone null\n[show] bar Locating A",
				"SURVIVAL\n[all] The hunters win!\n");
	}

	@Test
	void endOfGame() throws Exception {
		String start = "join A\njoin B\n/melrovel speedrunners add A\n/melrovel speedrunners add B\n";
		// The dragon dies while both speedrunners are in world and no win is announced; A's death
		// moves H's compass on to B and leaves A a spectator, and B's death gives the hunters the
		// win.
		expect(run(null,start + "join H\n/melrovel start\nH click\ndragon die\nA die\nA show\nB die\n"),
				"[H] Your compass now tracks A.\n[H] Your compass now tracks B.\n[show] A at","SPECTATOR\n[all] The hunters win!\n");
		// B is in world_the_end when the dragon dies, so the speedrunners win though A is dead;
		// B's team-tracking compass has no lodestone while A is in another world.
		expect(run("team-tracking: true\n",start + "/melrovel start\nB goto world_the_end 0 64 0\nB show\nA die\nB show\ndragon die\n"),
				"lodestone null\n[show] B at world_the_end","SURVIVAL\n[all] The speedrunners win!\n");
	}
}
