/*
 * Shows a phone row: the value is drawn with a call icon on its right and in a darker color, and
 * only telephone-type properties show their value. Every other type, or an empty number, gets the
 * gray not-written placeholder.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.privatedoctor.R;

public class PropertyPhoneItemView extends PropertyItemView {


    public PropertyPhoneItemView(Context context) {
        super(context);
    }

    public PropertyPhoneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PropertyPhoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor after super.initialize has assigned
        // mValueTextView, so the icon is set once per view.
        mValueTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_phone_call, 0);
    }

    @Override
    public void update(PatientProperties patientProperties) {
        mTitleTextView.setText(patientProperties.getName());
        if (patientProperties.getFullType() == PatientProperties.TYPE_TELEPHONE) {
            // 电话号码
            String contentValue = patientProperties.getValue();
            if (!TextUtils.isEmpty(contentValue)) {
                mValueTextView.setText(contentValue);
                mValueTextView.setTextColor(getResources().getColor(R.color.xr_black));
                return;
            }

        }
        mValueTextView.setText(R.string.text_not_write);
        mValueTextView.setTextColor(getResources().getColor(R.color.xr_gray));
    }
}
