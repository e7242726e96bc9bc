/*
 * A check box whose day value is 0 when unchecked and the fixed day when checked.
 */
package com.garronor.privatedoctor.customview.checkbox;

import android.content.Context;
import android.util.AttributeSet;

public class ClinicPlanCheckBox extends CenterCheckBox {

    /**
     * Never changed in this class, so a checked box always reports 1.
     */
    private int day = 1;


    public ClinicPlanCheckBox(Context context) {
        super(context);
    }

    public ClinicPlanCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClinicPlanCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getDayValue(){
        return !isCheckedState() ? 0 :day;
    }

}
