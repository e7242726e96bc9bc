/*
 * Binds yf_displayedChild to a ViewSwitcher, switching only when the index names a different,
 * existing child.
 */
package com.landelin.yifeng.core.binding;

import android.databinding.BindingAdapter;
import android.widget.ViewSwitcher;

public class YFViewSwitcherBindingAdapter {

    @BindingAdapter(value = {"yf_displayedChild"})
    public static void setDisplayChild(ViewSwitcher switcher, int childPosition) {
        // With two children, index 2 is ignored, as is the index already shown.
        if (childPosition < switcher.getChildCount() && childPosition != switcher.getDisplayedChild()) {
            switcher.setDisplayedChild(childPosition);
        }
    }
}
