/*
 * Wraps a single RadioButton inflated from a layout and exposes setters for its button drawable,
 * label and checked state, plus an index that the owning bar assigns and reads back on click.
 */
package com.garronor.privatedoctor.activities.patient.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.garronor.privatedoctor.R;

public class PatientSessionActionBarItem extends RelativeLayout{

    /**
     * The button sits inside this RelativeLayout rather than directly in a RadioGroup, so
     * RadioGroup's one-checked-at-a-time handling does not reach it and checked state has to be
     * set through setChecked.
     */
    private RadioButton mRadioButton;
    /**
     * Position of this tab in the bar's list; it stays 0 until setIndex is called, so an item that
     * never got an index reports the first tab.
     */
    private int index;

    /**
     * @see android.view.View#View(android.content.Context)
     */
    public PatientSessionActionBarItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
     */
    public PatientSessionActionBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
     */
    public PatientSessionActionBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int, int)
     */
    @TargetApi(21)
    public PatientSessionActionBarItem(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.actionbar_patient_session_item, this);
        mRadioButton = (RadioButton) findViewById(R.id.rb_selection);
    }

    public void setButton(int btnDrawableId){
        mRadioButton.setButtonDrawable(btnDrawableId);
    }

    public void setText(int textStringId){
        mRadioButton.setText(textStringId);
    }

    public void setChecked(boolean isChecked){
        mRadioButton.setChecked(isChecked);
    }

    public void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }
}
