/*
 * Routes the yf_maxNumberValue and yf_limitValue layout attributes to setMaxValue and
 * setLimitValue on YFNumberPicker, and the annotation alone does the work, so the class body stays
 * empty.
 */
package com.landelin.yifeng.core.binding;

import android.databinding.BindingMethod;
import android.databinding.BindingMethods;

import com.landelin.yifeng.view.YFNumberPicker;

@BindingMethods({
        @BindingMethod(type = YFNumberPicker.class, attribute = "yf_maxNumberValue", method = "setMaxValue"),
        @BindingMethod(type = YFNumberPicker.class, attribute = "yf_limitValue", method = "setLimitValue")
})
public class YFNumberPickerBindingAdapter {
}
