/*
 * Sets up two-way data binding for the numberValue attribute of YFNumberPicker. The annotations
 * map the attribute to its setter and getter, and the adapter below connects the picker's change
 * callback to the binding framework. When the value changes, the framework then reads the value
 * back into the bound model.
 */
package com.landelin.yifeng.work.model;

import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;

import com.landelin.yifeng.view.YFNumberPicker;

@BindingMethods({
        @BindingMethod(type = YFNumberPicker.class, attribute = "numberValue", method = "setNumberValue")
})
@InverseBindingMethods({
        // The event name must match the attribute handled by observeCountValue, or the framework
        // finds no listener hook for the inverse binding.
        @InverseBindingMethod(type = YFNumberPicker.class, method = "getNumberValue", attribute = "numberValue", event = "numberValueAttrChanged")
})
public class YFDrugItemAdapter extends BaseObservable {

    @BindingAdapter(value = "numberValueAttrChanged")
    public static void observeCountValue(YFNumberPicker numberPicker, final InverseBindingListener listener) {
        numberPicker.addOnNumberValueChangedListener(new YFNumberPicker.OnNumberValueChangedListener() {
            @Override
            public void onNumberValueChanged() {
                // Tells the binding framework the value changed. The framework then calls
                // getNumberValue and writes the result into the bound expression.
                listener.onChange();
            }
        }, true);
    }
}
