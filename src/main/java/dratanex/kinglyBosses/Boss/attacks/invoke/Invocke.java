package dratanex.kinglyBosses.Boss.attacks.invoke;

import java.util.HashMap;
import java.util.Map;

import dratanex.kinglyBosses.KinglyBosses;
import dratanex.kinglyBosses.util.AttributeUtil;
import dratanex.kinglyBosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * Spawns a summoned mob and records it so InvockeDeath can recognize its death. Entries are keyed
 * "attack:uuid", so several summons of the same attack are kept side by side.
 */
public class Invocke {
    // Constantes para valores por defecto
    private static final double DEFAULT_MAX_HEALTH = 200.0;
    private static final double DEFAULT_SPEED = 0.8;
    private static final double DEFAULT_HEALTH_IF_EXCEEDED = 50.0;

    // Mapa para almacenar nombres de jefes y entidades
    public static final Map<String, LivingEntity> bossEntities = new HashMap<>();

    // Método para invocar un boss
    public static void invocar(String attackName, double x, double y, double z, World world) {
        // Obtener la configuración
        FileConfiguration config = KinglyBosses.attacks.getConfig();

        // Verificar si el mundo existe
        if (world == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% The specified world does not exist"));
            return;
        }

        // Crear una ubicación basada en las coordenadas proporcionadas
        Location location = new Location(world, x, y, z);

        // Obtener el tipo de monstruo desde la configuración
        String bossType = config.getString("attacks." + attackName + ".type_Mob");
        // type_Mob must be an exact EntityType constant name of a living mob, or valueOf or the
        // cast below throws.
        EntityType entityType = EntityType.valueOf(bossType);

        // Generar la entidad en la ubicación
        LivingEntity entity = (LivingEntity) world.spawnEntity(location, entityType);

        // Establecer atributos usando AttributeUtil
        AttributeUtil.setAttribute(entity, "max_health", DEFAULT_MAX_HEALTH);
        // Max health is raised first because health cannot be set above the current maximum.
        entity.setHealth(DEFAULT_MAX_HEALTH);  // Asignar al máximo de salud
        AttributeUtil.setAttribute(entity, "movement_speed", DEFAULT_SPEED);

        // Guardar el boss en el mapa
        bossEntities.put(attackName + ":" + entity.getUniqueId(), entity);
    }
}
