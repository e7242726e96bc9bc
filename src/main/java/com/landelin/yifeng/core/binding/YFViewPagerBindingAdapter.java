/*
 * Routes yf_adapter to ViewPager.setAdapter and yf_onPageChange to addOnPageChangeListener, so
 * layouts set a pager's adapter and page listener through annotations only.
 */
package com.landelin.yifeng.core.binding;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.support.v4.view.ViewPager;

@BindingMethods({
        @BindingMethod(type = ViewPager.class, attribute = "yf_adapter", method = "setAdapter"),
        @BindingMethod(type = ViewPager.class, attribute = "yf_onPageChange", method = "addOnPageChangeListener")

})
public class YFViewPagerBindingAdapter {
}
