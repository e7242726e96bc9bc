/*
 * Routes the yf_adapter layout attribute on RecyclerView straight to its setAdapter method, with
 * the annotation carrying the whole mapping.
 */
package com.landelin.yifeng.core.binding;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.support.v7.widget.RecyclerView;

@BindingMethods({
        @BindingMethod(type = RecyclerView.class, attribute = "yf_adapter", method = "setAdapter")
})
public class YFRecyclerBindingAdapter {

}
