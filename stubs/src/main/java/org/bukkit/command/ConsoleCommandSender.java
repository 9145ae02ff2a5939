/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.command;

import org.bukkit.Server;

/** The server console: what it is sent is printed. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
