package dratanex.kinglyBosses.Boss.interactions;

import java.util.HashMap;
import java.util.Map;

public class DeathAcount {
    public static int deah = 0;

    // Mapa para contar las veces que un boss ha respawneado
    public static Map<String, Integer> respawnCounters = new HashMap<>();

    // Método estático para aumentar el contador de muertes
    public static void mas() {
        deah++;
    }

    // Método estático para reiniciar el contador de muertes
    public static void clear() {
        deah = 0;
    }
}
