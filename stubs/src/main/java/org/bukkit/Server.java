/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server: its folder, worlds, players, plug-ins, commands, clock and boss bars. Everything it does is printed. */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final GlobalRegionScheduler globalRegionScheduler = new GlobalRegionScheduler(scheduler);
    private final RegionScheduler regionScheduler = new RegionScheduler(scheduler);
    private final AsyncScheduler asyncScheduler = new AsyncScheduler(scheduler);
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Logger logger;
    private int nextEntityId = 1;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.logger = createLogger("Server");
        for (String name : Arrays.asList("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(this, name));
        }
    }

    /** Prints one line of what happens, without colour codes. */
    public void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    /** A logger that prints to this server's output, not registered globally. */
    public Logger createLogger(String name) {
        Logger created = new Logger(name, null) { };
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
        return created;
    }

    public File getFolder() {
        return folder;
    }

    public Logger getLogger() {
        return logger;
    }

    public int nextEntityId() {
        return nextEntityId++;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return globalRegionScheduler;
    }

    public RegionScheduler getRegionScheduler() {
        return regionScheduler;
    }

    public AsyncScheduler getAsyncScheduler() {
        return asyncScheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** The world of that name, or null; a null name is refused, as on a server. */
    public World getWorld(String name) {
        if (name == null) throw new IllegalArgumentException("name cannot be null");
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public Player getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * This only prints the message and counts the online players; unlike Bukkit, no player is sent
     * anything.
     */
    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line: its plug-in's executor, or "Unknown command" when no plug-in holds it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        // A disabled plug-in's command is reported here as unknown and returns false, while
        // Bukkit's PluginCommand throws a CommandException for it.
        if (command == null || command.getExecutor() == null || !command.getPlugin().isEnabled()) {
            print("[server] Unknown command from " + sender.getName() + ": " + commandLine);
            return false;
        }
        try {
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            reportError("An internal error occurred while running /" + commandLine, e);
            return false;
        }
    }

    public void reportError(String context, Throwable error) {
        print("[ERROR] " + context + ": " + error);
        error.printStackTrace();
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(this, title, color, style);
        bossBars.add(bar);
        print("bar created: \"" + title + "\" " + color + " " + style);
        return bar;
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    /**
     * The owner argument is ignored in this stub, unlike Bukkit, which keeps it as the inventory's
     * holder.
     */
    public Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
