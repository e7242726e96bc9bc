/*
 * Fills a title/value row either from PatientProperties (update) or from Property
 * (fillPropertyData), formatting the value by type: timestamps as dates, gender codes as text, and
 * diagnosis lists one per line. A missing, empty or unparsable value shows the not-written string
 * in gray. The constructor calls initialize, which subclasses may override to adjust the inflated
 * views.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.List;

/**
 * 患者基本信息，健康档案，病史等属性。
 */
public class PropertyItemView extends FrameLayout {

    /**
     * Protected so subclasses can restyle and refill the same views.
     */
    protected TextView mTitleTextView;
    protected TextView mValueTextView;

    public PropertyItemView(Context context) {
        this(context, null);
    }

    public PropertyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so an override executes before the subclass's own field
     * initializers.
     */
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_property_item, this);
        mTitleTextView = (TextView) findViewById(R.id.tv_name);
        mValueTextView = (TextView) findViewById(R.id.tv_value);
    }

    public void update(PatientProperties patientProperties) {

        mTitleTextView.setText(patientProperties.getName());
        // Resets the color first because an earlier call may have left it gray.
        mValueTextView.setTextColor(getResources().getColor(R.color.xr_black_light));

        Integer propertyType = patientProperties.getType();
        if (propertyType == null) {
            mValueTextView.setText(R.string.text_not_write);
            mValueTextView.setTextColor(getResources().getColor(R.color.xr_gray));
            return;
        }

        switch (propertyType) {
            case PatientProperties.TYPE_DATE:
                handleDateProperty(patientProperties);
                break;
            default:
                handleTextProperty(patientProperties);
                break;
        }


    }

    public void fillPropertyData(Property property) {
        mTitleTextView.setText(property.getName());
        mValueTextView.setTextColor(getResources().getColor(R.color.xr_black_light));

        // Each filled branch returns; any value that is empty or cannot be parsed falls through to
        // the gray placeholder at the end.
        switch (property.getType()) {
            default:
                String text = property.getValue();
                if (!TextUtils.isEmpty(text)) {
                    mValueTextView.setText(text);
                    return;
                }
                break;
            // Value is a numeric string parsed as a long; a parse failure is swallowed and leads
            // to the placeholder.
            case 2:
                String time = property.getValue();
                try {
                    if (time != null) {
                        mValueTextView.setText(TimeUtils.getFormatDate(Long.parseLong(time)));
                        return;
                    }
                } catch (Exception e) { }
                break;
            // One diagnosis per line as name(code), or the name alone when there is no code.
            // Example: A with code X and B without one give "A(X)\nB".
            case 4:
                List<Diagnosis> icds = property.getIcd10s();
                if (!ValueUtils.isEmpty(icds)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ICD icd:icds) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(icd.getName());
                        stringBuilder.append(ValueUtils.isEmpty(icd.getCode()) ? "" : "(" + icd.getCode() + ")");
                    }
                    mValueTextView.setText(stringBuilder);
                    return;
                }
                break;
        }
        mValueTextView.setText(R.string.text_not_write);
        mValueTextView.setTextColor(getResources().getColor(R.color.xr_gray));
    }

    private void handleTextProperty(PatientProperties patientProperties) {
        String contentValue = patientProperties.getValue();
        if (!TextUtils.isEmpty(contentValue)) {
            // Gender values are the codes 0 and 1; any other number or non-numeric text shows the
            // placeholder.
            if (ValueUtils.nonNullEquals(patientProperties.getFullType(), PatientProperties.TYPE_GENDER)) {
                // 性别
                try {
                    int sex = Integer.valueOf(contentValue);
                    switch (sex) {
                        case 0:
                            mValueTextView.setText("女");
                            return;

                        case 1:
                            mValueTextView.setText("男");
                            return;

                        default:;

                    }
                } catch (Exception e) { }
            } else {
                // Values of non-gender types are shown verbatim.
                mValueTextView.setText(contentValue);
                return;
            }
        }
        mValueTextView.setText(R.string.text_not_write);
        mValueTextView.setTextColor(getResources().getColor(R.color.xr_gray));
    }

    /**
     * A null or non-numeric value shows the placeholder.
     */
    private void handleDateProperty(PatientProperties patientProperties) {
        String dateValue = patientProperties.getValue();
        try {
            if (dateValue != null) {
                mValueTextView.setText(TimeUtils.getFormatDate(Long.parseLong(dateValue)));
                return;
            }
        } catch (Exception e) { }
        mValueTextView.setText(R.string.text_not_write);
        mValueTextView.setTextColor(getResources().getColor(R.color.xr_gray));
    }

}
