/*
 * Reads every entry under "movements" in the movements config and places its blocks at their set
 * positions in the world named "world". It then animates those blocks toward a shared target, one
 * step per server tick. start passes each entry to processMovement, which uses asMap to read
 * nested sections and interpolate to compute each step's coordinates. The scheduled task keeps the
 * blocks drawn on the previous tick so it can erase them before drawing the next step.
 */
package dratanex.kinglyBosses.Boss.attacks.Attacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BlockMovementPlugin {

    public void start() {
        FileConfiguration config = KinglyBosses.movements.getConfig();
        ConfigurationSection movimientosSection = config.getConfigurationSection("movements");
        // Only the direct children of "movements" are visited, so each child key is one
        // independent movement with its own task.
        for (String key : movimientosSection.getKeys(false)) {
            // getValues(false) is shallow, so nested sections such as "animation" stay
            // ConfigurationSection objects and must go through asMap.
            Map<String, Object> movimiento = config.getConfigurationSection("movements." + key).getValues(false);
            processMovement(movimiento);
        }
    }

    private void processMovement(Map<String, Object> movement) {
        String name = (String) movement.get("name");
        List<Map<String, Object>> blocks = (List<Map<String, Object>>) movement.get("blocks");
        Map<String, Object> animation = asMap(movement.get("animation"));

        // Obtener el mundo (por ejemplo, el mundo principal)
        World world = Bukkit.getWorld("world");

        if (world != null) {
            for (Map<String, Object> block : blocks) {
                Map<String, Object> position = (Map<String, Object>) block.get("position");
                // valueOf needs the exact enum constant name, such as STONE, and throws
                // IllegalArgumentException for anything else.
                Material type = Material.valueOf((String) block.get("type"));
                // Coordinates must be whole numbers, because a YAML decimal arrives as a Double
                // and this Integer cast throws ClassCastException.
                Block bloque = world.getBlockAt((Integer) position.get("x"), (Integer) position.get("y"), (Integer) position.get("z"));
                bloque.setType(type);
            }

            // Ahora movemos los bloques
            double speed = ((Number) animation.get("speed")).doubleValue();
            // Duration is the number of drawing ticks; with 0 the first run cancels before any
            // movement or division by zero.
            int duration = (Integer) animation.get("duration");

            // Obtener la posición final (target)
            Map<String, Object> target = asMap(animation.get("target"));
            int targetX = (Integer) target.get("x");
            int targetY = (Integer) target.get("y");
            int targetZ = (Integer) target.get("z");

            // Realizar el movimiento de los bloques
            new BukkitRunnable() {
                // These fields live on the runnable instance, so the tick count and the placed
                // blocks persist between runs.
                int ticks = 0;
                // At tick 0 the interpolation returns the start positions, so the blocks placed
                // above enter this list and are erased on tick 1.
                final List<Block> previous = new ArrayList<>();

                @Override
                public void run() {
                    // Returning before the erase step leaves the last drawn blocks standing in the
                    // world.
                    if (ticks >= duration) {
                        cancel(); // Detener el runnable cuando termine
                        return;
                    }

                    // Quitar los bloques de sus posiciones anteriores y moverlos gradualmente
                    previous.forEach(bloque -> bloque.setType(Material.AIR));
                    previous.clear();
                    for (Map<String, Object> block : blocks) {
                        Map<String, Object> position = (Map<String, Object>) block.get("position");
                        Material type = Material.valueOf((String) block.get("type"));

                        // Calcular la nueva posición de cada bloque
                        double xPos = interpolate((Integer) position.get("x"), targetX, speed, ticks, duration);
                        double yPos = interpolate((Integer) position.get("y"), targetY, speed, ticks, duration);
                        double zPos = interpolate((Integer) position.get("z"), targetZ, speed, ticks, duration);

                        // Colocar el bloque en la nueva posición
                        Block bloque = world.getBlockAt((int) xPos, (int) yPos, (int) zPos);
                        bloque.setType(type);
                        previous.add(bloque);

                        // Comprobar si el bloque ha llegado al target
                        if (ticks == duration - 1) { // Última iteración
                            // Aplicar daño a los jugadores situados en la posición objetivo
                            for (Player player : world.getPlayers()) {
                                // Damage is applied once per configured block, so a player on the
                                // target with three blocks configured takes 30.
                                if (player.getLocation().getBlockX() == targetX &&
                                        player.getLocation().getBlockY() == targetY &&
                                        player.getLocation().getBlockZ() == targetZ) {
                                    // Aplicar daño (10 de daño)
                                    player.damage(10.0);
                                }
                            }
                        }
                    }

                    ticks++;
                }
            }.runTaskTimer(KinglyBosses.instance, 0, 1); // Ejecuta cada tick (1)
        }
    }

    // Las secciones anidadas de la configuración llegan como ConfigurationSection, no como Map
    private Map<String, Object> asMap(Object value) {
        // A value that is already a Map, or null, is returned through the cast unchanged.
        return value instanceof ConfigurationSection ? ((ConfigurationSection) value).getValues(false) : (Map<String, Object>) value;
    }

    /**
     * With start 0, end 10, speed 1 and 20 ticks, tick 10 gives 5 and tick 19 gives 9.5, which
     * truncates to 9. A speed of 2 reaches 10 by tick 10 and overshoots to 19 by tick 19.
     */
    private double interpolate(int start, int end, double speed, int tick, int totalTicks) {
        // Interpolación lineal simple
        return start + (end - start) * ((double) tick / totalTicks) * speed;
    }
}
