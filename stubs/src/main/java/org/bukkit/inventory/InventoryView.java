/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** What a player sees while an inventory is open: that inventory on top, their own below. */
public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public String getTitle() {
        return top.getTitle();
    }
}
