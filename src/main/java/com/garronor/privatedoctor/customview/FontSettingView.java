/*
 * A seek bar whose positions are the FontMode steps. The bar registers itself as its own change
 * listener and forwards only drags by the user to the listener set with setFontModeListener.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 字号设置滑杆：每一格是一个FontMode档位，用户拖动后回调选中的档位id
 */
public class FontSettingView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private OnFontModeSelectedListener mListener;

    public FontSettingView(Context context) {
        this(context, null);
    }

    public FontSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With four steps the max is 3, so the positions 0 to 3 line up with the step ids 0 to 3
        // declared in FontMode.
        setMax(FontMode.values().length - 1);
        setOnSeekBarChangeListener(this);
    }

    public void setFontModeListener(OnFontModeSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is not reported, so restoring a
        // saved step does not call the listener back.
        if (fromUser && mListener != null) {
            mListener.onFontModeSelected(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnFontModeSelectedListener {
        void onFontModeSelected(int id);
    }
}
