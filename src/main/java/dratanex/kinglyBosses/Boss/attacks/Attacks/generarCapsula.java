package dratanex.kinglyBosses.Boss.attacks.Attacks;

import java.util.ArrayList;
import java.util.List;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.particles.ParticleUsage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Builds the structure named by an attack's "shape" around a player and schedules its removal.
 */
public class generarCapsula {

    // Variables estáticas para las rutas y la configuración
    private static final String STRUCTURES_PATH = "Structures.";
    private static final String ATTACKS_PATH = "attacks.";
    private static final String EFFECTS_ON_BUILD_PATH = ".effects_on_build.";
    private static final String EFFECTS_ON_REMOVE_PATH = ".effects_on_remove.";
    private static final String BLOCKS_PATH = ".blocks";
    private static final String PARTICLE_TYPE_PATH = "particle";

    // Instancia de ParticleUsage para manejar las partículas
    private static ParticleUsage particleUsage;

    /**
     * Missing keys give a null shape name, an empty block list and a zero delay, so nothing is
     * built and the empty removal task runs on the next tick.
     */
    public static void generarCapsula(Player player, String attack) {
        FileConfiguration config = KinglyBosses.struc.getConfig();
        FileConfiguration attackConfig = KinglyBosses.attacks.getConfig();

        // Obtener el nombre de la forma desde el archivo de configuración del ataque
        String formaName = attackConfig.getString(ATTACKS_PATH + attack + ".shape");

        // Obtener el tiempo para remover la estructura (en milisegundos)
        long timeToRemove = config.getLong(STRUCTURES_PATH + formaName + ".Time_Remove");

        // Crear una lista para los bloques de la estructura
        List<Location> currentStructure = new ArrayList<>();

        // Obtener la lista de bloques de la estructura desde el archivo de configuración
        List<String> blocks = config.getStringList(STRUCTURES_PATH + formaName + BLOCKS_PATH);

        blocks.forEach(blockString -> {
            try {
                // Dividir el string en partes: tipo de bloque y coordenadas
                String[] parts = blockString.split(" ");
                // Each entry has the form "TYPE x,y,z", for example "stone 1,0,-1", with offsets
                // relative to the player's current position.
                if (parts.length != 2) {
                    KinglyBosses.instance.getLogger().warning("Formato de bloque incorrecto: " + blockString);
                    return; // Continuar con el siguiente bloque
                }

                // Obtener el tipo de bloque
                Material blockType = Material.getMaterial(parts[0].toUpperCase());
                // Upper-casing above makes the name case-insensitive. An unknown name logs a
                // warning and skips the entry.
                if (blockType == null) {
                    KinglyBosses.instance.getLogger().warning("Material no encontrado: " + parts[0]);
                    return; // Continuar con el siguiente bloque
                }

                // Obtener las coordenadas
                String[] coords = parts[1].split(",");
                if (coords.length != 3) {
                    KinglyBosses.instance.getLogger().warning("Coordenadas incorrectas: " + parts[1]);
                    return; // Continuar con el siguiente bloque
                }

                // Calcular la posición en el mundo
                int x = Integer.parseInt(coords[0]);
                // A non-numeric coordinate throws NumberFormatException, which the catch below
                // logs before skipping the entry.
                int y = Integer.parseInt(coords[1]);
                int z = Integer.parseInt(coords[2]);

                // Calcular la ubicación del bloque
                Location blockLocation = player.getLocation().add(x, y, z);
                // Offsets are added to the exact player position and getBlock floors the result,
                // so a player at x 10.6 with offset 1 lands on block 11.
                Block block = blockLocation.getBlock();

                // Solo colocar el bloque si la posición está vacía (aire)
                if (block.getType() == Material.AIR) {
                    // Occupied spots are left alone and not recorded, so removal only touches
                    // positions this call filled.
                    block.setType(blockType);
                    currentStructure.add(blockLocation); // Se añade a la lista de estructura actual

                    // Verificar si los efectos al construir están habilitados en la configuración
                    boolean effectsOnBuildEnabled = config.getBoolean(STRUCTURES_PATH + formaName + EFFECTS_ON_BUILD_PATH + "enabled");
                    if (effectsOnBuildEnabled) {
                        // Obtener el tipo de partícula desde la configuración
                        String particleType = config.getString(STRUCTURES_PATH + formaName + EFFECTS_ON_BUILD_PATH + PARTICLE_TYPE_PATH);
                        startParticles(blockLocation, particleType, false);
                    }
                }
            } catch (NumberFormatException e) {
                KinglyBosses.instance.getLogger().severe("Error al procesar coordenadas en: " + blockString + " - " + e.getMessage());
            }
        });

        // Crear un BukkitRunnable para manejar el removimiento de la estructura
        new BukkitRunnable() {
            // Time_Remove is in milliseconds and is divided by 50 per tick: 3000 ms gives 60
            // ticks, and anything under 50 ms runs on the next tick.
            @Override
            public void run() {
                // Verificar si los efectos al remover están habilitados
                boolean effectsOnRemoveEnabled = config.getBoolean(STRUCTURES_PATH + formaName + EFFECTS_ON_REMOVE_PATH + "enabled");

                // Particle settings are read when the task runs, not when the structure was built.
                if (effectsOnRemoveEnabled) {
                    // Iterar sobre la estructura y mostrar partículas de remoción
                    currentStructure.forEach(location -> {
                        // Obtener el tipo de partícula desde la configuración
                        String particleType = config.getString(STRUCTURES_PATH + formaName + EFFECTS_ON_REMOVE_PATH + PARTICLE_TYPE_PATH);
                        startParticles(location, particleType, false);
                    });
                }

                // Remover bloques una vez que las partículas se han mostrado
                currentStructure.forEach(location -> {
                    // Every recorded position becomes air, whatever block is there by then.
                    location.getBlock().setType(Material.AIR);
                });

                currentStructure.clear(); // Limpiar la lista de estructura
            }
        }.runTaskLater(KinglyBosses.instance, timeToRemove / 50); // Convertir el tiempo a ticks (1 tick = 50 ms)
    }

    // Método para iniciar partículas
    public static void startParticles(Location location, String particleType, boolean continuous) {
        // One ParticleUsage is created on first use and shared by every later call.
        if (particleUsage == null) {
            particleUsage = new ParticleUsage();
        }
        particleUsage.startParticleEffect(location, particleType, continuous);
    }
}
