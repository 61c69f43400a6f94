/*
 * Runs the plug-in end to end. A test may first write an edited config.yml; run then starts the
 * built classes on StandInServer in a temporary plugins folder, feeds it console lines, and the
 * printed text is checked. config has to come before the first run, since the plug-in reads its
 * files on start. Tags live in the static Variables.hitcd map, which outlives each test, so it is
 * emptied first. A tick is 50 ms, so "wait 1.2" holds the next line back 24 ticks.
 */
package me.velrevan.SimpleCombatLog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import me.velrevan.SimpleCombatLog.Listeners.Variables;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in on the stand-in server and drives it with console lines. */
class SimpleCombatLogTest {

	/**
	 * Chat lines as the server prints them: the player's name in brackets, then the message
	 * without colour codes.
	 */
	private static final String TAGGED = "[B] [Combat] You were hit by A and are now in combat.";
	private static final String TAGGER = "[A] [Combat] You hit B and are now in combat.";

	@TempDir
	File plugins;
	/**
	 * Holds all output since the test began, so each run returns the whole history.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void clearTags() {
		Variables.hitcd.clear();
	}

	/** Writes the default config.yml into the data folder with each pair of texts replaced. */
	private void config(String... edits) throws Exception {
		String text = Files.readString(Path.of("src/main/resources/config.yml"));
		for (int i = 0; i < edits.length; i += 2) {
			// A missing search text fails here, so a changed default file cannot leave a setting
			// silently unedited.
			assertTrue(text.contains(edits[i]), edits[i]);
			text = text.replace(edits[i], edits[i + 1]);
		}
		Files.createDirectories(plugins.toPath().resolve("SimpleCombatLog"));
		Files.writeString(plugins.toPath().resolve("SimpleCombatLog/config.yml"), text);
	}

