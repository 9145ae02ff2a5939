package dratanex.kinglyBosses.Boss.interactions;

import java.util.HashMap;
import java.util.Map;

public class DeathAcount {
    /**
     * Single counter shared by every boss. mas() raises it and clear() resets it to zero.
     */
    public static int deaths = 0;

    // Mapa para contar las veces que un boss ha respawneado
    public static Map<String, Integer> respawnCounters = new HashMap<>();

    // Método estático para aumentar el contador de muertes
    public static void mas() {
        deaths++;
    }

    // Método estático para reiniciar el contador de muertes
    public static void clear() {
        deaths = 0;
    }
}
