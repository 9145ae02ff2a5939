/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** A player: a name, op or not, messages, an inventory and the inventory open on screen. */
public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory;
    private final EntityScheduler scheduler;
    private InventoryView openView;
    private String displayName;
    private boolean online = true;

    public Player(Server server, String name, boolean op, Location location) {
        super(server, EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.op = op;
        this.inventory = new PlayerInventory(this);
        this.scheduler = new EntityScheduler(server.getScheduler(), this);
    }

    @Override
    public String getName() {
        return name;
    }

    /** The name shown in chat, the account name until another plug-in sets a nickname. */
    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isOp() {
        return op;
    }

    /** Ops hold every permission; other players none. */
    public boolean hasPermission(String permission) {
        // The name is ignored: ops get true, others false, whereas Bukkit also weighs attachments
        // and permission defaults.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        server.print(name + " opened \"" + inventory.getTitle() + "\"");
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        server.print(name + " closed \"" + openView.getTitle() + "\"");
        openView = null;
    }

    /** The inventory open on screen, or null when none is. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored here; Bukkit plays the sound to the player.
        server.print("sound " + sound.getKey().key() + " for " + name);
    }

    public EntityScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public String describe() {
        return name;
    }
}
