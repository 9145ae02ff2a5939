/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

/** The blocks and items that the code and the default files name. */
public enum Material {
    AIR, APPLE, ARROW, BARRIER, BELL, BLACK_STAINED_GLASS_PANE, BLAZE_POWDER, BONE, BOOK, CLOCK, COAL,
    COMMAND_BLOCK, COMPASS, COPPER_BLOCK, CREEPER_HEAD, DIAMOND, DIAMOND_BOOTS, DIAMOND_CHESTPLATE,
    DIAMOND_LEGGINGS, DIAMOND_SWORD, DRAGON_HEAD, EMERALD, EMERALD_BLOCK, ENDER_CHEST, ENDER_EYE,
    EXPERIENCE_BOTTLE, GOLD_BLOCK, GOLDEN_HELMET, GRAY_DYE, GRAY_STAINED_GLASS_PANE, IRON_BLOCK, IRON_SWORD,
    KNOWLEDGE_BOOK, LIME_DYE, LIME_TERRACOTTA, LIME_WOOL, NAME_TAG, OAK_SIGN, PAPER, PLAYER_HEAD, RED_DYE,
    RED_TERRACOTTA, RED_WOOL, REDSTONE_BLOCK, ROTTEN_FLESH, SHIELD, SKELETON_SKULL, SUGAR, TNT,
    TOTEM_OF_UNDYING, WITHER_SKELETON_SKULL, WRITABLE_BOOK, ZOMBIE_HEAD, ZOMBIE_SPAWN_EGG;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    /** The material by its name in any case, with or without the "minecraft:" namespace. */
    public static Material matchMaterial(String name) {
        return getMaterial(name.toUpperCase().replaceFirst("^MINECRAFT:", "").replace(' ', '_'));
    }
}
