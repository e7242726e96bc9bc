/*
 * Lets layouts bind an editor-action listener and a yf_adapter value onto AutoCompleteTextView
 * through data-binding setters.
 */
package com.landelin.yifeng.core.binding;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

@BindingMethods(
    @BindingMethod(type = AutoCompleteTextView.class, attribute = "onEditorAction", method = "setOnEditorActionListener")
)
public class YFAutoCompleteBindingAdapter {

    /**
     * The intersection bound admits only adapters that are both ListAdapter and Filterable, which
     * is what AutoCompleteTextView.setAdapter requires for filtering suggestions.
     */
    @BindingAdapter(value = "yf_adapter")
    public static <T extends ListAdapter & Filterable >  void setAdapter(AutoCompleteTextView view, T adapter) {
        view.setAdapter(adapter);
    }
}
