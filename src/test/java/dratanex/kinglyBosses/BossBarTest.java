/*
 * Checks the boss bar of ignis, whose attacks are emptied so that only the scripted hits change
 * its health. The second test clicks the menu's global toggles at slots 20, 21 and 19. It then
 * expects no bar for the distant player Far, no hiding when ignis dies, and no bar created for
 * frost.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BossBarTest {

    @Test
    void barShowsToPlayersFollowsHealthAndHidesOnQuitAndDeath() throws Exception {
        ServerRun run = new ServerRun().set("boss.yml", "bosses.ignis.attacks", List.of()).play(
                "join Steve", "join Alex", "cmd Steve kboss spawn ignis",
                "tick 20", "quit Alex",
                "hit Steve Ignis 75", "hit Steve Ignis 75");
        // ignis has 150 health, so the first 75-point hit gives progress 0.50. The second hit
        // kills it and hides the bar from Steve.
        run.shows("bar \"Ignis the Flame King\" shown to Alex", "bar \"Ignis the Flame King\" hidden from Alex",
                "bar \"Ignis the Flame King\" progress 0.50", "bar \"Ignis the Flame King\" hidden from Steve");
    }

    @Test
    void globalSettingsTogglesChangeTheBars() throws Exception {
        ServerRun run = new ServerRun()
                .set("boss.yml", "bosses.ignis.attacks", List.of())
                .set("boss.yml", "bosses.frost.attacks", List.of())
                .play("join Near 90 64 90", "join Far 0 30 0",
                        "cmd Near kboss menu", "click Near 15",
                        "click Near 20", "cmd Near kboss spawn ignis", "tick 21",
                        "click Near 21", "hit Near Ignis 150",
                        "click Near 19", "cmd Near kboss spawn frost", "tick 20");
        assertTrue(run.after("tick 21").contains("bar \"Ignis the Flame King\" shown to Near"));
        run.hides("shown to Far", "hidden from Near", "bar created: \"Frost Warden\"");
    }
}
