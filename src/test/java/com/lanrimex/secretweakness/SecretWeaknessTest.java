// Starts the plug-in on the stand-in server as a server does and reads what console lines show.
package com.lanrimex.secretweakness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets its own temp folder and its own server. The server is only created on the first
 * console call, so data() must run before it.
 */
class SecretWeaknessTest {

    // Each weakness's situation once, for Alice
    private static final String[] TRIGGERS = {
            "join Bob", "damage Alice FIRE 11", "shoot Alice", "hit Alice Bob", "time 13000", "tick 20"
    };

    /**
     * JUnit makes a new empty directory for each test and treats it as the server root, so
     * data.yml and config.yml never carry over between tests.
     */
    @TempDir
    File dir;
    /**
     * Collects every console and player line; console() clears it before each batch, so a result
     * covers only that batch.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    // Pairs of player name and saved weakness, written to data.yml before the start
    private void data(String... entries) throws Exception {
        String yaml = "";
        for (int i = 0; i < entries.length; i += 2) {
            // Ids use the same name hash as the stub Player, and for these ASCII names the default
            // charset gives the same bytes, so Alice's entry matches her on join. The value is
            // pasted raw into a flow mapping, which lets a caller add keys, as in "GHOST,
            // discovered: true".
            yaml += UUID.nameUUIDFromBytes(entries[i].getBytes()) + ": {weakness: " + entries[i + 1] + "}\n";
        }
        // The server builds the data folder as plugins/ plus the plugin's declared name, so the
        // file lands where the plugin will read it.
        Files.writeString(Files.createDirectories(dir.toPath().resolve("plugins/SecretWeakness")).resolve("data.yml"), yaml);
    }

    private String console(String... lines) throws Exception {
        // Loading enables the plugin, which reads data.yml at that moment. The server is then kept
        // for the rest of the test, so later batches see the same players and state.
        if (server == null) {
            server = new Server(dir, new PrintStream(out, true));
            server.load(getClass().getClassLoader());
        }
        out.reset();
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString();
    }

    private static int count(String text, String part) {
        // With limit -1 trailing empty strings are kept, so a match at the very end still counts:
        // "aXbX" split on "X" gives 3 pieces, a count of 2. The part is a regex, which is why
        // callers escape "]".
        return text.split(part, -1).length - 1;
    }

    @Test
    void fireDamageIsAnnouncedOnceAndWeakensEachTime() throws Exception {
        data("Alice", "FIRE");
        // FALL does nothing for a FIRE weakness. FIRE, FIRE_TICK and LAVA each weaken, but only
        // the first of them reveals the weakness.
        String out = console("join Alice", "damage Alice FALL 1", "damage Alice FIRE 1",
                "damage Alice FIRE_TICK 1", "damage Alice LAVA 1");
        assertTrue(out.contains("DISCOVERED\n[Alice] ----------\n[Alice] \n[Alice] Your weakness is FIRE.\n"
                + "[Alice] Fire and lava weaken you.\n[Alice] \n[Alice] Use /weakness to see it again."));
        assertEquals(1, count(out, "DISCOVERED"));
        assertEquals(3, count(out, "effect WEAKNESS 160 1"));
    }

    @Test
    void projectilesSlowArchersAndPlayerMeleeWeakensFighters() throws Exception {
        data("Alice", "ARCHER", "Bob", "FIGHTER");
        // "hit X Y" means Y strikes X. So only the shot at Alice (ARCHER) and Alice's blow on Bob
        // (FIGHTER) match a weakness, which gives exactly two effects.
        String out = console("join Alice", "join Bob", "hit Alice Bob", "shoot Bob", "shoot Alice", "hit Bob Alice");
        assertTrue(out.contains("[Alice] effect SLOWNESS 100 1") && out.contains("[Bob] effect WEAKNESS 120 0"));
        assertEquals(2, count(out, "effect"));
    }

    @Test
    void nightWeakensOnlyAtNightOutsideTheNetherAndSpectatorMode() throws Exception {
        data("Alice", "NIGHT", "Bob", "NIGHT", "Carol", "NIGHT");
        // The first tick 20 runs from daytime 0 and the second from 23000, and neither gives an
        // effect. Only the run from 13000 does, and then only for Alice, because Bob is a
        // spectator and Carol is in the nether.
        String out = console("join Alice", "join Bob", "join Carol", "mode Bob spectator",
                "world Carol nether", "tick 20", "time 23000", "tick 20", "time 13000", "tick 20");
        assertTrue(out.contains("[Alice] effect WEAKNESS 60 0"));
        assertEquals(1, count(out, "effect"));
    }

    @Test
    void lowHealthWeakensOnTheNextTickAndEachSecondUntilDisabled() throws Exception {
        data("Alice", "FRAGILE");
        // Health 15 after the first fall gives nothing over 20 ticks. The second fall brings it to
        // 10, after which one tick gives the effect, and 19 more ticks give exactly one more.
        assertEquals(0, count(console("join Alice", "damage Alice FALL 5", "tick 20", "damage Alice FALL 5"), "effect"));
        assertEquals(1, count(console("tick 1"), "effect WEAKNESS 60 0"));
        assertEquals(1, count(console("tick 19"), "effect WEAKNESS 60 0"));
        server.disable();
        // Empty output after disable shows that the repeating check no longer runs.
        assertEquals("", console("tick 100"));
    }

    @Test
    void weaknessAndDiscoverySurviveARestart() throws Exception {
        console("join Alice");
        // TRIGGERS covers every weakness's situation, so whatever random weakness Alice got,
        // exactly one line reveals it. "join Bob" comes first because "hit Alice Bob" needs him.
        assertEquals(1, count(console(TRIGGERS), "Alice\\] Your weakness is "));
        String gui = console("Alice /weakness");
        assertTrue(gui.contains("Status: Discovered"));
        server.disable();
        // Dropping the server makes console() build a new one that reads data.yml again, as after
        // a restart. An identical GUI shows that both the weakness and the discovered flag were
        // written on disable.
        server = null;
        assertEquals(gui, console("join Alice", "Alice /weakness"));
    }

    @Test
    void unknownSavedWeaknessIsReplacedOnJoin() throws Exception {
        // The injected discovered: true must not survive the replacement. The GUI shows the
        // undiscovered book, and the triggers reveal the weakness once again.
        data("Alice", "GHOST, discovered: true");
        assertTrue(console("join Alice", "Alice /weakness").contains("slot 13: KNOWLEDGE_BOOK"));
        assertEquals(1, count(console(TRIGGERS), "Alice\\] Your weakness is "));
    }

    @Test
    void guiShowsTheWeaknessOnceDiscoveredAndCancelsClicksInIt() throws Exception {
        data("Alice", "FIRE");
        String out = console("join Alice", "click Alice 13", "drag Alice", "Alice /weakness", "click Alice 13", "drag Alice");
        // Before /weakness no GUI is open, so clicks and drags are left alone; once it is open,
        // both are cancelled.
        assertTrue(out.startsWith("[Alice] not cancelled\n[Alice] not cancelled\n[Alice] inventory Your Secret Weakness, 27 slots\n"));
        assertTrue(out.endsWith("Undiscovered]\n[Alice] slot 14: GRAY_STAINED_GLASS_PANE \" \" []\n[Alice] cancelled\n[Alice] cancelled\n"));
        assertTrue(out.contains("slot 13: KNOWLEDGE_BOOK \"❓ Secret Weakness\""));
        assertTrue(console("damage Alice LAVA 1", "Alice /weakness").contains("slot 13: BLAZE_POWDER \"🔥 FIRE\" "
                + "[Fire is your weakness., , Trigger:, Taking fire or lava damage., , Status: Discovered]"));
    }

    @Test
    void reloadNeedsThePermissionAndOtherArgumentsShowTheUsage() throws Exception {
        // The first call enables the plugin, which writes its config.yml, so the file exists
        // before the test edits it.
        console("join Bob", "console /weakness");
        Path config = dir.toPath().resolve("plugins/SecretWeakness/config.yml");
        Files.writeString(config, Files.readString(config).replace("Only players can", "Just players"));
        // Bob is not op and so lacks the permission, and "open" is not an argument the command
        // knows, so the usage is printed. The edited text is not yet used: the console still gets
        // the old message until /weakness reload.
        assertEquals("[Bob] You do not have permission to do that.\n[console] Only players can use this command.\n"
                + "[Bob] /weakness [reload]\n", console("Bob /weakness reload", "console /weakness", "Bob /weakness open"));
        assertEquals("[console] SecretWeakness config reloaded.\n[console] Just players use this command.\n",
                console("console /weakness reload", "console /weakness"));
    }
}
