/*
 * Warns when a loaded config file's version key differs from the version the code expects. Each
 * ConfigType pairs a display name and a version key with a supplier for the matching YamlDoc, so
 * the static field is read at check time. notifyStartup reports to the console. checkAll reports
 * only to the given player, and only if that player is an operator.
 */
package dratanex.kinglyBosses.util.config;

import java.util.function.Supplier;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VersionManager {

    private static final String PREFIX = "&8[&4Kingly&cBosses&8] ";

    /**
     * Lombok generates a constructor over the four final fields and the getters that validate
     * uses.
     */
    @RequiredArgsConstructor
    @Getter
    private enum ConfigType {
        /**
         * Every type expects version 1.0. getCurrentVersion also returns 1.0 when the file, its
         * config or the key is absent, so a missing key is never reported.
         */
        SETTINGS("Settings", "ConfigVersion", () -> KinglyBosses.config, 1.0),
        ITEMS("Items", "ItemsVersion", () -> KinglyBosses.items, 1.0),
        ATTACKS("Attacks", "AttacksVersion", () -> KinglyBosses.attacks, 1.0),
        BOSSES("Bosses", "BossVersion", () -> KinglyBosses.bosses, 1.0),
        GROUPS("Groups", "GroupsVersion", () -> KinglyBosses.groups, 1.0),
        MYTHICS("Mythics", "MythicVersion", () -> KinglyBosses.mythics, 1.0),
        PARTICLES("Particles", "ParticlesVersion", () -> KinglyBosses.particles, 1.0),
        STRUCTURES("Structures", "StructuresVersion", () -> KinglyBosses.struc, 1.0),
        ANIMATIONS("Animations", "AnimationsVersion", () -> KinglyBosses.movements, 1.0),
        CONDITIONALS("Conditionals", "ConditionalsVersion", () -> KinglyBosses.triggers, 1.0);

        private final String displayName;
        private final String versionPath;
        private final Supplier<YamlDoc> yamlProvider;
        private final double expectedVersion;

        public double getCurrentVersion() {
            YamlDoc doc = yamlProvider.get();

            if (doc == null || doc.getConfig() == null) {
                return 1.0;
            }

            return doc.getConfig().getDouble(versionPath, 1.0);
        }
    }
    private static void validate(ConfigType type, boolean isStartup, Player player) {
        double current = type.getCurrentVersion();
        double expected = type.getExpectedVersion();

        // Doubles are compared exactly: 1.0 read from YAML equals the expected 1.0, while 0.9 does
        // not.
        if (current == expected)
            return;

        String status = current < expected ? "&eOUTDATED" : "&bNEWER/EXPERIMENTAL";
        String comparison = current < expected ? " < " : " > ";

        // With current 0.9 and expected 1.0, this yields "Settings is OUTDATED (V: 0.9 < 1.0)"
        // after the color codes are translated.
        String logMsg = ChatUtil.chat(PREFIX + String.format("&cAttention! &7%s is %s &7(V: %.1f%s%.1f)",
                type.getDisplayName(), status, current, comparison, expected));


        if (isStartup) {
            Bukkit.getConsoleSender().sendMessage(logMsg);
        }

        // A null or non-op player gets nothing, so checkAll with such a player has no visible
        // effect.
        if (player != null && player.isOp()) {
            player.sendMessage(logMsg);
        }
    }

    public static void checkAll(Player player) {
        for (ConfigType type : ConfigType.values()) {
            validate(type, false, player);
        }
    }

    public static void notifyStartup() {
        for (ConfigType type : ConfigType.values()) {
            validate(type, true, null);
        }
    }

}
