/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

/** What a living entity holds and wears. */
public class EntityEquipment {
    private final Map<String, ItemStack> slots = new LinkedHashMap<>();

    public void setItemInMainHand(ItemStack item) {
        slots.put("main-hand", item);
    }

    public void setItemInOffHand(ItemStack item) {
        slots.put("off-hand", item);
    }

    public void setHelmet(ItemStack item) {
        slots.put("helmet", item);
    }

    public void setChestplate(ItemStack item) {
        slots.put("chestplate", item);
    }

    public void setLeggings(ItemStack item) {
        slots.put("leggings", item);
    }

    public void setBoots(ItemStack item) {
        slots.put("boots", item);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        slots.forEach((slot, item) -> {
            if (item != null && item.getType() != Material.AIR) text.append(text.length() == 0 ? "" : ", ").append(slot).append('=').append(item.getType());
        });
        return text.toString();
    }
}
