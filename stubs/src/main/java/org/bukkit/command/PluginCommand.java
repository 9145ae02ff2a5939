/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command that a plug-in declares in plugin.yml and whose executor it sets. */
public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin plugin) {
        super(name);
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
