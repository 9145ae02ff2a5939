/*
 * Checks boss attacks end to end. Each test edits boss.yml and attacks.yml through ServerRun,
 * plays console lines (join, cmd, hit, move, tick, blocks) and searches the printed output. The
 * attacking helper gives ignis exactly the named attacks, each with probability 1. Together the
 * tests cover reach by distance, targets chosen by damage ranking, minion drops, cages and their
 * removal, combos and heal. The last test drives Main.run directly to check a block movement.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import dratanex.kinglyBosses.Boss.attacks.Attacks.BlockMovementPlugin;
import dratanex.kinglyBosses.util.config.YamlDoc;
import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;

/** The attack scheduler runs the attacks of the living bosses on the first tick, then every 30 seconds. */
class AttackTest {

    /**
     * Each call makes a fresh ServerRun. The constructor's checked exception is wrapped in
     * IllegalStateException so the helper can be chained inline.
     */
    private static ServerRun attacking(String... attacks) {
        try {
            ServerRun run = new ServerRun().set("boss.yml", "bosses.ignis.attacks", List.of(attacks));
            for (String attack : attacks) run.set("attacks.yml", "attacks." + attack + ".probability", 1);
            return run;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void physicalAndMagicalAttacksStrikeThePlayersNearTheBoss() throws Exception {
        // Near joins at 95 64 95, close to the 100 64 100 where ignis appears, and Far joins
        // without coordinates. The single tick is enough for the first attack run.
        ServerRun run = attacking("fire_slam", "flame_curse").play(
                "join Near 95 64 95", "join Far", "cmd Near kboss spawn ignis", "tick 1");
        // Entity 3 is the boss, since Near and Far took the first two entity ids. The damage comes
        // from fire_slam and the wither from flame_curse.
        run.shows("Near took 6.0 damage from entity 3 WITHER_SKELETON", "Near gains WITHER amplifier 1 for 100 ticks");
        run.hides("Far took", "Far gains");
    }

    @Test
    void magicalAttacksReachDamagersOrOnlyTheTopThree() throws Exception {
        // A to D deal 40, 30, 20 and 10, ranking them in that order. Eve stands next to the boss
        // at 99 64 99 but deals nothing. nick gives A a coloured display name, while the
        // expectations keep using A.
        String[] fight = {"join A", "join B", "join C", "join D", "join Eve 99 64 99", "nick A &cSir A", "cmd A kboss spawn ignis",
                "hit A Ignis 40", "hit B Ignis 30", "hit C Ignis 20", "hit D Ignis 10", "tick 1"};
        // With users set to T, only the top three, A, B and C, are cursed. D, fourth with 10
        // damage, and Eve, with none, are left out.
        ServerRun top = attacking("flame_curse").set("attacks.yml", "attacks.flame_curse.users", "T").play(fight);
        top.shows("A gains WITHER amplifier 1 for 100 ticks", "B gains WITHER", "C gains WITHER");
        top.hides("D gains", "Eve gains");

        // With users set to D, every player who dealt damage is cursed, down to D. Eve is still
        // left out even though she is nearest.
        ServerRun damagers = attacking("flame_curse").set("attacks.yml", "attacks.flame_curse.users", "D").play(fight);
        damagers.shows("A gains WITHER", "D gains WITHER amplifier 1 for 100 ticks");
        damagers.hides("Eve gains");
    }

    @Test
    void summonedMinionsDropNoExperience() throws Exception {
        // Entities 3 and 4 are the zombies raised on the first tick (Steve is 1 and ignis is 2),
        // and each 500-point hit kills one.
        ServerRun run = attacking("raise_dead").play(
                "join Steve", "cmd Steve kboss spawn ignis", "tick 1", "hit Steve 3 500", "hit Steve 4 500");
        run.shows("+ entity 3 ZOMBIE spawned at world 100.0 64.0 100.0", "+ entity 4 ZOMBIE spawned",
                "[broadcast] Ignis raises the dead to fight for him!");
        // Counting 2 makes both minions prove the zero-experience drop, not just one of them.
        run.counts(2, "ZOMBIE dropped [ROTTEN_FLESH x1] and 0 experience");
    }

    @Test
    void encloseCagesNearbyPlayersUntilItsTimeIsUp() throws Exception {
        // Steve stands at 100 64 102. The area is listed once after the first tick and again 100
        // ticks later.
        ServerRun run = attacking("iron_prison").play(
                "join Steve 100 64 102", "cmd Steve kboss spawn ignis", "tick 1",
                "blocks world 95 60 95 105 70 105", "tick 100", "blocks world 95 60 95 105 70 105");
        // The cage is five iron blocks around Steve at 100 64 102: one on each horizontal side and
        // one two blocks above his feet. The particle sits on the east block, and each cage block
        // later turns back to AIR.
        run.shows("  99 64 102 IRON_BLOCK\n  100 64 101 IRON_BLOCK\n  100 64 103 IRON_BLOCK\n  100 66 102 IRON_BLOCK\n  101 64 102 IRON_BLOCK\n",
                "particle CRIT x5 at world 101.0 64.0 102.0",
                "block world 100 66 102 -> AIR");
        // Exactly five AIR restores means every cage block is cleared once, and none twice.
        run.counts(5, "-> AIR");

        // With Time_Remove raised to 60000, the cage is still expected to come down within 200
        // ticks once Steve moves away to 50 64 50.
        ServerRun moved = attacking("iron_prison").set("structure.yml", "Structures.cage.Time_Remove", 60000).play(
                "join Steve 100 64 102", "cmd Steve kboss spawn ignis", "tick 1", "move Steve 50 64 50", "tick 200");
        moved.counts(5, "-> AIR");
    }

    @Test
    void topLockCagesOnlyTheTopThreeDamagersAndAnEncloseWithoutPlayersIsSkipped() throws Exception {
        // iron_prison loses its players setting, so it has nobody to enclose and should place
        // nothing. top_prison is turned into a TOP-LOCK enclose using the cage shape.
        ServerRun run = attacking("iron_prison", "top_prison")
                .set("attacks.yml", "attacks.iron_prison.players", null)
                .set("attacks.yml", "attacks.top_prison.type", "enclose")
                .set("attacks.yml", "attacks.top_prison.players", "TOP-LOCK")
                .set("attacks.yml", "attacks.top_prison.shape", "cage")
                .play("join A 0 64 0", "join B 10 64 10", "join C 20 64 20", "join D 30 64 30", "cmd A kboss spawn ignis",
                        "hit A Ignis 40", "hit B Ignis 30", "hit C Ignis 20", "hit D Ignis 10", "tick 1");
        // A, B and C each get an iron block one step east of their own spot, at x+1: A at 0 64 0
        // gets 1 64 0. D at 30 64 30, fourth in damage, gets none.
        run.shows("block world 1 64 0 -> IRON_BLOCK", "block world 11 64 10 -> IRON_BLOCK", "block world 21 64 20 -> IRON_BLOCK");
        run.hides("block world 31 64 30 -> IRON_BLOCK");
    }

    @Test
    void comboRunsItsListedAttacksHealRestoresHealthAndADeadBossAttacksNoMore() throws Exception {
        // fire_slam and flame_curse are switched off on their own, so any hit or curse can only
        // come from inferno_combo. frost gets rebirth, and Steve's 50-point hit leaves it at 50 of
        // 100 before the tick.
        ServerRun run = attacking("inferno_combo")
                .set("attacks.yml", "attacks.fire_slam.probability", 0)
                .set("attacks.yml", "attacks.flame_curse.probability", 0)
                .set("boss.yml", "bosses.frost.attacks", List.of("rebirth"))
                .set("attacks.yml", "attacks.rebirth.probability", 1)
                .play("join Steve 95 64 95", "cmd Steve kboss spawn ignis", "cmd Steve kboss spawn frost 0 64 0",
                        "hit Steve Frost 50", "tick 1", "entities", "hit Steve Ignis 500", "tick 600");
        // Exactly one hit and one curse over the extra 600 ticks show that the combo stopped once
        // ignis died.
        run.counts(1, "Steve took 6.0 damage");
        run.counts(1, "Steve gains WITHER amplifier 1 for 100 ticks");
        // 80.0 after the 50-point hit means rebirth restored 30 health.
        run.shows("\"Frost Warden\" at world 0.0 64.0 0.0 health 80.0/100.0");
    }

    @Test
    void movingBlocksLeaveNoTrail() throws Exception {
        // Nothing in the plug-in starts a movement, so the test starts one once the server is up, in the test's own class loader
        File folder = Files.createTempDirectory("kinglybosses").toFile();
        // The reader hands out these two lines and then null, which ends the console session.
        Iterator<String> lines = List.of("tick 10", "blocks world 0 60 0 6 60 0").iterator();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Main.run pulls its console lines through readLine, so this override runs inside the
        // server session, where the plug-in's static fields belong to this class loader.
        Main.run(folder, new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() throws IOException {
                // A null movements field marks the first call. That call writes the file, loads it
                // and starts the movement once; later calls only return lines.
                if (KinglyBosses.movements == null) {
                    File data = new File(folder, "plugins/KinglyBosses");
                    // The slide moves one gold block from 0 60 0 towards 6 60 0, with speed 1.0
                    // and duration 6.
                    Files.writeString(new File(data, "movements.yml").toPath(), "movements:\n  slide:\n    blocks:\n"
                            + "    - {type: GOLD_BLOCK, position: {x: 0, y: 60, z: 0}}\n"
                            + "    animation: {speed: 1.0, duration: 6, target: {x: 6, y: 60, z: 0}}\n");
                    KinglyBosses.movements = new YamlDoc(data, "movements.yml");
                    // init loads the file just written before the movement is started.
                    KinglyBosses.movements.init();
                    new BlockMovementPlugin().start();
                }
                return lines.hasNext() ? lines.next() : null;
            }
        }, new PrintStream(printed, true, StandardCharsets.UTF_8));
        // The listing must be exactly one gold block at 5 60 0, followed straight away by server
        // output. The start block and every position in between must therefore be empty.
        // printed::toString puts the whole output in the failure message.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("> blocks world 0 60 0 6 60 0\n  5 60 0 GOLD_BLOCK\n[server]"), printed::toString);
    }
}
