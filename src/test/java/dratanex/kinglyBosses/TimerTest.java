/*
 * Drives whole server runs to check boss timers. Each test overrides entries of the plug-in's YAML
 * files with set, plays scripted steps such as joins, ticks, hits and console commands, then
 * checks the printed output with counts, shows, hides and after. Intervals in the files are in
 * seconds and the steps are in ticks, so at 20 ticks a second an interval of 1 comes due on tick
 * 20.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TimerTest {

    @Test
    void timedBossComesBackRespawnIntervalSecondsAfterEachDeath() throws Exception {
        // Trace: the first spawn comes at tick 20, and the hit of 150 is expected to end that boss
        // and start a 2-second timer. The second spawn then lands 40 ticks after the death (39
        // plus 1). The second kill starts the timer again, and the last 40 ticks bring the third
        // spawn, giving three spawns and two timer starts.
        ServerRun run = new ServerRun()
                .set("boss.yml", "bosses.ignis.spawnInterval", 1)
                .set("boss.yml", "bosses.ignis.respawnInterval", 2)
                .set("boss.yml", "bosses.ignis.attacks", List.of())
                .set("boss.yml", "bosses.ignis.mob-type", "wither_skeleton")
                .play("join Steve op",
                        "tick 20",
                        "hit Steve Ignis 150",
                        "tick 39",
                        "tick 1",
                        "hit Steve Ignis 150",
                        "tick 40");
        run.counts(3, "WITHER_SKELETON spawned at world 100.0 64.0 100.0");
        run.counts(2, "[Timer] Timer 'ignis' started for 2 seconds.");
        // The wait is split into 39 ticks and then 1 so that the output after the 39th tick can be
        // checked on its own. That is one tick short of the 40 that 2 seconds take, so nothing may
        // have spawned yet.
        assertFalse(run.after("tick 39").contains("spawned"));
        assertTrue(run.after("tick 1").contains("WITHER_SKELETON spawned"));
        run.hides("null");
    }

    @Test
    void timersListThoseStillRunningAfterABossSpawns() throws Exception {
        ServerRun run = new ServerRun()
                .set("boss.yml", "bosses.ignis.spawnInterval", 1)
                .set("groups.yml", "groups.volcano.boss_options.activespawnInterval", true)
                .play("tick 20", "cmd console kboss timers");
        // The listing line is expected even though the boss has already spawned, so the group
        // timer keeps running past the spawn it caused.
        run.shows("WITHER_SKELETON spawned", "[console] [Timer] Timer volcano » ");
    }

    @Test
    void groupTimerSpawnsABossByChanceWhileAllItsBossesAreActive() throws Exception {
        ServerRun run = new ServerRun()
                .set("groups.yml", "groups.volcano.boss_options.activespawnInterval", true)
                .set("groups.yml", "groups.volcano.boss_options.spawnInterval", 1)
                .set("boss.yml", "bosses.frost.chance", 0)
                .set("boss.yml", "bosses.ignis.enabled", false)
                .play("tick 20");
        run.shows("Timer 'volcano' has finished", "WITHER_SKELETON spawned at world 100.0 64.0 100.0");

        // This uses the same group timer, but frost is marked inactive in the group, so the draw
        // finds no eligible boss and neither mob spawns.
        ServerRun inactive = new ServerRun()
                .set("groups.yml", "groups.volcano.boss_options.activespawnInterval", true)
                .set("groups.yml", "groups.volcano.boss_options.spawnInterval", 1)
                .set("groups.yml", "groups.volcano.bosses.frost.active", false)
                .play("tick 20");
        inactive.shows("No eligible boss found to spawn in group volcano");
        inactive.hides("WITHER_SKELETON spawned", "ZOMBIE spawned");

        // Ignis is taken out of the group while given a very large chance, so only the group's
        // remaining boss, which spawns as a zombie, can be drawn.
        ServerRun outside = new ServerRun()
                .set("groups.yml", "groups.volcano.boss_options.activespawnInterval", true)
                .set("groups.yml", "groups.volcano.boss_options.spawnInterval", 1)
                .set("groups.yml", "groups.volcano.bosses.ignis", null)
                .set("boss.yml", "bosses.ignis.chance", 1000000)
                .play("tick 20");
        outside.shows("ZOMBIE spawned at world 0.0 64.0 0.0");
        outside.hides("WITHER_SKELETON spawned");

        // chances above one in all are weights: 1 against 1000000 leaves ignis one chance in a million
        ServerRun weighted = new ServerRun()
                .set("groups.yml", "groups.volcano.boss_options.activespawnInterval", true)
                .set("groups.yml", "groups.volcano.boss_options.spawnInterval", 1)
                .set("boss.yml", "bosses.ignis.chance", 1)
                .set("boss.yml", "bosses.frost.chance", 1000000)
                .play("tick 20");
        weighted.shows("ZOMBIE spawned at world 0.0 64.0 0.0");
        weighted.hides("WITHER_SKELETON spawned");
    }

    @Test
    void mythicTimerAsksMythicMobsToSpawnItsMob() throws Exception {
        ServerRun run = new ServerRun()
                .set("Mytic.yml", "mythics.skeleton_king.enabled", true)
                .set("Mytic.yml", "mythics.skeleton_king.Timer", 1)
                .play("tick 20");
        // The stub server has no plug-in holding the mm command, so the dispatched command comes
        // back as an unknown-command line from the console. Its text carries the mob name, the
        // amount and the world,x,y,z place that the timer sent.
        run.shows("[server] Unknown command from CONSOLE: mm mobs spawn SkeletonKing 1 world,0.0,64.0,0.0");
    }
}
