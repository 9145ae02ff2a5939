/*
 * Collects the players found in a box around an entity by filtering its nearby entities by type.
 */
package dratanex.kinglyBosses.Boss.interactions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class NearbyPlayersUtil {

    public static List<Player> getNearbyPlayers(Entity entity, double range) {
        List<Player> nearbyPlayers = new ArrayList<>();

        // Each range is a half-extent, so range 5 searches a 10-block box.
        for (Entity e : entity.getNearbyEntities(range, range, range)) {
            if (e instanceof Player) {
                nearbyPlayers.add((Player) e);
            }
        }

        return nearbyPlayers;
    }
}
