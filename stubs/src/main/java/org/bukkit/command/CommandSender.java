/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.command;

/** Who runs a command: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
