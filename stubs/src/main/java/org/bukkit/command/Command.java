/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.command;

/** A command by its name. */
public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name.toLowerCase();
    }

    public String getName() {
        return name;
    }
}
