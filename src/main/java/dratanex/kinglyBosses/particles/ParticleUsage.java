package dratanex.kinglyBosses.particles;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class ParticleUsage {
    /**
     * A fresh config is loaded on every call. A valid config schedules the emitter with no delay
     * and runs it once per tick; an invalid one schedules nothing. A continuous effect only ends
     * when its task is cancelled, and this method keeps no reference to that task.
     */
    public void startParticleEffect(Entity entity, String particleName, boolean continuous) {
        // Cargar configuración desde el archivo YAML
        ParticleSystem.ParticleConfig particleConfig = new ParticleSystem.ParticleConfig(particleName);

        // Validar la configuración
        if (ParticleSystem.ParticleValidator.validate(particleConfig)) {
            // Crear la instancia del emisor de partículas
            ParticleSystem.ParticleEmitter emitter = new ParticleSystem.ParticleEmitter(
                    KinglyBosses.instance,
                    entity,
                    particleConfig,
                    continuous
            );

            // Iniciar el emisor de partículas con runTaskTimer
            emitter.runTaskTimer(KinglyBosses.instance, 0L, 1L); // Actualiza cada tick
        } else {
            System.out.println("Error: La configuración de partículas no es válida para: " + particleName);
        }
    }

    /**
     * Same flow as the entity overload, but the effect stays at the given location.
     */
    public void startParticleEffect(Location location, String particleName, boolean continuous) {
        // Cargar configuración desde el archivo YAML
        ParticleSystem.ParticleConfig particleConfig = new ParticleSystem.ParticleConfig(particleName);

        // Validar la configuración
        if (ParticleSystem.ParticleValidator.validate(particleConfig)) {
            // Crear la instancia del emisor de partículas
            ParticleSystem.ParticleEmitter emitter = new ParticleSystem.ParticleEmitter(
                    KinglyBosses.instance,
                    location,
                    particleConfig,
                    continuous
            );

            // Iniciar el emisor de partículas con runTaskTimer
            emitter.runTaskTimer(KinglyBosses.instance, 0L, 1L); // Actualiza cada tick
        } else {
            System.out.println("Error: La configuración de partículas no es válida para: " + particleName);
        }
    }
}
