/*
 * Checks what follows a boss death: the broadcast ranking, the rewards of the top damagers, and
 * respawning at the death spot. Every boss used has its attacks emptied, so only the scripted hits
 * count.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeathTest {

    @Test
    void topThreeDamagersAreRankedAndRewarded() throws Exception {
        ServerRun run = new ServerRun().set("boss.yml", "bosses.ignis.attacks", List.of()).play(
                "join Alex", "join Bob", "join Cara", "join Dan",
                "cmd Alex kboss spawn ignis",
                "hit Alex Ignis 60", "hit Bob Ignis 40", "hit Cara Ignis 30", "hit Dan Ignis 10", "hit Alex Ignis 20", "tick 1");
        run.shows("[broadcast] #1 Alex - 80.0 damage\n[broadcast] #2 Bob - 40.0 damage\n[broadcast] #3 Cara - 30.0 damage\n",
                "Alex received GOLDEN_HELMET x1 \"Crown of Ignis\" lore=[Worn by the Flame King]",
                "[Alex] You received a reward for fighting the boss!",
                "[server] Unknown command from CONSOLE: give Bob diamond 5",
                "Cara received BLAZE_POWDER x3 \"Ember Shard\"",
                "[broadcast] ignis was slain by Alex!",
                "particle SMOKE x15 at world 100.0 64.0 100.0");
        // Only the top three are ranked or rewarded, so Dan, fourth with 10 damage, shows up in
        // neither.
        run.hides("Dan - ", "Dan received");
    }

    @Test
    void bossRisesWhereItFellUpToMaxRespawnTimes() throws Exception {
        ServerRun run = new ServerRun().set("boss.yml", "bosses.frost.attacks", List.of()).play(
                "join Steve",
                "cmd Steve kboss spawn frost 7 64 7",
                "hit Steve Frost 100", "tick 100",
                "hit Steve Frost 100", "tick 100",
                "hit Steve Frost 100", "tick 100");
        // Three deaths of frost at 7 64 7 are expected to give only two rises, so the third death
        // is final.
        run.counts(2, "[broadcast] frost rises again from the ice!");
        run.counts(3, "ZOMBIE spawned at world 7.0 64.0 7.0");
        // One of the three deaths drops ROTTEN_FLESH, and the other two drop nothing but 5
        // experience each.
        run.counts(2, "\"Frost Warden\" dropped [] and 5 experience");
        run.counts(1, "\"Frost Warden\" dropped [ROTTEN_FLESH x1] and 5 experience");

        // ignis gets a respawn of its own, at most once and after 100 ticks. Both bosses then die
        // before the same tick.
        ServerRun two = new ServerRun()
                .set("boss.yml", "bosses.frost.attacks", List.of())
                .set("boss.yml", "bosses.ignis.attacks", List.of())
                .set("boss.yml", "bosses.ignis.allowBossRespawn", true)
                .set("boss.yml", "bosses.ignis.MaxRespawn", 1)
                .set("boss.yml", "bosses.ignis.respawnInterval", 100)
                .play("join Steve", "cmd Steve kboss spawn frost 7 64 7", "cmd Steve kboss spawn ignis",
                        "hit Steve Frost 100", "hit Steve Ignis 150", "tick 100");
        // after limits the check to what that tick printed, so both bosses must rise at their own
        // death spots during it.
        String respawned = two.after("tick 100");
        assertTrue(respawned.contains("ZOMBIE spawned at world 7.0 64.0 7.0"), respawned);
        assertTrue(respawned.contains("WITHER_SKELETON spawned at world 100.0 64.0 100.0"), respawned);
    }
}
