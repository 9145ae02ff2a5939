/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.command;

/** Runs a plug-in's command. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
