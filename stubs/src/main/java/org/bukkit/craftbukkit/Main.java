/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server's console: it loads the plug-in of plugin.yml in the server's folder as a server does at
 * start-up, then reads commands, one a line, and prints what happens.
 */
public final class Main {
    private final Server server;

    private Main(Server server) {
        this.server = server;
    }

    /**
     * Unlike CraftBukkit's launcher, which parses command-line options and starts the game server,
     * this stub takes only an optional folder path ("." when none is given) and reads console
     * commands from standard input.
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        run(folder, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts a server in the folder, runs the commands that the input holds, then stops it. */
    public static void run(File folder, BufferedReader input, PrintStream out) throws Exception {
        folder.mkdirs();
        Server server = new Server(folder, out);
        Bukkit.setServer(server);
        PluginDescriptionFile description;
        // The plug-in's description comes from a plugin.yml on this class's own classpath, while a
        // Paper server reads it from each jar in its plugins folder; only one plug-in is loaded
        // here.
        try (InputStream yml = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (yml == null) throw new IllegalStateException("plugin.yml is not on the classpath");
            description = new PluginDescriptionFile(yml);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, Main.class.getClassLoader())
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description);
        server.getPluginManager().enablePlugin(plugin);

        Main console = new Main(server);
        String line;
        while ((line = input.readLine()) != null) {
            line = line.replaceFirst("(^|\\s)#.*$", "").trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                console.execute(line.split("\\s+"), line);
            } catch (RuntimeException e) {
                out.println("! " + e.getMessage());
            }
        }
        for (JavaPlugin loaded : server.getPluginManager().getPlugins()) {
            server.getPluginManager().disablePlugin(loaded);
        }
        out.println("[server] Stopped");
    }

    private void execute(String[] word, String line) {
        switch (word[0]) {
            case "join" -> join(word);
            case "quit" -> {
                Player player = player(word[1]);
                server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                player.setOnline(false);
                server.removePlayer(player);
                player.getWorld().removeEntity(player);
                server.print(player.getName() + " left the game");
            }
            case "nick" -> player(word[1]).setDisplayName(rest(line, 2));
            case "move" -> player(word[1]).teleport(new Location(player(word[1]).getWorld(), number(word[2]), number(word[3]), number(word[4])));
            case "cmd" -> {
                CommandSender sender = word[1].equals("console") ? server.getConsoleSender() : player(word[1]);
                server.dispatchCommand(sender, rest(line, 2).replaceFirst("^/", ""));
            }
            case "tick" -> {
                int ticks = word.length > 1 ? Integer.parseInt(word[1]) : 1;
                for (int i = 0; i < ticks; i++) server.getScheduler().tick();
            }
            case "hit" -> living(word[2]).damage(number(word[3]), player(word[1]));
            case "target" -> server.getPluginManager().callEvent(new EntityTargetLivingEntityEvent(entity(word[1]), player(word[2])));
            case "natural" -> natural(word);
            case "click" -> click(word);
            case "put" -> put(word, line);
            case "chat" -> {
                // Unlike a server, this calls the chat event on the console thread. The broadcast
                // line also uses the typed player name rather than the event's format and the
                // display name, so a nickname set with "nick" does not show in chat.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(word[1]), rest(line, 2));
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled()) server.broadcastMessage("<" + word[1] + "> " + event.getMessage());
            }
            case "show" -> show(player(word[1]));
            case "entities" -> entities();
            case "bars" -> server.getBossBars().forEach(bar -> server.print("  bar " + bar));
            case "blocks" -> world(word[1]).getBlocks((int) number(word[2]), (int) number(word[3]), (int) number(word[4]),
                    (int) number(word[5]), (int) number(word[6]), (int) number(word[7])).forEach(block -> server.print("  " + block));
            default -> throw new IllegalArgumentException("unknown command: " + word[0]);
        }
    }

    private void join(String[] word) {
        boolean op = word.length > 2 && word[2].equals("op");
        int at = op ? 3 : 2;
        World world = world("world");
        Location location = word.length >= at + 3
                ? new Location(world, number(word[at]), number(word[at + 1]), number(word[at + 2]))
                : new Location(world, 0, 64, 0);
        Player player = new Player(server, word[1], op, location);
        server.addPlayer(player);
        world.addEntity(player);
        server.print(player.getName() + " joined the game" + (op ? " (op)" : ""));
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    private void natural(String[] word) {
        World world = world(word[1]);
        LivingEntity entity = world.createEntity(new Location(world, number(word[3]), number(word[4]), number(word[5])),
                EntityType.valueOf(word[2].toUpperCase()));
        CreatureSpawnEvent event = new CreatureSpawnEvent(entity, CreatureSpawnEvent.SpawnReason.NATURAL);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) server.print("natural spawn of " + entity.getType() + " cancelled");
        else world.addEntity(entity);
    }

    private void click(String[] word) {
        InventoryView view = view(player(word[1]));
        String mode = word.length > 3 ? word[3] : "left";
        server.getPluginManager().callEvent(new InventoryClickEvent(view, Integer.parseInt(word[2]), mode.endsWith("left"), mode.startsWith("shift")));
    }

    private void put(String[] word, String line) {
        InventoryView view = view(player(word[1]));
        int slot = Integer.parseInt(word[2]);
        ItemStack item = new ItemStack(Material.valueOf(word[3].toUpperCase()));
        if (word.length > 4) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(rest(line, 4));
            item.setItemMeta(meta);
        }
        int topSize = view.getTopInventory().getSize();
        if (slot < topSize) view.getTopInventory().setItem(slot, item);
        else view.getBottomInventory().setItem(slot - topSize, item);
    }

    private void show(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            server.print("  open: \"" + view.getTitle() + "\"");
            printSlots(view.getTopInventory());
        }
        server.print("  " + player.getName() + "'s items:");
        printSlots(player.getInventory());
        server.print(String.format("  health %.1f/%.1f, effects %s", player.getHealth(), player.getMaxHealth(), player.getActivePotionEffects()));
    }

    private void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) server.print("    " + slot + ": " + inventory.getItem(slot));
        }
    }

    private void entities() {
        for (World world : server.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                StringBuilder text = new StringBuilder("  " + entity.describe() + " at " + entity.getLocation());
                if (entity instanceof LivingEntity living) {
                    text.append(String.format(" health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
                    text.append(" attributes{");
                    for (Attribute attribute : Attribute.values()) {
                        text.append(attribute.getKey().key()).append('=').append(living.getAttribute(attribute).getValue()).append(' ');
                    }
                    text.append("} equipment{").append(living.getEquipment()).append("} effects").append(living.getActivePotionEffects());
                    text.append(living.hasAI() ? "" : " no-ai");
                }
                text.append(entity.isDead() ? " dead" : " alive");
                server.print(text.toString());
            }
        }
    }

    private static String rest(String line, int words) {
        return line.trim().split("\\s+", words + 1)[words];
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private InventoryView view(Player player) {
        if (player.getOpenInventory() == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
        return player.getOpenInventory();
    }

    private LivingEntity living(String reference) {
        if (entity(reference) instanceof LivingEntity living) return living;
        throw new IllegalArgumentException(reference + " is not a living entity");
    }

    /** An entity by its id, or the first living one whose name, without colours, holds the word. */
    private Entity entity(String reference) {
        for (World world : server.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (reference.matches("\\d+") && entity.getEntityId() == Integer.parseInt(reference)) return entity;
            }
        }
        for (World world : server.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                String name = entity instanceof Player player ? player.getName() : ChatColor.stripColor(entity.getCustomName());
                if (!entity.isDead() && name != null && Arrays.stream(name.split("\\s+")).anyMatch(reference::equalsIgnoreCase)) return entity;
            }
        }
        throw new IllegalArgumentException("no entity " + reference);
    }
}
