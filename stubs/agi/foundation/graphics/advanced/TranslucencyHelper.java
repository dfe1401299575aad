// Stand-in for the foundation SDK class TranslucencyHelper.
package agi.foundation.graphics.advanced;

import java.awt.Color;

public final class TranslucencyHelper {
    private TranslucencyHelper() { }

    public static Color createColorFromColorAndTranslucency(Color color, float translucency) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(255 * (1 - translucency)));
    }

    public static float extractTranslucencyFromColor(Color color) { return 1 - color.getAlpha() / 255f; }
}
