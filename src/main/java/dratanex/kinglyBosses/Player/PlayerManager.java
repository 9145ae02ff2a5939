/*
 * On every player join, only operators get the version checks and, when settings.check-for-updates
 * is true in the shared KinglyBosses config, the update check after them; other players are
 * skipped.
 */
package dratanex.kinglyBosses.Player;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.config.UpdateChecker;
import dratanex.kinglyBosses.util.config.VersionManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerManager implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!player.isOp()) return;

        VersionManager.checkAll(player);
        if (KinglyBosses.config.getConfig().getBoolean("settings.check-for-updates")) {
            UpdateChecker.checkPlayerUpdate(player);
        }
    }
}
