/*
 * Formats a value multiplied by a scale factor. Scales of 1 or more truncate the product to an
 * integer, so 2.5 with scale 1.5 gives "3". Scales between 0 and 1 go through scaleValue, and zero
 * or negative scales give an empty string.
 */
package com.ixrovo.support.ui.widget.ruler;

import org.jetbrains.annotations.NotNull;

public class RulerStringUtil {

    @NotNull
    public static final RulerStringUtil instance = new RulerStringUtil();

    public float scale = 1f;

    public float offset = 0f;

    /**
     * value times a scale below 1, rounded (half up) to as many decimals as the scale has, e.g.
     * 25 with scale 0.1 gives 2.5.
     */
    public final float scaleValue(float value, float scale) {
        // String.valueOf gives BigDecimal the short decimal text of the float. For a whole scale
        // such as 10, stripTrailingZeros yields scale -1, which the max below clamps to 0.
        int decimals = new java.math.BigDecimal(String.valueOf(scale)).stripTrailingZeros().scale();
        return new java.math.BigDecimal(String.valueOf(value))
                .multiply(new java.math.BigDecimal(String.valueOf(scale)))
                .setScale(Math.max(decimals, 0), java.math.RoundingMode.HALF_UP).floatValue();
    }

    @NotNull
    public static final String formatValue(float value, float scale) {
        if (scale >= 1) {
            return String.valueOf((int) (value * scale));
        }
        if (scale > 0) {
            return String.valueOf(instance.scaleValue(value, scale));
        }
        return "";
    }
}
