/*
 * Checks /kboss spawn and /kboss kill from the console. It covers what a spawned boss looks like
 * and announces, which arguments and senders are refused and with what message, and that a kill
 * removes the entity, the bar and further attacks.
 */
package dratanex.kinglyBosses;

import java.util.List;

import org.junit.jupiter.api.Test;

class SpawnCommandTest {

    @Test
    void spawnBringsTheConfiguredBossWithItsMessageSoundParticlesBarAndAggro() throws Exception {
        // flame_burst is switched to DUST so that the colour and size of its particles appear in
        // the output.
        ServerRun run = new ServerRun().set("boss.yml", "bosses.ignis.attacks", List.of())
                .set("particles.yml", "particles.flame_burst.type", "DUST").play(
                "join Steve op",
                "cmd Steve kboss spawn ignis",
                "tick 1",
                "entities",
                "target Ignis Steve");
        // The tick lets particles and the bar appear, entities lists the boss's attributes,
        // equipment and effects, and target makes ignis pick Steve so that the aggro broadcast is
        // printed.
        run.shows("[broadcast] Ignis the Flame King has risen! Defeat him for his crown.",
                "sound entity.wither.spawn at world 100.0 64.0 100.0",
                "bar created: \"Ignis the Flame King\" RED SOLID",
                "particle DUST x20 at world 100.0 64.0 100.0 colour 255,120,0 size 1.0",
                "WITHER_SKELETON \"Ignis the Flame King\" at world 100.0 64.0 100.0 health 150.0/150.0",
                "attack_damage=8.0 movement_speed=0.3 } equipment{main-hand=DIAMOND_SWORD, off-hand=SHIELD, helmet=GOLDEN_HELMET, "
                        + "chestplate=DIAMOND_CHESTPLATE, leggings=DIAMOND_LEGGINGS, boots=DIAMOND_BOOTS} effects[FIRE_RESISTANCE",
                "[broadcast] Ignis the Flame King has set its eyes on Steve!");
    }

    @Test
    void spawnAtCoordinatesAndWhatItRefuses() throws Exception {
        // frost gets 5000 health and no display name, and ignis gets a mob type that does not
        // exist.
        ServerRun run = new ServerRun()
                .set("boss.yml", "bosses.frost.mob-type", "zombie")
                .set("boss.yml", "bosses.frost.health", 5000)
                .set("boss.yml", "bosses.frost.display-name", null)
                .set("boss.yml", "bosses.ignis.mob-type", "dragon_king")
                .play(
                "join Steve",
                "cmd Steve kboss spawn frost 5 70 -5",
                "entities",
                "target 2 Steve",
                "cmd Steve kboss spawn ignis",
                "cmd Steve kboss spawn nobody",
                "cmd Steve kboss spawn frost 1 x 3",
                "cmd console kboss spawn frost",
                "cmd console kboss menu",
                "cmd console kboss",
                "cmd Steve kboss dance");
        // The requested 5000 health is capped at 2048.0, and without a display name the broadcast
        // falls back to the id frost.
        run.shows("+ entity 2 ZOMBIE spawned at world 5.0 70.0 -5.0",
                "entity 2 ZOMBIE at world 5.0 70.0 -5.0 health 2048.0/2048.0",
                "[broadcast] frost has set its eyes on Steve!",
                "[Steve] [KinglyBosses] Invalid mob-type 'dragon_king' for boss 'ignis', please check boss.yml",
                "[Steve] [KinglyBosses] Boss 'nobody' does not exist in boss.yml.",
                "[Steve] [KinglyBosses] The coordinates must be numbers.",
                "[console] [KinglyBosses] Only players can spawn bosses.",
                "[console] [KinglyBosses] Only players can open the menu.",
                "[console] /kboss spawn <boss> [x y z] - Spawn a boss",
                "[console] /kboss timers - List the running timers",
                "[Steve] /kboss kill <boss> - Remove a living boss");
        // Exactly one spawn at the coordinates and one zombie overall mean that frost 1 x 3 and
        // the console spawn created nothing.
        run.counts(1, "spawned at world 5.0 70.0 -5.0");
        run.counts(1, "ZOMBIE spawned");
    }

    @Test
    void killRemovesALivingBossItsBarAndItsAttacks() throws Exception {
        // Steve joins at 98 64 98 near the boss, and fire_slam at probability 1 hits him on the
        // first attack run.
        ServerRun run = new ServerRun()
                .set("boss.yml", "bosses.ignis.attacks", List.of("fire_slam"))
                .set("attacks.yml", "attacks.fire_slam.probability", 1)
                .play("join Steve op 98 64 98",
                        "cmd Steve kboss spawn ignis",
                        "tick 20",
                        "cmd Steve kboss kill ignis",
                        "cmd Steve kboss kill ignis",
                        "tick 600");
        // The second kill of the same id must answer that the boss is not alive.
        run.shows("- entity 2 WITHER_SKELETON \"Ignis the Flame King\" removed",
                "bar \"Ignis the Flame King\" hidden from Steve",
                "[Steve] [KinglyBosses] Boss 'ignis' has been removed.",
                "[Steve] [KinglyBosses] Boss 'ignis' is not alive.");
        // The extra 600 ticks span another attack run, so a single hit shows the kill also stopped
        // the boss's attacks.
        run.counts(1, "Steve took 6.0 damage");
    }
}
