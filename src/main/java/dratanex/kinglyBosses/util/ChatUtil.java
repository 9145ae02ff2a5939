/*
 * Turns a configured chat message into a Minecraft-formatted string. chat fills the %prefix%
 * placeholder from the messages config, translates & color codes, and rewrites a small Markdown
 * subset into ChatColor codes. It then expands <g:...> tags into hex colors. Each hex color is
 * written in the §x§R§R§G§G§B§B form, with one section sign and hex digit per nibble, from
 * java.awt.Color values.
 */
package dratanex.kinglyBosses.util;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dratanex.kinglyBosses.KinglyBosses;

import org.bukkit.ChatColor;

public class ChatUtil {
    private static final String PREFIX_PLACEHOLDER = "%prefix%";



    public static String chat(String message) {
        String prefix = KinglyBosses.messages.getConfig().getString("prefix");
        // A missing prefix key leaves the placeholder text unchanged.
        if (prefix != null) {
            message = message.replace(PREFIX_PLACEHOLDER, prefix);
        }
        // Color codes and Markdown are converted before the hex tags are expanded.
        message = convertMarkdownToMinecraftFormat(ChatColor.translateAlternateColorCodes('&', message));

        return convertToFormattedText(message);
    }

    public static String convertToFormattedText(String text) {
        return convertHexToGradient(text);
    }

    /**
     * Bold is replaced before italics so a double asterisk is not read as two single-asterisk
     * italic markers; each replacement ends with RESET, which also clears any color set before it.
     */
    public static String convertMarkdownToMinecraftFormat(String text) {
        // Negrita (**texto**)
        text = text.replaceAll("\\*\\*(.*?)\\*\\*", ChatColor.BOLD + "$1" + ChatColor.RESET);

        // Cursiva (*texto* o _texto_)
        text = text.replaceAll("\\*([^*]+?)\\*|_([^_]+?)_", ChatColor.ITALIC + "$1$2" + ChatColor.RESET);

        // Tachado (~~texto~~)
        text = text.replaceAll("~~(.*?)~~", ChatColor.STRIKETHROUGH + "$1" + ChatColor.RESET);

        // Código en línea (`texto`), sin tocar las comillas de un bloque de código
        text = text.replaceAll("(?<!`)`([^`]+?)`(?!`)", ChatColor.GRAY + "$1" + ChatColor.RESET);

        // Enlace [texto](url)
        text = text.replaceAll("\\[(.*?)\\]\\((.*?)\\)", ChatColor.UNDERLINE + "$1" + ChatColor.RESET + ChatColor.GRAY + " (enlace: $2)" + ChatColor.RESET);

        // Bloque de código
        text = text.replaceAll("```(.*?)```", ChatColor.DARK_GRAY + "```\n$1\n```" + ChatColor.RESET);

        // Listas
        text = text.replaceAll("^-\\s+(.*)", ChatColor.GRAY + "• $1" + ChatColor.RESET);
        // Without the MULTILINE flag, ^ anchors only at the start of the whole message, so these
        // list patterns apply only to the first line.
        text = text.replaceAll("^\\*\\s+(.*)", ChatColor.GRAY + "• $1" + ChatColor.RESET);
        // Numbered items lose their number and keep only their text, in gray.
        text = text.replaceAll("^\\d+\\.\\s+(.*)", ChatColor.GRAY + "$1" + ChatColor.RESET);

        return text;
    }

    /**
     * The two-color pattern runs first, and the single-color pattern then runs over its output;
     * neither matches the other's tag shape. Tagged text is [^<]+, so it cannot contain '<' or a
     * nested tag.
     */
    public static String convertHexToGradient(String text) {
        // Lógica para gradiente
        Pattern gradientPattern = Pattern.compile("<g:(#[a-fA-F0-9]{6}):(#[a-fA-F0-9]{6})>([^<]+)</g>");
        Matcher gradientMatcher = gradientPattern.matcher(text);
        StringBuffer sb = new StringBuffer();

        while (gradientMatcher.find()) {
            String startHex = gradientMatcher.group(1);
            String endHex = gradientMatcher.group(2);
            String gradientText = gradientMatcher.group(3);
            // quoteReplacement stops a $ or backslash in the tagged text from being read as a
            // group reference.
            gradientMatcher.appendReplacement(sb, Matcher.quoteReplacement(createGradient(startHex, endHex, gradientText)));
        }
        gradientMatcher.appendTail(sb);

        // Lógica para texto con color
        Pattern colorPattern = Pattern.compile("<g:(#[a-fA-F0-9]{6})>([^<]+)</g>");
        Matcher colorMatcher = colorPattern.matcher(sb.toString());
        sb = new StringBuffer();

        while (colorMatcher.find()) {
            String hex = colorMatcher.group(1);
            String coloredText = colorMatcher.group(2);
            colorMatcher.appendReplacement(sb, Matcher.quoteReplacement(createColoredText(hex, coloredText)));
        }
        colorMatcher.appendTail(sb);

        return sb.toString();
    }

    private static String createGradient(String startHex, String endHex, String text) {
        Color startColor = Color.decode(startHex);
        Color endColor = Color.decode(endHex);

        float[] startHSB = Color.RGBtoHSB(startColor.getRed(), startColor.getGreen(), startColor.getBlue(), null);
        float[] endHSB = Color.RGBtoHSB(endColor.getRed(), endColor.getGreen(), endColor.getBlue(), null);

        StringBuilder gradientText = new StringBuilder();
        // Counting code points keeps a surrogate pair, such as an emoji, together as one colored
        // character.
        int length = text.codePointCount(0, text.length());

        for (int i = 0; i < length; i++) {
            // For "abc" the factors are 0, 0.5 and 1; a one-character text uses factor 0, which
            // avoids dividing by zero.
            float[] currentHSB = interpolate(startHSB, endHSB, length > 1 ? (float) i / (length - 1) : 0f);
            int color = Color.HSBtoRGB(currentHSB[0], currentHSB[1], currentHSB[2]);

            // Shifts from 20 down to 0 pick the six nibbles of the 24-bit RGB value and leave out
            // the alpha byte that HSBtoRGB sets; e.g. 0xFF8000 becomes §x§F§F§8§0§0§0.
            gradientText.append(String.format("§x§%X§%X§%X§%X§%X§%X",
                    (color >> 20) & 0xF, (color >> 16) & 0xF, (color >> 12) & 0xF, (color >> 8) & 0xF, (color >> 4) & 0xF, color & 0xF));
            gradientText.appendCodePoint(text.codePointAt(text.offsetByCodePoints(0, i)));
        }

        return gradientText.toString();
    }

    /**
     * Puts one hex color code before the whole text instead of one per character.
     */
    private static String createColoredText(String hex, String text) {
        Color color = Color.decode(hex);
        int rgb = color.getRGB();

        StringBuilder coloredText = new StringBuilder();
        coloredText.append(String.format("§x§%X§%X§%X§%X§%X§%X",
                (rgb >> 20) & 0xF, (rgb >> 16) & 0xF, (rgb >> 12) & 0xF, (rgb >> 8) & 0xF, (rgb >> 4) & 0xF, rgb & 0xF));
        coloredText.append(text);

        return coloredText.toString();
    }

    /**
     * All three HSB components are blended as plain numbers, so hue moves in a straight line
     * between 0 and 1 rather than around the color wheel.
     */
    private static float[] interpolate(float[] a, float[] b, float t) {
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = a[i] + (b[i] - a[i]) * t;
        }
        return result;
    }
}
