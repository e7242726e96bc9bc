/*
 * Finds child views with a type chosen by the caller, sets backgrounds, and measures views with an
 * unspecified spec, which gives the size a view wants.
 */
package com.landelin.hippo.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View look-ups and measuring.
 */
public class ViewUtils {
    private ViewUtils() {
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T obtainView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Width the view wants when nothing limits it; it measures the view.
     */
    public static int getViewMeasuredWidth(View view) {
        measureUnspecified(view);
        return view.getMeasuredWidth();
    }

    public static int getViewMeasuredHeight(View view) {
        measureUnspecified(view);
        return view.getMeasuredHeight();
    }

    private static void measureUnspecified(View view) {
        // The size 0 is ignored in UNSPECIFIED mode. Measuring replaces the view's earlier
        // measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
