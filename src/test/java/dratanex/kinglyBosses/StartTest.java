/*
 * Checks start-up counts and version warnings, the log file, and /kboss reload by running the
 * server and reading its output and files.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startCountsTheDefaultFilesAndWarnsOpsOfOutdatedOnes() throws Exception {
        // ConfigVersion 0.9 is below 1.0, so the outdated warning goes to the console and to the
        // operator Op.
        ServerRun run = new ServerRun().set("config.yml", "ConfigVersion", 0.9).play("join Op op", "join Bob");
        run.shows("Boss Entities: 2 loaded", "Boss Groups: 1 loaded", "Boss Worlds: 1 loaded",
                "Custom Attacks: 6 loaded", "Special Items: 2 loaded", "Mythic Mobs: 1 loaded",
                "[console] [Timer] Timer 'ignis' started for 600 seconds.",
                "[console] [KinglyBosses] Attention! Settings is OUTDATED (V: 0.9 < 1.0)",
                "[Op] [KinglyBosses] Attention! Settings is OUTDATED (V: 0.9 < 1.0)");
        // Bob, who is not an operator, gets no message at all, and only the settings file is
        // reported outdated.
        run.hides("[Bob] ", "Attention! Items");

        // a server whose platform charset is not UTF-8 still writes the default files as they are
        Path folder = Files.createTempDirectory("kinglybosses");
        // A separate JVM, whose default charset is ISO-8859-1, runs Main on a new folder. Its
        // output is discarded and only the files it writes are checked.
        Process latin = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=ISO-8859-1", "-cp", System.getProperty("java.class.path"), "org.bukkit.craftbukkit.Main", folder.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Closing standard input ends the server's console input at once, so the process can exit,
        // and waitFor must then return 0.
        latin.getOutputStream().close();
        assertEquals(0, latin.waitFor());
        String messages = Files.readString(folder.resolve("plugins/KinglyBosses/Messages/es_mx.yml"));
        // Daño must keep its ñ, which would come out garbled if the file were written in the
        // platform charset.
        assertTrue(messages.contains("&6Top de Daño"), messages);
    }

    @Test
    void logFileRecordsUntilLogsAreTurnedOff() throws Exception {
        // Clicking 15 and then 12 in the menu turns logging off, so the later frost spawn must not
        // reach the log.
        ServerRun run = new ServerRun().play(
                "join Steve op", "cmd Steve kboss spawn ignis",
                "cmd Steve kboss menu", "click Steve 15", "click Steve 12", "cmd Steve kboss spawn frost");
        String log = run.file("logs/kinglybosses.log");
        // The log must begin with a bracketed date and time followed by the enabled line.
        assertTrue(log.matches("(?s)\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] KinglyBosses enabled successfully\\..*"), log);
        assertTrue(log.contains("] Attempting to spawn boss: ignis"), log);
        assertFalse(log.contains("frost"), log);
    }

    @Test
    void reloadReadsTheSettingsAgainAndForgetsTheDamageDealt() throws Exception {
        // Clicks 15 and 10 turn debug mode on in the settings, but debug lines are expected only
        // after reload re-reads it. Alex's 50 damage is dropped by the reload, and Bob's 100 then
        // finishes the 150-health ignis alone.
        ServerRun run = new ServerRun().set("boss.yml", "bosses.ignis.attacks", List.of()).play(
                "join Alex op", "join Bob",
                "cmd Alex kboss menu", "click Alex 15", "click Alex 10",
                "cmd Alex kboss spawn ignis", "hit Alex Ignis 50",
                "cmd Alex kboss reload", "hit Bob Ignis 100");
        run.shows("[Alex] [KinglyBosses] Configuration reloaded.", "[broadcast] #1 Bob - 100.0 damage");
        run.hides("Alex - ");
        assertFalse(run.after("hit Alex Ignis 50").contains("[KinglyBosses-Debug]"));
        assertTrue(run.after("hit Bob Ignis 100").contains("[KinglyBosses-Debug]"));
    }
}
