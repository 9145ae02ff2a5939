/*
 * Handles /kboss by switching on its first argument, ignoring case: spawn, menu, reload, kill and
 * timers. No argument, or an unknown word, prints the help. Spawn and menu need a player sender;
 * reload, kill and timers accept any sender. Spawn checks the id against boss.yml and then summons
 * either at the player or at the given coordinates. Kill takes the id through the boss registry,
 * the bar manager and the attack scheduler in turn. Reload re-reads every YAML document and then
 * clears recorded damage. onCommand returns true on every path, so Bukkit never prints the
 * registered usage text.
 */
package dratanex.kinglyBosses.commands;

import dratanex.kinglyBosses.Boss.Boss.BossSpawnCommand;
import dratanex.kinglyBosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglyBosses.Boss.BossEvents.BossDamageListener;
import dratanex.kinglyBosses.Boss.BossManager;
import dratanex.kinglyBosses.Gui.Menus.ConfigMenu;
import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.ChatUtil;
import dratanex.kinglyBosses.util.config.Timer;
import dratanex.kinglyBosses.util.config.YamlDoc;

import lombok.SneakyThrows;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Only the subcommand is lowered, so boss ids in args[1] keep the case they were typed in.
        switch (args[0].toLowerCase()) {
            case "spawn":
                spawn(sender, args);
                break;
            case "menu":
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatUtil.chat("%prefix% &cOnly players can open the menu."));
                    break;
                }
                ConfigMenu.openMainMenu((Player) sender);
                break;
            case "reload":
                reload(sender);
                break;
            case "kill":
                kill(sender, args);
                break;
            case "timers":
                // A fresh Timer is built on each call and only asked to list timers. The sender is
                // not passed in, so where the list appears is decided inside Timer.
                new Timer(KinglyBosses.instance, KinglyBosses.isFolia).displayAllTimers();
                break;
            default:
                sendHelp(sender);
        }
        return true;
    }

    private void spawn(CommandSender sender, String[] args) {
        // The player check runs before the argument check, so a console sender gets the
        // player-only message even without a boss id.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatUtil.chat("%prefix% &cOnly players can spawn bosses."));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(ChatUtil.chat("%prefix% &cUsage: /kboss spawn <boss> [x y z]"));
            return;
        }

        Player player = (Player) sender;
        String bossId = args[1];
        // The id is looked up exactly as typed under bosses., so a boss stored as ignis is not
        // found when typed as Ignis.
        if (!KinglyBosses.bosses.getConfig().contains("bosses." + bossId)) {
            player.sendMessage(ChatUtil.chat("%prefix% &cBoss '" + bossId + "' does not exist in boss.yml."));
            return;
        }

        // Three or four arguments still spawn at the player, and from five on only args[2] to
        // args[4] are read. Example: spawn frost 5 70 -5 summons at 5.0, 70.0, -5.0, while spawn
        // frost 5 70 falls back to the player.
        if (args.length < 5) {
            BossSpawnCommand.summonBoss(bossId, player);
            return;
        }
        try {
            double x = Double.parseDouble(args[2]);
            double y = Double.parseDouble(args[3]);
            double z = Double.parseDouble(args[4]);
            BossSpawnCommand.summonBoss(bossId, player, x, y, z);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatUtil.chat("%prefix% &cThe coordinates must be numbers."));
        }
    }

    @SneakyThrows
    private void reload(CommandSender sender) {
        // Only these twelve documents are re-read. Any document left out of this array keeps its
        // old contents after /kboss reload.
        YamlDoc[] docs = {KinglyBosses.config, KinglyBosses.items, KinglyBosses.groups, KinglyBosses.struc,
                KinglyBosses.mythics, KinglyBosses.users, KinglyBosses.particles, KinglyBosses.bosses,
                KinglyBosses.itemGroups, KinglyBosses.attacks, KinglyBosses.bossworld, KinglyBosses.messages};
        for (YamlDoc doc : docs) {
            doc.reloadConfig();
        }
        // The debug flag is cached in a static field, so it only follows a change in the settings
        // after this line runs. A missing key means false.
        KinglyBosses.debugEnabled = KinglyBosses.config.getConfig().getBoolean("settings.debug-mode", false);
        // Damage totals from before the reload are dropped, so a later death ranks only hits dealt
        // after it.
        BossDamageListener.clearAllDamage();
        sender.sendMessage(ChatUtil.chat("%prefix% &aConfiguration reloaded."));
    }

    private void kill(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(ChatUtil.chat("%prefix% &cUsage: /kboss kill <boss>"));
            return;
        }

        String bossId = args[1];
        LivingEntity boss = BossManager.getBossByName(bossId);
        // A boss that is registered but already dead counts as not alive, and nothing is removed
        // for it.
        if (boss == null || boss.isDead()) {
            sender.sendMessage(ChatUtil.chat("%prefix% &cBoss '" + bossId + "' is not alive."));
            return;
        }

        // All three removals use the same id. Dropping one would leave a bar shown or attacks
        // still scheduled for a boss that is gone.
        BossManager.removeBoss(bossId);
        BossBarManager.removeBossBar(bossId);
        KinglyBosses.attackScheduler.removeBoss(bossId);
        sender.sendMessage(ChatUtil.chat("%prefix% &aBoss '" + bossId + "' has been removed."));
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatUtil.chat("%prefix% &eKinglyBosses commands:"));
        sender.sendMessage(ChatUtil.chat("&6/kboss spawn <boss> [x y z] &7- Spawn a boss"));
        sender.sendMessage(ChatUtil.chat("&6/kboss menu &7- Open the configuration menu"));
        sender.sendMessage(ChatUtil.chat("&6/kboss reload &7- Reload the configuration files"));
        sender.sendMessage(ChatUtil.chat("&6/kboss kill <boss> &7- Remove a living boss"));
        sender.sendMessage(ChatUtil.chat("&6/kboss timers &7- List the running timers"));
    }
}
