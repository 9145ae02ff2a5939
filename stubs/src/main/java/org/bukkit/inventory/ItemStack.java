/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack of items: a type, an amount and meta. */
public class ItemStack {
    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the item's meta, or null for air. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new ItemMeta() : meta.clone();
    }

    /**
     * Bukkit returns false when the meta cannot be applied to this item's type, but this stub
     * always stores the meta and returns true.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    /**
     * Unlike Bukkit, this stub does not override equals or hashCode, so two stacks with the same
     * type, amount and meta are not equal here.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type + " x" + amount);
        if (meta != null) {
            if (meta.hasDisplayName()) text.append(" \"").append(meta.getDisplayName()).append('"');
            if (meta.getLore() != null) text.append(" lore=").append(meta.getLore());
            if (!meta.getEnchants().isEmpty()) text.append(" enchants=").append(meta.getEnchants());
            if (!meta.getPersistentDataContainer().toString().equals("{}")) text.append(" data=").append(meta.getPersistentDataContainer());
        }
        return text.toString();
    }
}
