/*
 * Builds the chest-style menus for editing bosses and global settings, and opens them for a
 * player. Each open method creates an inventory with a fixed size and a colored title, places
 * buttons made by createMenuItem, and fills the remaining slots with glass panes. Some buttons are
 * tagged through addPersistentData with string values in the item's persistent data container,
 * such as boss ids, config paths and stat descriptors, so a clicked item carries what it refers
 * to. Values on the buttons are read from KinglyBosses.config and KinglyBosses.bosses when the
 * menu is built, so the menu must be reopened to show later changes.
 */
package dratanex.kinglyBosses.Gui.Menus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ConfigMenu {

    // --- MENÚ PRINCIPAL ---
    public static void openMainMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, ChatUtil.chat("&8&l▶ &eKinglyBosses &8| &7Menu"));
        inv.setItem(11, createMenuItem(Material.ZOMBIE_HEAD, "&6&lBoss Management", "&7Configure all your Bosses", "&7(Stats, Rewards, Spawns...)"));
        inv.setItem(15, createMenuItem(Material.COMMAND_BLOCK, "&b&lGlobal Settings (Config)", "&7Configure base system", "&7(BossBars, Logs, Timers...)"));
        // fillEmptySlots only fills null slots, so it runs after every button is placed and leaves
        // those buttons in place.
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    // --- MENÚ CONFIG GLOBAL ---
    public static void openGlobalConfigMenu(Player player) {
        // 45 slots give five rows; the toggles sit in rows 2 and 3, and slot 36 is the first slot
        // of the bottom row.
        Inventory inventory = Bukkit.createInventory(null, 45, ChatUtil.chat("&8&l▶ &bGlobal Settings"));

        // General
        inventory.setItem(10, buildConfigToggle(Material.KNOWLEDGE_BOOK, "Debug Mode", "settings.debug-mode"));
        inventory.setItem(11, buildConfigToggle(Material.PAPER, "Check Updates", "settings.check-for-updates"));
        inventory.setItem(12, buildConfigToggle(Material.WRITABLE_BOOK, "Enable Logs", "logging.enable-logs"));

        // Gameplay
        inventory.setItem(14, buildConfigToggle(Material.CLOCK, "Spawn Random", "general.spawnRandom"));
        inventory.setItem(15, buildConfigToggle(Material.BELL, "Broadcast Spawn", "general.broadcastBossSpawn"));

        // BossBar
        inventory.setItem(19, buildConfigToggle(Material.RED_DYE, "BossBar Active", "otherOptions.bossHealthBar.active"));
        inventory.setItem(20, buildConfigToggle(Material.ENDER_EYE, "BossBar Distance Limit", "otherOptions.bossHealthBar.display_distance.enabled"));
        inventory.setItem(21, buildConfigToggle(Material.BARRIER, "BossBar Hide on Death", "otherOptions.bossHealthBar.hide_on_death.enabled"));

        // Location
        inventory.setItem(31, createMenuItem(Material.COMPASS, "&a&lSet Global Spawn", "&7Sets 'general.location' coordinates", "&7to your current position."));

        inventory.setItem(36, createMenuItem(Material.ARROW, "&c&l⬅ Back"));
        fillEmptySlots(inventory);
        player.openInventory(inventory);
    }

    // --- MENÚ LISTA DE BOSSES ---
    public static void openBossConfigMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, ChatUtil.chat("&8&l▶ &6Boss List"));

        // With no "bosses" section, the list shows only the create and back buttons.
        if (KinglyBosses.bosses.getConfig().getConfigurationSection("bosses") != null) {
            // Slot 10 is the second column of the second row, which keeps the border column free.
            int slot = 10;
            Set<String> bosses = KinglyBosses.bosses.getConfig().getConfigurationSection("bosses").getKeys(false);

            for (String bossName : bosses) {
                // Skipping past each row's last column keeps heads in columns 1–7. For example,
                // after the seventh boss fills slot 16, the eighth reaches 17 and moves to 19.
                // Heads occupy rows 2–5 (slots 10–43), and the check below stops at 44, so at most
                // 28 bosses are shown.
                if (slot == 17 || slot == 26 || slot == 35) slot += 2;
                if (slot >= 44) break;

                // A boss with no display-name is listed as "Unknown".
                String displayName = KinglyBosses.bosses.getConfig().getString("bosses." + bossName + ".display-name", "Unknown");

                // A missing mob-type falls back to "ZOMBIE", and getMobHead turns the type into a
                // head material.
                ItemStack head = createMenuItem(
                        getMobHead(KinglyBosses.bosses.getConfig().getString("bosses." + bossName + ".mob-type", "ZOMBIE")),
                        "&a&l" + displayName,
                        "&8ID: " + bossName,
                        "",
                        "&e▶ Click to edit"
                );

                // The tag holds the config key, not the display name, so it can be used directly
                // in "bosses.<id>" paths.
                inv.setItem(slot, addPersistentData(head, "boss-id", bossName));
                slot++;
            }
        }
        inv.setItem(49, createMenuItem(Material.EMERALD, "&a&l➕ Create New Boss", "&7Add a boss from scratch."));
        inv.setItem(45, createMenuItem(Material.ARROW, "&c&l⬅ Back"));
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    // --- MENÚ EDIT BOSS ---
    public static void openBossEditMenu(Player player, String bossName) {
        Inventory inv = Bukkit.createInventory(null, 54, ChatUtil.chat("&8&l▶ &eEditing: &f" + bossName));

        // The book in slot 4 carries edit-boss-id, so the edited boss can be read back from the
        // open menu itself.
        inv.setItem(4, addPersistentData(createMenuItem(Material.BOOK, "&6&l" + bossName, "&7Main Boss Menu"), "edit-boss-id", bossName));

        String path = "bosses." + bossName + ".";

        // Estado
        boolean isEnabled = KinglyBosses.bosses.getConfig().getBoolean(path + "enabled");
        // getBoolean returns false for a missing key, so a boss with no "enabled" entry shows as
        // disabled.
        inv.setItem(10, createMenuItem(isEnabled ? Material.LIME_DYE : Material.GRAY_DYE, isEnabled ? "&a&lStatus: ENABLED" : "&7&lStatus: DISABLED", "&eClick to toggle"));

        // Stats
        inv.setItem(11, buildBossStat(Material.EXPERIENCE_BOTTLE, "Level", bossName, "level", 1));
        // The last argument does not set the displayed value. It is only copied into the item's
        // tag as the third field.
        inv.setItem(19, buildBossStat(Material.APPLE, "Max Health", bossName, "health", 10));
        inv.setItem(20, buildBossStat(Material.IRON_SWORD, "Attack Damage", bossName, "attack-damage", 1));
        inv.setItem(21, buildBossStat(Material.SUGAR, "Speed", bossName, "movement-speed", 0.05));

        // Behaviors
        boolean fire = KinglyBosses.bosses.getConfig().getBoolean(path + "fire_damage");
        // Boss toggles get their current value passed in, while buildConfigToggle reads its own
        // value from the main config.
        inv.setItem(28, buildBossToggle(Material.BLAZE_POWDER, "Fire Damage", bossName, "fire_damage", fire));

        boolean attack = KinglyBosses.bosses.getConfig().getBoolean(path + "attack");
        inv.setItem(29, buildBossToggle(Material.ZOMBIE_HEAD, "Vanilla Attack AI", bossName, "attack", attack));

        boolean respawn = KinglyBosses.bosses.getConfig().getBoolean(path + "allowBossRespawn");
        inv.setItem(30, buildBossToggle(Material.TOTEM_OF_UNDYING, "Allow Respawn", bossName, "allowBossRespawn", respawn));

        // Skills & Rewards
        inv.setItem(15, createMenuItem(Material.DIAMOND_SWORD, "&c&lSkills (Attacks)", "&7Manage boss attacks"));
        inv.setItem(24, createMenuItem(Material.ENDER_CHEST, "&d&lRewards", "&7Manage loot (Top 1, 2, 3)"));

        // Location Coordinates
        inv.setItem(33, createMenuItem(Material.COMPASS, "&b&lSet Boss Spawn", "&7Set exact coordinates", "&7for 'location.coordinates'"));

        // Spawn Now Button
        inv.setItem(48, createMenuItem(Material.ZOMBIE_SPAWN_EGG, "&a&l⚡ Spawn Now", "&7Spawns the boss at your location"));

        inv.setItem(50, createMenuItem(Material.TNT, "&4&l✖ Delete Boss", "&cWarning: Permanent action!"));
        inv.setItem(45, createMenuItem(Material.ARROW, "&c&l⬅ Back"));

        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    // --- MENÚS STANDARD (Confirm, Attacks, Rewards, Creation) ---
    public static void openConfirmDeleteMenu(Player player, String bossName) {
        // Only the confirm button carries boss-id, so the boss to delete is read from that item.
        Inventory inv = Bukkit.createInventory(null, 27, ChatUtil.chat("&4&lDelete " + bossName + "?"));
        inv.setItem(11, addPersistentData(createMenuItem(Material.LIME_TERRACOTTA, "&a&lCONFIRM", "&7Delete forever"), "boss-id", bossName));
        inv.setItem(15, createMenuItem(Material.RED_TERRACOTTA, "&c&lCANCEL", "&7Return to editing"));
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    public static void openAttackConfigMenu(Player player, String bossName) {
        Inventory inv = Bukkit.createInventory(null, 36, ChatUtil.chat("&8&l▶ &cAttacks: &f" + bossName));
        inv.setItem(4, addPersistentData(createMenuItem(Material.BOOK, "&c&l" + bossName, "&7Attacks Menu"), "edit-boss-id", bossName));
        // Bukkit's getStringList returns an empty list for a missing path, so a boss with no
        // attacks shows only the book and back button.
        List<String> attacks = KinglyBosses.bosses.getConfig().getStringList("bosses." + bossName + ".attacks");
        // Attacks fill slots 9–26, the second and third rows, so at most 18 are listed, in config
        // order.
        int s = 9;
        if (attacks != null && !attacks.isEmpty()){
            for (String a : attacks) {
                if(s >= 27) break;
                inv.setItem(s, createMenuItem(Material.BLAZE_POWDER, "&6&l"+a, "&7Attack listed in config."));
                s++;
            }
        }
        inv.setItem(31, createMenuItem(Material.ARROW, "&c&l⬅ Back"));
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    public static void openRewardConfigMenu(Player player, String bossName) {
        Inventory inv = Bukkit.createInventory(null, 27, ChatUtil.chat("&8&l▶ &dRewards: &f" + bossName));
        inv.setItem(4, addPersistentData(createMenuItem(Material.BOOK, "&d&l" + bossName, "&7Rewards Menu"), "edit-boss-id", bossName));
        inv.setItem(11, createMenuItem(Material.GOLD_BLOCK, "&e&lTop 1 Reward", "&7Configure 1st place drops"));
        inv.setItem(13, createMenuItem(Material.IRON_BLOCK, "&f&lTop 2 Reward", "&7Configure 2nd place drops"));
        inv.setItem(15, createMenuItem(Material.COPPER_BLOCK, "&6&lTop 3 Reward", "&7Configure 3rd place drops"));
        inv.setItem(22, createMenuItem(Material.ARROW, "&c&l⬅ Back"));
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    public static void openNewBossNameMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, ChatUtil.chat("&8&l▶ &aEnter Boss Name"));
        inv.setItem(10, createMenuItem(Material.OAK_SIGN, "&e&lInstructions:", "&71. Rename an item in an anvil", "&72. Place it in the empty slot"));
        inv.setItem(16, createMenuItem(Material.LIME_WOOL, "&a&l✔ Confirm"));
        inv.setItem(12, createMenuItem(Material.RED_WOOL, "&c&l✖ Cancel"));
        fillEmptySlots(inv);
        // fillEmptySlots has just filled slot 13 with a pane. Clearing it again leaves one empty
        // slot for the renamed item.
        inv.setItem(13, null);
        player.openInventory(inv);
    }

    public static void openNewBossTypeMenu(Player player, String bossName) {
        Inventory inv = Bukkit.createInventory(null, 36, ChatUtil.chat("&8&l▶ &aSelect Type: &f" + bossName));
        // Each type button stores its mob-type string; the custom button stores "CUSTOM" rather
        // than a real type.
        inv.setItem(10, addPersistentData(createMenuItem(Material.ZOMBIE_HEAD, "&2Zombie"), "mob-type", "ZOMBIE"));
        inv.setItem(11, addPersistentData(createMenuItem(Material.SKELETON_SKULL, "&fSkeleton"), "mob-type", "SKELETON"));
        inv.setItem(16, addPersistentData(createMenuItem(Material.PLAYER_HEAD, "&eCustom Type", "&7Type in chat..."), "mob-type", "CUSTOM"));
        // The name tag carries the pending boss name through the type selection step.
        inv.setItem(31, addPersistentData(createMenuItem(Material.NAME_TAG, "&bCreating: &f" + bossName), "boss-name", bossName));
        inv.setItem(27, createMenuItem(Material.ARROW, "&c&l⬅ Back"));
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    public static void openNewBossStatsMenu(Player player, String bossName, String mobType) {
        Inventory inv = Bukkit.createInventory(null, 54, ChatUtil.chat("&8&l▶ &aSet Stats: &f" + bossName));
        // The two nested calls tag the same book twice, with boss-name and mob-type, because
        // addPersistentData returns the item it was given.
        inv.setItem(4, addPersistentData(addPersistentData(createMenuItem(Material.BOOK, "&a&l" + bossName, "&7Type: " + mobType), "boss-name", bossName), "mob-type", mobType));
        // Starting values are 100 health, 10 damage and 0.2 speed. They are stored on each item as
        // stat-value.
        inv.setItem(19, buildCreationStatItem(Material.APPLE, "Health", "health", 100));
        inv.setItem(21, buildCreationStatItem(Material.IRON_SWORD, "Damage", "damage", 10));
        inv.setItem(23, buildCreationStatItem(Material.SUGAR, "Speed", "speed", 0.2));
        inv.setItem(49, createMenuItem(Material.EMERALD_BLOCK, "&a&l✔ Create Boss", "&7Save to config"));
        inv.setItem(45, createMenuItem(Material.REDSTONE_BLOCK, "&c&l✖ Cancel"));
        fillEmptySlots(inv);
        player.openInventory(inv);
    }

    // --- MÉTODOS HELPERS ---
    public static ItemStack buildConfigToggle(Material mat, String name, String configPath) {
        // A missing path reads as false, and the tag keeps the full config path, e.g.
        // "settings.debug-mode".
        boolean val = KinglyBosses.config.getConfig().getBoolean(configPath);
        return addPersistentData(createMenuItem(mat, (val ? "&a&l" : "&c&l") + name, "&7Current status: " + (val ? "&aEnabled" : "&cDisabled"), "", "&e▶ Click to toggle"), "config-toggle", configPath);
    }

    public static ItemStack buildBossToggle(Material mat, String name, String bossName, String key, boolean val) {
        // The tag joins boss and key with a colon, e.g. "Golem" and "fire_damage" give
        // "Golem:fire_damage".
        return addPersistentData(createMenuItem(mat, (val ? "&a&l" : "&c&l") + name, "&7Current status: " + (val ? "&aEnabled" : "&cDisabled"), "", "&e▶ Click to toggle"), "boss-toggle", bossName + ":" + key);
    }

    public static ItemStack buildBossStat(Material mat, String name, String bossName, String key, double def) {
        // With no default, a missing stat reads as 0.0. Speed is shown with two decimals (0.25 →
        // "0.25"); other stats are cut to an int (150.7 → "150"). The tag joins boss, key and
        // default, e.g. "Golem:health:10.0", because a double concatenates with ".0".
        double val = KinglyBosses.bosses.getConfig().getDouble("bosses." + bossName + "." + key);
        String disp = key.equals("movement-speed") ? String.format("%.2f", val) : String.valueOf((int)val);
        return addPersistentData(createMenuItem(mat, "&b&l" + name, "&7Current value: &f" + disp, "", "&eL-Click: &a+ &7| &eR-Click: &c-", "&eShift: &bLarger amount"), "boss-stat-edit", bossName + ":" + key + ":" + def);
    }

    public static ItemStack buildCreationStatItem(Material mat, String name, String type, double val) {
        // Speed shows one decimal (0.2 → "0.2"); other stats show as an int (100.0 → "100").
        String display = type.equals("speed") ? String.format("%.1f", val) : String.valueOf((int)val);
        // The shift step is 5 for speed, 10 for health and 5 otherwise. It is shown in the lore as
        // "x5" or "x10", and stat-value is saved as text, e.g. "100.0".
        double stepShift = type.equals("speed") ? 5.0 : (type.equals("health") ? 10 : 5);

        return addPersistentData(addPersistentData(createMenuItem(mat, "&c&l" + name, "&7Current: &f" + display, "", "&eL-Click: &a+ &7| &eR-Click: &c-", "&eShift: &bx" + (int)stepShift), "stat-type", type), "stat-value", String.valueOf(val));
    }

    public static ItemStack createMenuItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // A material with no meta, such as air, is returned without name or lore.
        if (meta == null) return item;
        meta.setDisplayName(ChatUtil.chat(name));
        // Lore is set only when lines are given; an empty string in the list becomes a blank lore
        // line.
        if (lore != null && lore.length > 0) {
            List<String> coloredLore = new ArrayList<>();
            for (String line : lore) coloredLore.add(ChatUtil.chat(line));
            meta.setLore(coloredLore);
        }
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack addPersistentData(ItemStack item, String key, String value) {
        ItemMeta meta = item.getItemMeta();
        // The key is namespaced to the plugin instance, and setting the same key again replaces
        // the old value.
        meta.getPersistentDataContainer().set(new NamespacedKey(KinglyBosses.instance, key), PersistentDataType.STRING, value);
        // Bukkit's getItemMeta returns a copy, so the edited meta must be written back to the
        // item.
        item.setItemMeta(meta);
        return item;
    }

    public static void fillEmptySlots(Inventory inv) {
        // A single-space name keeps the panes from showing an item name on hover.
        ItemStack filler = createMenuItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        ItemStack filler2 = createMenuItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                // Slots outside the first and last rows and the first and last columns get gray
                // panes; the border gets black. In a 27-slot menu only slots 10–16 are inner.
                if(i >= 9 && i < inv.getSize() - 9 && i % 9 != 0 && i % 9 != 8) inv.setItem(i, filler2);
                else inv.setItem(i, filler);
            }
        }
    }

    /**
     * A null type or any type not listed gets a zombie head. Matching ignores case, so "skeleton"
     * maps like "SKELETON".
     */
    private static Material getMobHead(String mobType) {
        if (mobType == null) return Material.ZOMBIE_HEAD;
        switch (mobType.toUpperCase()) {
            case "SKELETON": return Material.SKELETON_SKULL;
            case "ZOMBIE": return Material.ZOMBIE_HEAD;
            case "CREEPER": return Material.CREEPER_HEAD;
            case "WITHER_SKELETON": return Material.WITHER_SKELETON_SKULL;
            case "ENDER_DRAGON": return Material.DRAGON_HEAD;
            default: return Material.ZOMBIE_HEAD;
        }
    }
}
