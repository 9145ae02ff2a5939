package dratanex.kinglyBosses.Boss.interactions;

import java.util.ArrayList;
import java.util.List;

import dratanex.kinglyBosses.Boss.attacks.Attacks.generarCapsula;
import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class NearbyBoss {

    // Aplicar efecto de poción a todos los jugadores cercanos
    public static void aplicarEfectoAJugadoresCercanos(Entity boss, PotionEffectType effectType, int duration, int level) {
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(boss, 10.0); // Distancia máxima para aplicar el efecto

        for (Player jugador : jugadoresCercanos) {
            // Amplifiers start at 0, so level 1 becomes amplifier 0. Duration is in ticks.
            jugador.addPotionEffect(new PotionEffect(effectType, duration, level - 1));
        }
    }

    // Obtener jugadores cercanos a una entidad
    public static List<Player> getNearbyPlayers(Entity boss) {
        return obtenerJugadoresCercanos(boss, 10.0);
    }

    // Obtener un jugador aleatorio cercano
    public static Player getRandomPlayer(Entity boss) {
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(boss, 10.0);
        if (!jugadoresCercanos.isEmpty()) {
            // Math.random() is below 1, so the index stays within 0 to size - 1. Returns null when
            // no player is in range.
            return jugadoresCercanos.get((int) (Math.random() * jugadoresCercanos.size()));
        }
        return null;
    }

    // Encerrar jugadores cercanos en una cápsula de bloques
    public static void encerrarJugadoresEnCapsula(Entity boss, String tipo) {
        World world = boss.getWorld();
        Location centro = boss.getLocation();
        double radio = 5.0;
        int grosorCapsula = 1; // Grosor predeterminado de la cápsula

        // Obtener jugadores cercanos dentro del radio especificado
        List<Player> jugadoresCercanos = obtenerJugadoresCercanos(boss, radio);
        List<Location> ubicaciones = new ArrayList<>();

        // Each call to generarCapsula also schedules its own removal based on the structure's
        // Time_Remove.
        for (Player jugador : jugadoresCercanos) {
            // Generar la estructura configurada para el ataque alrededor del jugador
            generarCapsula.generarCapsula(jugador, tipo);
            // The position is taken now, so the cleanup below works around where the player stood,
            // even if they moved since.
            ubicaciones.add(jugador.getLocation());
        }

        // Después de un tiempo, eliminar la cápsula generada después de un delay de 10 segundos (200 ticks)
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Location locJugador : ubicaciones) {
                    // With thickness 1 the box is 3 by 3 wide and 3 tall, from the player's feet
                    // up two blocks.
                    int minX = locJugador.getBlockX() - grosorCapsula;
                    int maxX = locJugador.getBlockX() + grosorCapsula;
                    int minY = locJugador.getBlockY();
                    int maxY = locJugador.getBlockY() + 2;
                    int minZ = locJugador.getBlockZ() - grosorCapsula;
                    int maxZ = locJugador.getBlockZ() + grosorCapsula;

                    for (int x = minX; x <= maxX; x++) {
                        for (int z = minZ; z <= maxZ; z++) {
                            for (int y = minY; y <= maxY; y++) {
                                Block block = locJugador.getWorld().getBlockAt(x, y, z);

                                // Solo eliminar bloques de hierro que conformen el contorno de la cápsula
                                if ((x == minX || x == maxX || z == minZ || z == maxZ || y == minY || y == maxY) && block.getType() == Material.IRON_BLOCK) {
                                    block.setType(Material.AIR); // Eliminar bloques de hierro
                                }
                            }
                        }
                    }
                }
            }
        }.runTaskLater(KinglyBosses.instance, 200L); // 200 ticks = 10 segundos
    }

    // Método para obtener los jugadores cercanos a una entidad
    public static List<Player> obtenerJugadoresCercanos(Entity boss, double radio) {
        List<Player> jugadoresCercanos = new ArrayList<>();
        // getNearbyEntities takes half-sizes, so a radius of 10 searches a 20-block box centered
        // on the boss, not a sphere.
        List<Entity> entidadesCercanas = boss.getNearbyEntities(radio, radio, radio);

        // Utilizamos un bucle simple y directo para filtrar solo los jugadores
        for (Entity entidad : entidadesCercanas) {
            if (entidad instanceof Player) {
                jugadoresCercanos.add((Player) entidad);
            }
        }

        return jugadoresCercanos;
    }

    // Obtener el jugador más cercano
    public static Player getNearestPlayer(Entity boss) {
        // Returns null when nobody is in range. On equal distances the first player found is kept.
        List<Player> jugadores = obtenerJugadoresCercanos(boss, 10.0);
        Player jugadorCercano = null;
        double distanciaMinima = Double.MAX_VALUE;

        for (Player jugador : jugadores) {
            double distancia = boss.getLocation().distance(jugador.getLocation());
            if (distancia < distanciaMinima) {
                distanciaMinima = distancia;
                jugadorCercano = jugador;
            }
        }

        return jugadorCercano;
    }

    // Aplicar un efecto de poción a los jugadores cercanos al boss
    public static void aplicarefecto(Entity boss, int efectoID, int ticks, int nivel) {
        // Looks up the effect by its legacy numeric id.
        @SuppressWarnings("deprecation")
        PotionEffectType efectoTipo = PotionEffectType.getById(efectoID);

        if (boss != null) {
            aplicarEfectoAJugadoresCercanos(boss, efectoTipo, ticks, nivel);
        }
    }
}
