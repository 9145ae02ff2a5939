/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.entity.Player;

/** A player's own 36 slots. */
public class PlayerInventory extends Inventory {
    private final Player owner;

    public PlayerInventory(Player owner) {
        super(36, owner.getName());
        this.owner = owner;
    }

    /** Lays the items into the first empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                leftOver.put(i, items[i]);
                continue;
            }
            setItem(slot, items[i]);
            owner.getServer().print(owner.getName() + " received " + items[i]);
        }
        return leftOver;
    }

    private int firstEmpty() {
        for (int i = 0; i < getSize(); i++) {
            if (getItem(i) == null) return i;
        }
        return -1;
    }
}
