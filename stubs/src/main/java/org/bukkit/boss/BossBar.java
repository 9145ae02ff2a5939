/* Part of a stand-in for the Paper server API, used because the real one is not in reach. */
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/** A bar at the top of the screen of the players it holds. */
public class BossBar {
    private final Server server;
    private final String title;
    private final BarColor color;
    private final BarStyle style;
    private final List<Player> players = new ArrayList<>();
    private double progress = 1.0;

    public BossBar(Server server, String title, BarColor color, BarStyle style) {
        this.server = server;
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }

    /**
     * This stub reports each shown or hidden player through server.print, which Bukkit's boss bars
     * do not do; a second add of the same player changes nothing, as in Bukkit.
     */
    public void addPlayer(Player player) {
        if (players.contains(player)) return;
        players.add(player);
        server.print("bar \"" + title + "\" shown to " + player.getName());
    }

    public void removePlayer(Player player) {
        if (players.remove(player)) server.print("bar \"" + title + "\" hidden from " + player.getName());
    }

    public void removeAll() {
        new ArrayList<>(players).forEach(this::removePlayer);
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
        server.print(String.format("bar \"%s\" progress %.2f", title, progress));
    }

    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        players.forEach(player -> names.add(player.getName()));
        return String.format("\"%s\" %s %s %.2f %s", title, color, style, progress, names);
    }
}
