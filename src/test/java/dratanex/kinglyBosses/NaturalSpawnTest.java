/*
 * Checks that natural spawns in a boss world are replaced by a boss according to boss_worlds.yml.
 * Zombies in world are given a spawn_chance of 100 in one test and 50 in the other.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NaturalSpawnTest {

    @Test
    void naturalMobOfABossWorldBecomesTheBoss() throws Exception {
        ServerRun run = new ServerRun()
                .set("boss_worlds.yml", "boss_worlds.world.spawn_replacements.zombie.spawn_chance", 100)
                .play("join Steve op",
                        "natural world zombie 5 64 5", "natural world skeleton 5 64 5", "natural world_nether zombie 5 64 5",
                        "cmd Steve kboss menu", "click Steve 15", "click Steve 14", "natural world zombie 6 64 6");
        // Only the zombie in world becomes ignis, a wither skeleton. The skeleton and the nether
        // zombie spawn unchanged, and after the toggle at slot 14 the zombie at 6 64 6 is no
        // longer replaced.
        run.shows("WITHER_SKELETON spawned at world 5.0 64.0 5.0", "natural spawn of ZOMBIE cancelled",
                "SKELETON spawned at world 5.0 64.0 5.0", "ZOMBIE spawned at world_nether 5.0 64.0 5.0",
                "ZOMBIE spawned at world 6.0 64.0 6.0");
        run.counts(1, "natural spawn of ZOMBIE cancelled");
        String registry = run.file("boss_registry.yml");
        // The replaced boss must be recorded in boss_registry.yml with its 150.0 health.
        assertTrue(registry.contains("active_bosses:\n  ignis:\n    health: 150.0"), registry);
    }

    @Test
    void replacementIsRolledOncePerSpawnAtItsChance() throws Exception {
        String[] spawns = new String[400];
        java.util.Arrays.fill(spawns, "natural world zombie 5 64 5");
        ServerRun run = new ServerRun()
                .set("boss_worlds.yml", "boss_worlds.world.spawn_replacements.zombie.spawn_chance", 50)
                .play(spawns);
        // split with limit -1 keeps trailing empty parts, so the number of parts minus one is the
        // number of cancellations. At 50 % of 400 the expected 200 is accepted anywhere strictly
        // between 160 and 240.
        int replaced = run.output.split("natural spawn of ZOMBIE cancelled", -1).length - 1;
        assertTrue(replaced > 160 && replaced < 240, "replaced " + replaced + " of 400 at 50 %");
    }
}
