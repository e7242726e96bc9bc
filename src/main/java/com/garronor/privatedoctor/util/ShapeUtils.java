package com.garronor.privatedoctor.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Solid shapes made in code.
 */
public class ShapeUtils {

    /** A solid rectangle of the colour with its corners, clockwise from the top left, rounded by the given radii (px). */
    public static GradientDrawable generateCornerShapeDrawable(int color, float topLeft, float topRight,
                                                                float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
