/*
 * Builds an ItemStack by chaining setters that each return the same builder. Display name, lore
 * and enchantments go into an ItemMeta that is fetched once from the stack and cached. Durability
 * is written straight onto the stack. build copies the cached meta back onto the stack and returns
 * it.
 */
package dratanex.kinglyBosses.util.build;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack stack;
    /**
     * Stays null until a meta-based setter runs, so build leaves the stack's meta untouched when
     * only the amount or durability was set.
     */
    private ItemMeta meta;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this(material, amount, (byte) 0);
    }

    /**
     * The byte damage is widened to the short durability argument of the ItemStack constructor. A
     * zero or negative amount is rejected before any stack is created.
     */
    public ItemBuilder(Material material, int amount, byte damage) {
        Preconditions.checkNotNull(material, "Material cannot be null");
        Preconditions.checkArgument(amount > 0, "Amount must be positive");
        this.stack = new ItemStack(material, amount, damage);
    }

    public ItemBuilder(ItemStack stack) {
        Preconditions.checkNotNull(stack, "ItemStack cannot be null");
        // Cloned so that setters on this builder never change the stack the caller passed in.
        this.stack = stack.clone();
    }

    public ItemBuilder displayName(String name) {
        ensureMeta();
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder lore(String... lore) {
        ensureMeta();
        meta.setLore(Arrays.asList(lore));
        return this;
    }

    public ItemBuilder setLore(List<String> loreList) {
        ensureMeta();
        meta.setLore(loreList);
        return this;
    }

    public ItemBuilder data(short data) {
        stack.setDurability(data);
        return this;
    }

    public ItemBuilder enchanted(boolean enchanted) {
        if (enchanted) {
            ensureMeta();
        }
        return this;
    }

    public ItemBuilder addEnchantments(Map<Enchantment, Integer> enchantments, boolean ignoreTypeCheck) {
        ensureMeta();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            // The boolean is passed as addEnchant's level-restriction flag, so true lets a level
            // above the enchantment's usual maximum through.
            meta.addEnchant(entry.getKey(), entry.getValue(), ignoreTypeCheck);
        }
        return this;
    }

    public ItemStack build() {
        if (meta != null) {
            stack.setItemMeta(meta);
        }
        // Each call returns the same internal stack. A data call made after build still changes an
        // item already handed out, and meta setters reach that item at the next build.
        return stack;
    }

    private void ensureMeta() {
        if (meta == null) {
            meta = stack.getItemMeta();
        }
    }
}
