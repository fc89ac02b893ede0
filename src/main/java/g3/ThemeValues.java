/*
 * Reads the elevation-overlay switch, the overlay color, the overlay accent color and the surface
 * color from a Context's theme, along with the display density. It keeps them in final fields that
 * are fixed once the constructor returns. Any attribute the theme does not resolve falls back to
 * the default passed here: false for the switch and 0 for each color.
 */
package g3;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;

public final class ThemeValues {
    /**
     * Math.round of 5.1000000000000005 gives 5, so this constant is the int 5.
     */
    public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005d);
    public final float density;
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int colorSurface;

    public ThemeValues(Context context) {
        boolean enabled = MaterialAttributes.resolveBoolean(context, 2130969036, false);
        int overlayColor = MaterialColors.getColor(context, 2130969035, 0);
        int overlayAccentColor = MaterialColors.getColor(context, 2130969034, 0);
        int surfaceColor = MaterialColors.getColor(context, 2130968887, 0);
        float displayDensity = context.getResources().getDisplayMetrics().density;
        this.elevationOverlayEnabled = enabled;
        this.elevationOverlayColor = overlayColor;
        this.elevationOverlayAccentColor = overlayAccentColor;
        this.colorSurface = surfaceColor;
        this.density = displayDensity;
    }
}
