/*
 * Drives the configuration menus as an operator through click, put, chat, move and show lines.
 * Each test then checks messages, opened inventories, spawned entities and the saved boss.yml.
 * Slot numbers are inventory positions followed from one menu to the next, so a change to any menu
 * layout changes these scripts.
 */
package dratanex.kinglyBosses;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuTest {

    @Test
    void globalSpawnSetFromTheMenuIsWhereTheNextBossAppears() throws Exception {
        ServerRun run = new ServerRun().play(
                "join Steve op", "cmd Steve kboss menu", "click Steve 15",
                "move Steve 40 70 -5", "click Steve 31", "cmd Steve kboss spawn frost");
        // Steve moves to 40 70 -5 before clicking 31, so that spot becomes the global spawn.
        // frost, entity 2, must appear there instead of where Steve joined.
        run.shows("[Steve] GLOBAL spawn point successfully set!", "+ entity 2 ZOMBIE spawned at world 40.0 70.0 -5.0");
    }

    @Test
    void newBossIsNamedTypedAndStatedThroughTheMenus() throws Exception {
        // The first click on 16 comes before any item is placed and must be refused. Once a name
        // tag renamed Lava Golem sits in slot 13, the same click moves on to type selection. The
        // stat clicks on 19 and 23 are expected to give 111 max health, 10 attack damage and 0.1
        // movement speed.
        ServerRun run = new ServerRun().play(
                "join Steve op", "cmd Steve kboss menu", "click Steve 11", "click Steve 49", "click Steve 16",
                "put Steve 13 NAME_TAG Lava Golem", "click Steve 16",
                "click Steve 10",
                "click Steve 19", "click Steve 19 shift-left", "click Steve 23 right",
                "click Steve 49",
                "cmd Steve kboss spawn lava_golem", "entities");
        // The id lava_golem is the name Lava Golem lowercased, with the space turned into an
        // underscore. boss.yml stores the boss under that key.
        run.shows("[Steve] You must place a renamed item in the center glass slot!",
                "Steve opened \"▶ Select Type: Lava Golem\"",
                "Steve opened \"▶ Set Stats: Lava Golem\"",
                "[Steve] Boss created successfully with ID: lava_golem",
                "ZOMBIE \"Lava Golem\" at world 0.0 64.0 0.0 health 111.0/111.0 attributes{max_health=111.0 attack_damage=10.0 movement_speed=0.1");
        String bosses = run.file("boss.yml");
        assertTrue(bosses.contains("lava_golem:\n    boss-id: lava_golem"), bosses);
    }

    @Test
    void customMobTypeIsTypedInChat() throws Exception {
        // A second click on 16 asks for the mob type in chat, and the typed wither skeleton must
        // be saved as WITHER_SKELETON.
        ServerRun run = new ServerRun().play(
                "join Steve op", "cmd Steve kboss menu", "click Steve 11", "click Steve 49",
                "put Steve 13 NAME_TAG Bone Lord", "click Steve 16", "click Steve 16",
                "chat Steve wither skeleton", "tick 1", "click Steve 49");
        run.shows("[Steve] Type the Mob type in chat (e.g., GIANT, WITHER_SKELETON):",
                "Steve opened \"▶ Set Stats: Bone Lord\"", "Boss created successfully with ID: bone_lord");
        // The prompt takes the chat line, so it must not also be shown as ordinary chat.
        run.hides("<Steve> wither skeleton");
        assertTrue(run.file("boss.yml").contains("mob-type: WITHER_SKELETON"));
    }

    @Test
    void bossIsEditedSpawnedAndDeletedFromItsMenu() throws Exception {
        // Steve joins at 1 2 3, so the spawn point set from the edit menu is that spot, where
        // ignis later appears. The clicks on 19 are expected to leave max health at 110.
        ServerRun run = new ServerRun().play(
                "join Steve op 1 2 3", "cmd Steve kboss menu", "click Steve 11", "click Steve 10",
                "click Steve 19", "click Steve 19 shift-right", "click Steve 10", "click Steve 30",
                "show Steve", "click Steve 33", "click Steve 48", "entities",
                "cmd Steve kboss menu", "click Steve 11", "click Steve 10", "click Steve 50", "click Steve 15",
                "click Steve 50", "click Steve 11");
        // These slot lines come from the show listing of Steve's open edit menu, taken after the
        // status, health and respawn edits.
        run.shows("10: GRAY_DYE x1 \"Status: DISABLED\"",
                "19: APPLE x1 \"Max Health\" lore=[Current value: 110",
                "30: TOTEM_OF_UNDYING x1 \"Allow Respawn\" lore=[Current status: Enabled",
                "[Steve] Spawn point for ignis set!",
                "Steve closed \"▶ Editing: ignis\"",
                "+ entity 2 WITHER_SKELETON spawned at world 1.0 2.0 3.0",
                "Steve opened \"Delete ignis?\"",
                "[Steve] Boss permanently deleted.");
        run.shows("\"Ignis the Flame King\" at world 1.0 2.0 3.0 health 110.0/110.0");
        String bosses = run.file("boss.yml");
        // After deletion is confirmed, boss.yml must hold no ignis key at all.
        assertFalse(bosses.contains("ignis:"), bosses);
    }
}
