package dratanex.kinglyBosses.Boss.attacks.invoke;

import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Uses the same map object as Invocke.bossEntities, so entries added there are visible here.
 */
public class InvockeDeath implements Listener {
    String currentBossName;

    // Acceder al mapa bossEntities de la clase Invocke
    public static Map<String, LivingEntity> bossEntities = Invocke.bossEntities;

    // Maneja la muerte de los jefes
    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        try {
            // Obtener el nombre del boss actual
            currentBossName = getBossName(event.getEntity());
            if (currentBossName == null) {
                return; // Si no se encontró el boss, no hacer nada
            }

            // Verificar si la entidad que murió es el boss que estamos buscando
            LivingEntity bossEntity = bossEntities.get(currentBossName);
            // Only summoned entities lose their experience drop, and their entry is removed so the
            // map does not keep dead mobs.
            if (bossEntity != null && event.getEntity() == bossEntity) {
                event.setDroppedExp(0); // Evitar que dropee experiencia
                bossEntities.remove(currentBossName);
            }
        } catch (Exception e) {
            // Any failure is printed to standard error instead of reaching the event system.
            System.err.println(e);
        }
    }

    // Método para obtener el nombre del boss basado en la entidad
    private String getBossName(LivingEntity entity) {
        // Linear scan matching by identity. It returns the first key holding this exact entity.
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue() == entity) {
                return entry.getKey();
            }
        }

        return null; // Retornar null si no se encuentra el boss
    }
}
