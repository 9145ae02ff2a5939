/*
 * Announces to the whole server whenever a registered boss picks a player as its target. The
 * bossAggroChange message has {bossname} replaced by the boss's display-name (or its config key
 * when unset) and {playername} by the player. Bosses are found by scanning BossManager's
 * boss-entity map. Non-boss entities and targets that aren't players produce no message.
 */
package dratanex.kinglyBosses.Boss.BossEvents;

import java.util.Map;

import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

public class BossTargetListener implements Listener {

    /**
     * Fetched once, when the listener is created.
     */
    private Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();

    private String getBossName(LivingEntity entity) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            // Compares entities with equals, whereas the damage and death listeners compare UUIDs.
            if (entry.getValue().equals(entity)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @EventHandler
    public void onEntityTarget(EntityTargetLivingEntityEvent event) {
        Entity targetedEntity = event.getEntity();
        // The target can be null when the mob drops its target; the instanceof check then fails
        // and nothing is sent.
        LivingEntity newTarget = event.getTarget();

        // Check if the entity targeting is a boss
        if (targetedEntity instanceof LivingEntity) {
            LivingEntity boss = (LivingEntity) targetedEntity;
            String bossName = getBossName(boss);
            if (bossName != null) {
                // The boss is targeting a player
                if (newTarget instanceof Player) {
                    Player player = (Player) newTarget;
                    String playerName = player.getName();
                    // Every such event for a player target broadcasts; nothing here suppresses
                    // repeats for the same player.
                    Bukkit.broadcastMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.bossAggroChange").replace("{bossname}", KinglyBosses.bosses.getConfig().getString("bosses."+bossName+".display-name", bossName)).replace("{playername}", playerName)));
                }
            }
        }
    }
}
