/*
 * Styles booking time buttons and setting tabs from integer codes.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * 门诊预约配置界面，预约时间按钮UI改变
 */
public class ClinicRoomStatusAdapter {


    @BindingAdapter("clinicRoomStatus")
    public static void setStatus(TextView textView, int status) {
        // Codes 0 and 3 are gray and disabled; 1 is blue and 2 is orange, both enabled. Other
        // codes leave the current color and enabled state unchanged.
        switch (status) {
            case 0:
            case 3:
                textView.setTextColor(0xFFC5C5C5);
                textView.setEnabled(false);
                break;
            case 1:
                textView.setTextColor(0xFF4A90E2);
                textView.setEnabled(true);
                break;
            case 2:
                textView.setTextColor(0xFFF5A623);
                textView.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @BindingAdapter("clinicTabType")
    public static void setBookingSettingTab(View view, int type){
        // Only type 0 enables the tab; all other types disable it.
        view.setEnabled(type == 0);
    }
}
