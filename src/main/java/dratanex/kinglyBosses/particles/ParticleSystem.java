/*
 * Loads a named particle definition from the plugin's particle YAML, checks a few of its values,
 * and emits it tick by tick around an entity or at a fixed spot. ParticleConfig copies the values
 * under particles.<name> into public fields. ParticleValidator rejects a config whose size or
 * lifespan is not positive, or whose color channel falls outside 0 to 255. ParticleEmitter is a
 * BukkitRunnable that reads those fields on every run and keeps its own tick counter, so each run
 * call counts as one tick whatever timer period the caller chooses. Without the continuous flag it
 * cancels itself after lifespan runs.
 */
package dratanex.kinglyBosses.particles;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ParticleSystem {

    // Clase para manejar la configuración de las partículas desde un archivo
    public static class ParticleConfig {
        /**
         * Name of a Bukkit Particle constant, matched regardless of case because the emitter
         * uppercases it before the lookup.
         */
        public String type;
        public double size;
        public int red, green, blue, alpha;
        public double gravity;
        /**
         * Number of runs a non-continuous emitter lasts, and the denominator of the scale and
         * rotation progress; the validator requires it to be above zero.
         */
        public int lifespan;
        public double velocityX, velocityY, velocityZ;
        public double accelerationX, accelerationY, accelerationZ;
        public boolean scaleOverLifetimeEnabled;
        public double startScale, endScale;
        public boolean rotationOverLifetimeEnabled;
        public double startRotation, endRotation;
        /**
         * Particle count handed to spawnParticle on every run.
         */
        public int emissionRate;
        public boolean burstEnabled;
        public int burstCount;
        public double burstInterval;
        public String emitterShapeType;
        public double emitterLength, emitterAngle;
        public boolean collisionEnabled;

        // Constructor para cargar la configuración desde el archivo YAML
        public ParticleConfig(String particleName) {
            // Keys absent from the YAML fall back to Bukkit's getter defaults: 0 for numbers,
            // false for booleans and null for strings.
            FileConfiguration config = KinglyBosses.particles.getConfig();

            System.out.println(particleName);

            // Cargar valores desde la configuración YAML
            this.type = config.getString("particles." + particleName + ".type");
            this.size = config.getDouble("particles." + particleName + ".basic_properties.size");
            this.red = config.getInt("particles." + particleName + ".basic_properties.color.red");
            this.green = config.getInt("particles." + particleName + ".basic_properties.color.green");
            this.blue = config.getInt("particles." + particleName + ".basic_properties.color.blue");
            this.alpha = config.getInt("particles." + particleName + ".basic_properties.color.alpha");
            this.gravity = config.getDouble("particles." + particleName + ".physics.gravity");
            this.lifespan = config.getInt("particles." + particleName + ".physics.lifespan");
            this.velocityX = config.getDouble("particles." + particleName + ".physics.velocity.x");
            this.velocityY = config.getDouble("particles." + particleName + ".physics.velocity.y");
            this.velocityZ = config.getDouble("particles." + particleName + ".physics.velocity.z");
            this.accelerationX = config.getDouble("particles." + particleName + ".physics.acceleration.x");
            this.accelerationY = config.getDouble("particles." + particleName + ".physics.acceleration.y");
            this.accelerationZ = config.getDouble("particles." + particleName + ".physics.acceleration.z");
            this.scaleOverLifetimeEnabled = config.getBoolean("particles." + particleName + ".animations.scale_over_lifetime.enabled");
            this.startScale = config.getDouble("particles." + particleName + ".animations.scale_over_lifetime.start_scale");
            this.endScale = config.getDouble("particles." + particleName + ".animations.scale_over_lifetime.end_scale");
            this.rotationOverLifetimeEnabled = config.getBoolean("particles." + particleName + ".animations.rotation_over_lifetime.enabled");
            this.startRotation = config.getDouble("particles." + particleName + ".animations.rotation_over_lifetime.start_rotation");
            this.endRotation = config.getDouble("particles." + particleName + ".animations.rotation_over_lifetime.end_rotation");
            this.emissionRate = config.getInt("particles." + particleName + ".emission.rate");
            this.burstEnabled = config.getBoolean("particles." + particleName + ".emission.burst.enabled");
            this.burstCount = config.getInt("particles." + particleName + ".emission.burst.count");
            this.burstInterval = config.getDouble("particles." + particleName + ".emission.burst.interval");
            this.emitterShapeType = config.getString("particles." + particleName + ".emitter_shape.type");
            this.emitterLength = config.getDouble("particles." + particleName + ".emitter_shape.length");
            this.emitterAngle = config.getDouble("particles." + particleName + ".emitter_shape.angle");
            this.collisionEnabled = config.getBoolean("particles." + particleName + ".collision");
        }
    }

    // Clase principal para emisión de partículas
    public static class ParticleEmitter extends BukkitRunnable {
        private final JavaPlugin plugin;
        private final Entity boss;
        private final Location fixedLocation;
        private final ParticleConfig config;
        private final boolean continuous;
        /**
         * Counts completed runs and drives the physics terms, the lifetime progress and the stop
         * check.
         */
        private int ticksLived;
        /**
         * Both animated values begin at the configured start values, so when an animation is
         * disabled its value stays fixed for the whole effect.
         */
        private double currentScale;
        private double currentRotation;

        // Constructor para Entity
        public ParticleEmitter(JavaPlugin plugin, Entity boss, ParticleConfig config, boolean continuous) {
            this.plugin = plugin;
            this.boss = boss;
            // Exactly one of boss and fixedLocation is non-null, and run follows the entity when
            // it is set.
            this.fixedLocation = null;
            this.config = config;
            this.continuous = continuous;
            this.ticksLived = 0;
            this.currentScale = config.startScale;
            this.currentRotation = config.startRotation;
        }

        // Constructor para Location
        public ParticleEmitter(JavaPlugin plugin, Location fixedLocation, ParticleConfig config, boolean continuous) {
            this.plugin = plugin;
            this.boss = null;
            this.fixedLocation = fixedLocation;
            this.config = config;
            this.continuous = continuous;
            this.ticksLived = 0;
            this.currentScale = config.startScale;
            this.currentRotation = config.startRotation;
        }

        @Override
        public void run() {
            // Checked before spawning, so a non-continuous emitter spawns on ticks 0 to
            // lifespan-1, e.g. 20 spawns for lifespan 20; a continuous emitter never cancels
            // itself here.
            if (!continuous && ticksLived >= config.lifespan) {
                this.cancel();
                return;
            }

            // Re-read on every run so the effect moves with the entity.
            Location baseLocation = boss != null ? boss.getLocation() : fixedLocation;

            // Cálculos dinámicos
            double newX = config.velocityX + (config.accelerationX * ticksLived);
            // Motion changes linearly with the tick count, and gravity is subtracted only on Y;
            // e.g. velocityY 0.1, gravity 0.01 and no acceleration give 0.1 - 0.05 = 0.05 at tick
            // 5.
            double newY = config.velocityY + (config.accelerationY * ticksLived) - (config.gravity * ticksLived);
            double newZ = config.velocityZ + (config.accelerationZ * ticksLived);

            if (config.scaleOverLifetimeEnabled) {
                // Progress is clamped to 1 so a continuous emitter that outlives lifespan holds
                // the end value; e.g. start 1, end 0 and lifespan 20 give 0.5 at tick 10.
                currentScale = interpolate(config.startScale, config.endScale, Math.min(1.0, (double) ticksLived / config.lifespan));
            }

            if (config.rotationOverLifetimeEnabled) {
                currentRotation = interpolate(config.startRotation, config.endRotation, Math.min(1.0, (double) ticksLived / config.lifespan));
            }

            // Resolved on every run; a name with no matching enum constant makes valueOf throw an
            // IllegalArgumentException.
            Particle particle = Particle.valueOf(config.type.toUpperCase());

            // Turns the motion vector about the vertical axis by the current rotation, which is
            // taken in degrees.
            Vector direction = new Vector(newX, newY, newZ).rotateAroundY(Math.toRadians(currentRotation));
            // Only particles whose data type is DustOptions get a color and size, built from the
            // red, green and blue fields; other particles receive null data.
            Object data = particle.getDataType() == Particle.DustOptions.class ? new Particle.DustOptions(Color.fromRGB(config.red, config.green, config.blue), (float) config.size) : null;
            // The rotated vector fills the three offset arguments and currentScale fills the extra
            // argument, with emissionRate as the count.
            baseLocation.getWorld().spawnParticle(particle, baseLocation, config.emissionRate, direction.getX(), direction.getY(), direction.getZ(), currentScale, data);

            // Incremented last so the first run uses tick 0, where acceleration and gravity add
            // nothing.
            ticksLived++;
        }

        private double interpolate(double start, double end, double factor) {
            // Linear blend in which factor 0 returns start and factor 1 returns end.
            return start + ((end - start) * factor);
        }
    }

    // Clase para validar la configuración de partículas
    public static class ParticleValidator {

        /**
         * Checks run in order and stop at the first failure after printing its message; only size,
         * the four color channels and lifespan are examined.
         */
        public static boolean validate(ParticleConfig config) {
            if (config.size <= 0) {
                System.out.println("Error: Particle size must be greater than 0.: " + config.size);
                return false;
            }

            // Checking if the color values of RGB are between 0 and 255.
            if (config.red < 0 || config.red > 255 || config.green < 0 || config.green > 255 ||
                    config.blue < 0 || config.blue > 255 || config.alpha < 0 || config.alpha > 255) {
                System.out.println("Error: Color values must be between 0 and 255.");
                return false;
            }

            // Checks if the lifespan of the particles is greater than 0.
            if (config.lifespan <= 0) {
                System.out.println("Error: Lifespan must be greater than 0.: " + config.lifespan);
                return false;
            }

            System.out.println("Particle successfully validated.");
            return true;
        }
    }
}
