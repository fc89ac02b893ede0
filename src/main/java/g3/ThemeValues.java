package g3;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;

public final class ThemeValues {
    /**
     * Math.round of 5.1000000000000005 returns the long 5, which is narrowed here to int.
     */
    public static final int ROUNDED_VALUE = (int) Math.round(5.1000000000000005d);
    public final float density;
    public final boolean themeFlag;
    public final int themeSizeA;
    public final int themeSizeB;
    public final int themeSizeC;

    public ThemeValues(Context context) {
        boolean flag = MaterialAttributes.resolveBoolean(context, 2130969036, false);
        int sizeA = MaterialColors.getColor(context, 2130969035, 0);
        int sizeB = MaterialColors.getColor(context, 2130969034, 0);
        int sizeC = MaterialColors.getColor(context, 2130968887, 0);
        // Density is read once, so a later change to the display metrics is not seen by this
        // object.
        float displayDensity = context.getResources().getDisplayMetrics().density;
        this.themeFlag = flag;
        this.themeSizeA = sizeA;
        this.themeSizeB = sizeB;
        this.themeSizeC = sizeC;
        this.density = displayDensity;
    }
}
