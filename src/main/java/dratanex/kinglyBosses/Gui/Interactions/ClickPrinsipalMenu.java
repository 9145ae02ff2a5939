/*
 * Handles clicks in the plugin's configuration menus, which it tells apart by their view title,
 * and turns them into edits of the main config and bosses config files. After each change it saves
 * the file and reopens a menu so the player sees the new state. Menus carry their context on the
 * items as persistent data (boss ids, toggle paths, stat values), and getPDC reads it back.
 * Creating a boss runs through several menus in order: the name menu (a renamed item in slot 13),
 * then the type menu, optionally a chat message for a custom type, then the stats menu, whose
 * confirm button writes the whole boss section. The pendingCustomTypes map is the only state,
 * shared by the click handler and the async chat handler to link the type step to the stats step.
 */
package dratanex.kinglyBosses.Gui.Interactions;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import dratanex.kinglyBosses.Gui.Menus.ConfigMenu;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import lombok.SneakyThrows;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ClickPrinsipalMenu implements Listener {

    // Players who chose the CUSTOM mob type and are expected to type it in chat, mapped to the boss name
    private final Map<UUID, String> pendingCustomTypes = new ConcurrentHashMap<>();

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        // Colors are stripped so titles can be compared as plain text; the null check covers
        // stripColor returning null.
        String title = ChatColor.stripColor(event.getView().getTitle());
        if (title == null) return;

        // The name menu is handled before the blanket cancel below because its slot 13 must accept
        // an item from the player.
        if (title.equals("▶ Enter Boss Name")) { handleNameMenu(event, player); return; }
        // Inventories whose title has neither prefix are not plugin menus and are left alone.
        if (!title.startsWith("▶ ") && !title.startsWith("Delete ")) return;

        // Every click in a plugin menu is cancelled, including clicks in the player's own
        // inventory, so no item can move in or out; after that only top-inventory clicks act.
        event.setCancelled(true);
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        ItemStack clickedItem = event.getCurrentItem();
        // Empty slots and filler panes do nothing; matching on the name covers every colored glass
        // pane.
        if (clickedItem == null || clickedItem.getType() == Material.AIR || clickedItem.getType().name().contains("GLASS_PANE")) return;

        // Items tagged as toggles or stat edits are handled by their tag in whatever menu they
        // sit, so they take priority over the per-title material checks below.
        if (handleDynamicClicks(player, clickedItem, event)) return;

        if (title.equals("▶ KinglyBosses | Menu")) {
            if (clickedItem.getType() == Material.ZOMBIE_HEAD) ConfigMenu.openBossConfigMenu(player);
            else if (clickedItem.getType() == Material.COMMAND_BLOCK) ConfigMenu.openGlobalConfigMenu(player);
        }
        else if (title.equals("▶ Global Settings")) {
            if (clickedItem.getType() == Material.ARROW) ConfigMenu.openMainMenu(player);
            else if (clickedItem.getType() == Material.COMPASS) handleGlobalSpawn(player);
        }
        else if (title.equals("▶ Boss List")) {
            if (clickedItem.getType() == Material.ARROW) ConfigMenu.openMainMenu(player);
            else if (clickedItem.getType() == Material.EMERALD) ConfigMenu.openNewBossNameMenu(player);
            else {
                // Any other item in the boss list counts as a boss entry only if it carries a
                // boss-id tag.
                String bossId = getPDC(clickedItem, "boss-id");
                if (bossId != null) ConfigMenu.openBossEditMenu(player, bossId);
            }
        }
        else if (title.startsWith("▶ Editing: ")) {
            handleEditMenu(player, clickedItem, event.getInventory());
        }
        else if (title.startsWith("Delete ")) {
            handleConfirmDelete(player, clickedItem);
        }
        else if (title.startsWith("▶ Select Type: ")) {
            handleTypeMenu(player, clickedItem, event.getInventory());
        }
        else if (title.startsWith("▶ Set Stats: ")) {
            handleCreationStatsMenu(event, player, clickedItem);
        }
        else if (title.startsWith("▶ Attacks: ")) {
            if (clickedItem.getType() == Material.ARROW) {
                // Sub-menus keep the boss id on the item in slot 4, which lets the back arrow
                // return to that boss's edit menu.
                String bossId = getPDC(event.getInventory().getItem(4), "edit-boss-id");
                if (bossId != null) ConfigMenu.openBossEditMenu(player, bossId);
            }
        }
        else if (title.startsWith("▶ Rewards: ")) {
            if (clickedItem.getType() == Material.ARROW) {
                String bossId = getPDC(event.getInventory().getItem(4), "edit-boss-id");
                if (bossId != null) ConfigMenu.openBossEditMenu(player, bossId);
            }
        }
    }

    /**
     * Returns true when the item carried one of the three tags and was handled, so the caller
     * skips its title routing.
     */
    @SneakyThrows
    private boolean handleDynamicClicks(Player player, ItemStack item, InventoryClickEvent event) {
        // The tag value is a path in the main config; a missing path reads as false, so the first
        // click sets it to true.
        String toggle = getPDC(item, "config-toggle");
        if (toggle != null) {
            boolean current = KinglyBosses.config.getConfig().getBoolean(toggle);
            KinglyBosses.config.getConfig().set(toggle, !current);
            KinglyBosses.config.save();
            ConfigMenu.openGlobalConfigMenu(player);
            return true;
        }

        // Format: "<bossId>:<key>"
        String bossToggle = getPDC(item, "boss-toggle");
        if (bossToggle != null) {
            // For example "goblin:enabled" becomes the path bosses.goblin.enabled, and parts[0]
            // reopens that boss's edit menu.
            String[] parts = bossToggle.split(":");
            String path = "bosses." + parts[0] + "." + parts[1];
            boolean current = KinglyBosses.bosses.getConfig().getBoolean(path);
            KinglyBosses.bosses.getConfig().set(path, !current);
            KinglyBosses.bosses.save();
            ConfigMenu.openBossEditMenu(player, parts[0]);
            return true;
        }

        // Format: "<bossId>:<key>:<step>"
        String bossStatEdit = getPDC(item, "boss-stat-edit");
        if (bossStatEdit != null) {
            // Example "goblin:health:10" with a shift left click: step 10 becomes 50, and a stored
            // 100 becomes 150; a shift right click on 20 gives -30, which is clamped to 0.
            String[] parts = bossStatEdit.split(":");
            String path = "bosses." + parts[0] + "." + parts[1];

            double val = KinglyBosses.bosses.getConfig().getDouble(path);
            double step = Double.parseDouble(parts[2]);

            // A shift click still reports as a left or right click, so it is multiplied here and
            // then applied below.
            if (event.isShiftClick()) step *= 5;

            // Other click kinds change nothing, but the value is still saved and the menu
            // reopened.
            if (event.isLeftClick()) val += step;
            else if (event.isRightClick()) val -= step;

            if (val < 0) val = 0;

            KinglyBosses.bosses.getConfig().set(path, val);
            KinglyBosses.bosses.save();
            ConfigMenu.openBossEditMenu(player, parts[0]);
            return true;
        }
        return false;
    }

    @SneakyThrows
    private void handleEditMenu(Player player, ItemStack clicked, Inventory inv) {
        // The edit menu holds the boss id on its slot 4 item; without it no button acts.
        String bossId = getPDC(inv.getItem(4), "edit-boss-id");
        if (bossId == null) return;

        // Materials not listed here fall through with no effect.
        switch (clicked.getType()) {
            case ARROW:
                ConfigMenu.openBossConfigMenu(player);
                break;
            case LIME_DYE:
            case GRAY_DYE:
                // Either dye flips the stored enabled flag; a missing flag reads as false, so the
                // first click enables the boss.
                boolean en = KinglyBosses.bosses.getConfig().getBoolean("bosses." + bossId + ".enabled");
                KinglyBosses.bosses.getConfig().set("bosses." + bossId + ".enabled", !en);
                KinglyBosses.bosses.save();
                ConfigMenu.openBossEditMenu(player, bossId);
                break;
            case ZOMBIE_SPAWN_EGG:
                player.closeInventory();
                // Spawning goes through the plugin's command, run as this player, so the command's
                // own checks apply.
                player.performCommand("kboss spawn " + bossId);
                break;
            case COMPASS:
                // The path ends with a dot so the keys below append directly; only the position is
                // stored, not the view direction.
                String path = "bosses." + bossId + ".location.";
                KinglyBosses.bosses.getConfig().set(path + "world", player.getWorld().getName());
                KinglyBosses.bosses.getConfig().set(path + "coordinates.x", player.getLocation().getX());
                KinglyBosses.bosses.getConfig().set(path + "coordinates.y", player.getLocation().getY());
                KinglyBosses.bosses.getConfig().set(path + "coordinates.z", player.getLocation().getZ());
                KinglyBosses.bosses.save();
                player.sendMessage(ChatUtil.chat("&aSpawn point for " + bossId + " set!"));
                break;
            case DIAMOND_SWORD:
                ConfigMenu.openAttackConfigMenu(player, bossId);
                break;
            case ENDER_CHEST:
                ConfigMenu.openRewardConfigMenu(player, bossId);
                break;
            case TNT:
                ConfigMenu.openConfirmDeleteMenu(player, bossId);
                break;
        }
    }

    @SneakyThrows
    private void handleConfirmDelete(Player player, ItemStack clicked) {
        // Lime is the confirm button and holds the boss id itself; setting the section to null
        // removes the boss and all its keys.
        if (clicked.getType() == Material.LIME_TERRACOTTA) {
            String bossId = getPDC(clicked, "boss-id");
            if (bossId != null) {
                KinglyBosses.bosses.getConfig().set("bosses." + bossId, null);
                KinglyBosses.bosses.save();
                player.sendMessage(ChatUtil.chat("&cBoss permanently deleted."));
            }
            ConfigMenu.openBossConfigMenu(player);
        } else if (clicked.getType() == Material.RED_TERRACOTTA) {
            // The boss id is read from the confirm button in slot 11
            String bossId = getPDC(player.getOpenInventory().getTopInventory().getItem(11), "boss-id");
            if (bossId != null) ConfigMenu.openBossEditMenu(player, bossId);
            else ConfigMenu.openBossConfigMenu(player);
        }
    }

    @SneakyThrows
    private void handleGlobalSpawn(Player player) {
        // Same key layout as a boss's own location, but under general in the main config.
        KinglyBosses.config.getConfig().set("general.location.world", player.getWorld().getName());
        KinglyBosses.config.getConfig().set("general.location.coordinates.x", player.getLocation().getX());
        KinglyBosses.config.getConfig().set("general.location.coordinates.y", player.getLocation().getY());
        KinglyBosses.config.getConfig().set("general.location.coordinates.z", player.getLocation().getZ());
        KinglyBosses.config.save();
        player.sendMessage(ChatUtil.chat("&aGLOBAL spawn point successfully set!"));
    }

    private void handleNameMenu(InventoryClickEvent event, Player player) {
        // Clicks in the player's own inventory are allowed so they can pick up the renamed item;
        // shift clicks are cancelled because they would move items into the menu on their own.
        if (event.getClickedInventory() == event.getView().getBottomInventory()) {
            if (event.isShiftClick()) event.setCancelled(true);
            return;
        }
        // Slot 13 is the input slot where the player places a renamed item
        if (event.getSlot() == 13) event.setCancelled(false);
        else {
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            if (clicked == null) return;
            if (clicked.getType() == Material.LIME_WOOL) {
                ItemStack nameItem = event.getInventory().getItem(13);
                if (nameItem != null && nameItem.hasItemMeta() && nameItem.getItemMeta().hasDisplayName()) {
                    // Section signs are turned back into & so the name is stored in the same &
                    // code form this file uses for its messages.
                    String originalName = nameItem.getItemMeta().getDisplayName().replace("§", "&");
                    ConfigMenu.openNewBossTypeMenu(player, originalName);
                } else {
                    player.sendMessage(ChatUtil.chat("&cYou must place a renamed item in the center glass slot!"));
                }
            }
            else if (clicked.getType() == Material.RED_WOOL) ConfigMenu.openBossConfigMenu(player);
        }
    }

    private void handleTypeMenu(Player player, ItemStack clicked, Inventory inv) {
        // The type menu carries the boss name on the paper item in slot 31.
        ItemStack paper = inv.getItem(31);
        String bossName = getPDC(paper, "boss-name");
        String mobType = getPDC(clicked, "mob-type");
        if (mobType != null && bossName != null) {
            // CUSTOM closes the menu and waits for chat; the map entry is the only link to the
            // next step, and choosing CUSTOM again replaces the entry.
            if (mobType.equals("CUSTOM")) {
                player.closeInventory();
                player.sendMessage(ChatUtil.chat("&eType the Mob type in chat &7(e.g., GIANT, WITHER_SKELETON)&e:"));
                pendingCustomTypes.put(player.getUniqueId(), bossName);
            } else {
                ConfigMenu.openNewBossStatsMenu(player, bossName, mobType);
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Only players with a pending entry are caught; their message is consumed and not shown in
        // chat.
        if (pendingCustomTypes.containsKey(player.getUniqueId())) {
            event.setCancelled(true);
            // Removing the entry means only the next message counts; "wither skeleton" becomes
            // "WITHER_SKELETON", and the text is passed on unchecked.
            String bossName = pendingCustomTypes.remove(player.getUniqueId());
            String mobType = event.getMessage().toUpperCase().replace(" ", "_");
            // Inventories must be opened on the main thread
            Bukkit.getScheduler().runTask(KinglyBosses.instance, () -> ConfigMenu.openNewBossStatsMenu(player, bossName, mobType));
        }
    }

    private void handleCreationStatsMenu(InventoryClickEvent event, Player player, ItemStack clicked) {
        // The emerald block confirms and the redstone block cancels back to the boss list without
        // saving.
        if (clicked.getType() == Material.EMERALD_BLOCK) {
            createNewBoss(player, event.getInventory());
        } else if (clicked.getType() == Material.REDSTONE_BLOCK) {
            ConfigMenu.openBossConfigMenu(player);
        } else if (getPDC(clicked, "stat-type") != null) {
            adjustCreationStat(event, clicked);
        }
    }

    private void adjustCreationStat(InventoryClickEvent event, ItemStack clicked) {
        String statName = getPDC(clicked, "stat-type"); String valStr = getPDC(clicked, "stat-value");
        if (statName == null || valStr == null) return;
        // Base step: speed 0.1, all other stats 1.
        double val = Double.parseDouble(valStr); double step = statName.equals("speed") ? 0.1 : 1.0;
        // With shift the step becomes 0.5 for speed, 10 for health and 5 for damage or any other
        // stat.
        if (event.isShiftClick()) step *= (statName.equals("speed") ? 5.0 : (statName.equals("health") ? 10 : 5));
        if (event.isLeftClick()) val += step; else if (event.isRightClick()) val -= step;
        // Limits: health at least 1 and damage at least 0. Speed stays between 0.1 and 2.0, so 1.9
        // with a shift left click gives 2.4, which is clamped to 2.0.
        if (statName.equals("health")) val = Math.max(1, val); if (statName.equals("damage")) val = Math.max(0, val);
        if (statName.equals("speed")) val = Math.max(0.1, Math.min(2.0, val));
        // The rebuilt item carries the new stat-value, so until confirm the inventory itself
        // stores the stats; the label capitalizes the key, so "health" becomes "Health".
        ItemStack newItem = ConfigMenu.buildCreationStatItem(clicked.getType(), statName.substring(0, 1).toUpperCase() + statName.substring(1), statName, val);
        event.getInventory().setItem(event.getSlot(), newItem);
    }

    private void createNewBoss(Player player, Inventory inv) {
        // The name and type chosen in earlier steps ride on the slot 4 item.
        String bossName = getPDC(inv.getItem(4), "boss-name"); String mobType = getPDC(inv.getItem(4), "mob-type");
        try {
            // Stats are read from slots 19, 21 and 23; health and damage are cut to whole numbers,
            // so 25.7 becomes 25. Any failure lands in the catch before anything is saved.
            int health = (int) Double.parseDouble(getPDC(inv.getItem(19), "stat-value"));
            int damage = (int) Double.parseDouble(getPDC(inv.getItem(21), "stat-value"));
            double speed = Double.parseDouble(getPDC(inv.getItem(23), "stat-value"));

            // Derive a config-safe id from the display name and make it unique
            String rawId = ChatColor.stripColor(ChatUtil.chat(bossName)).toLowerCase().replace(" ", "_").replaceAll("[^a-z0-9_]", "");
            // A name with no ASCII letters, digits or underscores would leave an empty id.
            if (rawId.isEmpty()) rawId = "custom_boss";
            String uniqueId = rawId; int suffix = 1;
            while (KinglyBosses.bosses.getConfig().contains("bosses." + uniqueId)) uniqueId = rawId + "_" + suffix++;

            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".boss-id", uniqueId);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".level", 1);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".enabled", true);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".display-name", bossName);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".mob-type", mobType);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".health", health);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".attack-damage", damage);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".movement-speed", speed);

            // The remaining keys get fixed starting values: not spawned by chance, no attacks and
            // no respawn messages.
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".fire_damage", false);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".attack", true);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".chance", 0);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".spawnZone", false);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".spawn-message", "&8[&4!&8] &7" + bossName + " &7has emerged!");
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".allowBossRespawn", false);
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".attacks", new ArrayList<String>());
            KinglyBosses.bosses.getConfig().set("bosses." + uniqueId + ".RespawnMessages", new ArrayList<String>());

            // One save after all keys are set, so the file gets the full section together.
            KinglyBosses.bosses.save();
            player.sendMessage(ChatUtil.chat("&aBoss created successfully with ID: &e" + uniqueId));
            ConfigMenu.openBossConfigMenu(player);
        } catch (Exception e) { player.sendMessage(ChatUtil.chat("&cAn error occurred while saving the Boss stats.")); e.printStackTrace(); }
    }

    /**
     * Reads a string tag under this plugin's namespace; returns null when the item is null, has no
     * meta, or lacks the key.
     */
    private String getPDC(ItemStack item, String key) { if (item == null || !item.hasItemMeta()) return null; return item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(KinglyBosses.instance, key), PersistentDataType.STRING); }
}
