/*
 * Shows a doctor profile field in light gray #cccccc when it equals 未填写, and in darker #666666
 * otherwise, including when the value is null.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.widget.TextView;

public class DoctorInfoBindingAdapter {
    @BindingAdapter("fillContent")
    public static void fillContent(TextView textView, String fillContent){
        if ("未填写".equals(fillContent)) {
            textView.setTextColor(Color.parseColor("#cccccc"));
        }else{
            textView.setTextColor(Color.parseColor("#666666"));
        }
        textView.setText(fillContent);
    }
}