	/** Starts the plug-in from target/classes on first use, runs the lines and gives all output so far. */
	private String run(String... lines) throws Exception {
		// JUnit makes a new instance for each test, so each test loads the plug-in once; setting
		// server to null forces a fresh load that re-reads the files.
		if (server == null) {
			server = new StandInServer(new PrintStream(out, true), plugins);
			server.load(new File("target/classes"));
		}
		server.run(new StringReader(String.join("\n", lines)));
		return out.toString();
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces: "xAB" split on "AB" gives ["x", ""] and a count of
		// 1, where the default limit would give 0.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	private static void assertSeen(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text.contains(part), () -> part + " not in:\n" + text);
		}
	}

	@Test
	void startSavesTheDefaultFilesAndKeepsEditedOnes() throws Exception {
		run();
		Path lang = plugins.toPath().resolve("SimpleCombatLog/lang.yml");
		assertTrue(Files.exists(plugins.toPath().resolve("SimpleCombatLog/config.yml")));
		// The edit survives a restart because ConfigFile copies the default only when no file
		// exists.
		Files.writeString(lang, Files.readString(lang).replace("&8[&cCombat&8]", "&8[Edited]"));
		server = null;
		assertSeen(run("hit A B"), "[B] [Edited] You were hit by A");
		assertTrue(Files.readString(lang).contains("&8[Edited]"));
	}

	@Test
	void meleeHitTagsBothPlayersAndCountsDown() throws Exception {
		// With the default Timer of 15, the 24 ticks of "wait 1.2" cover two action-bar updates,
		// 14s then 13s.
		String text = run("hit A B", "wait 1.2");
		assertSeen(text, "CONSOLE issued server command: /say B is now in combat", TAGGED,
				"CONSOLE issued server command: /say A is now in combat", TAGGER,
				"[A action bar] Combat: 14s left", "[B action bar] Combat: 14s left",
				"[A action bar] Combat: 13s left", "[B action bar] Combat: 13s left");
	}

	@Test
	void projectileHitTagsShooterAndTarget() throws Exception {
		assertSeen(run("shoot A B", "wait 0.2"), "/say A is now in combat", TAGGER, "/say B is now in combat", TAGGED,
				"[A action bar] Combat: 14s left", "[B action bar] Combat: 14s left");
	}

	@Test
	void taggedPlayerCannotRunABlockedCommand() throws Exception {
		// The first /spawn comes before any tag; once tagged, /spawn is refused with arguments and
		// in upper case, but /spawnpoint is not.
		assertSeen(run("cmd A /spawn", "hit A B", "cmd A /spawn", "cmd A /spawn arg", "cmd A /SPAWN", "cmd A /spawnpoint"),
				"cmd A /spawn: went through", "[A] [Combat] You cannot use this command in combat.\ncmd A /spawn: cancelled",
				"cmd A /spawn arg: cancelled", "cmd A /SPAWN: cancelled", "cmd A /spawnpoint: went through");
	}

	@Test
	void taggedPlayerCannotUseAnEnderPearl() throws Exception {
		assertSeen(run("hit A B", "tp A ENDER_PEARL", "tp A COMMAND"),
				"[A] [Combat] You cannot use ender pearls in combat.\ntp A ENDER_PEARL: cancelled", "tp A COMMAND: went through");
	}

	@Test
	void taggedPlayerCannotEatChorusFruit() throws Exception {
		assertSeen(run("hit A B", "tp A CHORUS_FRUIT", "tp A COMMAND"),
				"[A] [Combat] You cannot eat chorus fruit in combat.\ntp A CHORUS_FRUIT: cancelled", "tp A COMMAND: went through");
	}

	@Test
	void taggedPlayerCannotTeleport() throws Exception {
		// Teleport is false in the default file, so it is turned on here.
		config("Teleport: false", "Teleport: true");
		assertSeen(run("tp A COMMAND", "hit A B", "tp A COMMAND"),
				"tp A COMMAND: went through", "[A] [Combat] You cannot teleport in combat.\ntp A COMMAND: cancelled");
	}

	@Test
	void taggedPlayerCannotGlideButMayStop() throws Exception {
		// A to D glide while untagged; the hit and the shot end each glide, and A then cannot
		// start again.
		String text = run("glide A", "glide B", "glide C", "glide D", "hit A B", "shoot C D", "glide A");
		assertSeen(text, "A gliding: false\n[A] [Combat] You cannot glide in combat.", "B gliding: false", "C gliding: false",
				"D gliding: false", "[A] [Combat] You cannot glide in combat.\nglide A: cancelled");
		run("glide E");
		// Tags E directly, a minute ahead, while E glides, to show that stopping a glide is let
		// through.
		Variables.hitcd.put("E", System.currentTimeMillis() + 60000);
		assertSeen(run("glide E"), "glide E: went through\nE gliding: false");
	}

	@Test
	void taggedPlayerCannotFly() throws Exception {
		String text = run("fly A", "fly B", "fly C", "fly D", "hit A B", "shoot C D", "fly A");
		assertSeen(text, "A flying: false\n[A] [Combat] You cannot fly in combat.", "B flying: false", "C flying: false",
				"D flying: false", "[A] [Combat] You cannot fly in combat.\nfly A: cancelled");
	}

	@Test
	void taggedPlayerWhoQuitsIsKilled() throws Exception {
		String text = run("hit A B", "quit A", "quit C");
		assertSeen(text, "A left the game\nA health: 0.0\nA died");
		assertFalse(text.contains("C health"));
	}

	@Test
	void deathClearsTheTagAndStopsTheCountdown() throws Exception {
		// The deaths fall in the shot's tick, before any update; one 14s line each after the new
		// hit shows the first countdowns ended.
		String text = run("shoot A B", "die A", "die B", "cmd B /spawn", "wait 0.2", "hit A B", "wait 1.2");
		assertSeen(text, "cmd B /spawn: went through");
		assertEquals(1, count(text, "[A action bar] Combat: 14s left"), text);
		assertEquals(1, count(text, "[B action bar] Combat: 14s left"), text);
	}

	@Test
	void kickClearsTheTagWithoutAnUntagMessage() throws Exception {
		config("Timer: 15", "Timer: 1");
		// With a one-second Timer, "wait 2" outlasts the tag: B is untagged as usual, while the
		// kicked A is neither killed nor told.
		String text = run("hit A B", "kick A", "wait 2");
		assertFalse(text.contains("A health"), text);
		assertFalse(text.contains("[A] [Combat] You are no longer in combat."), text);
		assertSeen(text, "[B] [Combat] You are no longer in combat.");
	}

	@Test
	void switchesTurnedOffLeaveTheirActionAlone() throws Exception {
		config("EnderPearl: true", "EnderPearl: false", "ChorusFruit: true", "ChorusFruit: false", "Elytra: true", "Elytra: false",
				"Flight: true", "Flight: false", "Kill_On_Leave: true", "Kill_On_Leave: false", "Reset_Timer_On_Death: true", "Reset_Timer_On_Death: false");
		String text = run("glide A", "fly B", "hit A B", "tp A ENDER_PEARL", "tp A CHORUS_FRUIT", "tp A COMMAND", "glide B", "fly A",
				"die B", "cmd B /spawn", "quit A");
		// The only expected cancel is B's /spawn, since with Reset_Timer_On_Death off B stays
		// tagged after dying.
		assertEquals(1, count(text, ": cancelled"), text);
		assertSeen(text, TAGGED, TAGGER, "cmd B /spawn: cancelled", "B gliding: true", "A flying: true");
		assertFalse(text.contains("gliding: false") || text.contains("flying: false") || text.contains("A health"), text);
	}

	@Test
	void selfHitsAndShotsWithoutAPlayerTagNobody() throws Exception {
		String text = run("hit A A", "shoot A A", "shoot - A", "cmd A /spawn");
		assertFalse(text.contains("issued server command"), text);
		assertSeen(text, "cmd A /spawn: went through");
	}

	@Test
	void secondHitRefreshesTheExpiryOnlyAndTheTagEndsAfterTimer() throws Exception {
		config("Timer: 15", "Timer: 1");
		// The first two hits share a tick and the third is 10 ticks later; the run ends 16 ticks
		// after it, 26 after the first, past the 20-tick Timer, so only a refresh keeps the tag.
		// The wait 1 that follows passes the new expiry.
		String text = run("hit A B", "hit A B", "wait 0.5", "hit A B", "wait 0.8");
		assertEquals(1, count(text, TAGGED));
		assertEquals(1, count(text, TAGGER));
		assertEquals(2, count(text, "issued server command"));
		assertFalse(text.contains("no longer in combat"), text);
		assertSeen(run("wait 1"), "[A] [Combat] You are no longer in combat.", "[B] [Combat] You are no longer in combat.");
	}
}
