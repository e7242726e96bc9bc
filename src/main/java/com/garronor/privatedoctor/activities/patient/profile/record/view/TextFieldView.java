/*
 * Label-and-value row for patient record fields, filled in one of four ways: from a patient
 * property, from a tag/value pair, as a group entry or as a phone entry. fillData formats the
 * value by the property's type code: timestamps as dates, JSON ICD lists as bracketed codes
 * followed by names, one per line, and anything else as raw text. init keeps the value view's
 * original colours so fillKeyValue can restore them after showing the placeholder colour. Each
 * fill method overwrites only what it touches, so a hint, colour or icon set by one call stays for
 * later calls.
 */
package com.garronor.privatedoctor.activities.patient.profile.record.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.base.BasePatientProperty;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.List;

public class TextFieldView extends LinearLayout {

    private TextView mTvName;

    private TextView mTvValue;

    private ColorStateList mDefaultValueColors;

    private ImageView mIvArrow;

    public TextFieldView(Context context) {
        super(context);
        init();
    }

    public TextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.patient_profile_record_text_field_view, this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvValue = (TextView) findViewById(R.id.tv_value);
        // Captured before any colour change, so this is the layout's own colour list, which
        // fillKeyValue restores.
        mDefaultValueColors = mTvValue.getTextColors();
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow_right);
    }

    public void fillData(BasePatientProperty pp) {
        mTvName.setText(pp.getName());
        // A null or empty value just clears the text and skips all type handling.
        if (pp.getValue() == null || pp.getValue().length() == 0){
            mTvValue.setText(null);
        }else{
            int type = pp.getType();
            // Only the JSON branch catches a parse failure; a non-numeric value here lets
            // NumberFormatException from Long.valueOf propagate.
            if (type == 2) {
                // date stored as a timestamp
                mTvValue.setText(TimeUtils.getFormatDate(Long.valueOf(pp.getValue())));
            } else if (type == 4) {
                // ICD codes stored as a JSON list
                try {
                    // The anonymous TypeToken subclass keeps the List<ICD> element type for Gson.
                    // A JSON null yields a null list, which the check below handles.
                    List<ICD> icdList = GsonHelper.getGsonInstance().fromJson(pp.getValue(), new TypeToken<List<ICD>>(){}.getType());
                    StringBuilder sbr = new StringBuilder();
                    if (icdList != null){
                        for (ICD icd : icdList){
                            String code = icd.getCode();
                            if (!TextUtils.isEmpty(code)){
                                // Example: code "A01" with name "Fever" appends "[A01]Fever\n"; an
                                // empty code appends only the name and the newline.
                                sbr.append(String.format("[%s]", code));
                            }
                            sbr.append(icd.getName());
                            sbr.append("\n");
                        }
                    }
                    if (sbr.length() > 0){
                        // Drops the final newline, so two entries give "[A01]Fever\n[B02]Cough".
                        // An empty list leaves the builder empty, and the text becomes empty.
                        sbr.delete(sbr.length() - 1, sbr.length());
                    }
                    mTvValue.setText(sbr);
                }catch (JsonSyntaxException e){
                    // Malformed JSON falls back to showing the raw stored string.
                    mTvValue.setText(pp.getValue());
                }
            } else {
                mTvValue.setText(pp.getValue());
            }
        }
    }

    public void fillKeyValue(String tag, String value) {
        mTvName.setText(tag);
        // A null value takes the default-colour branch, because equals(null) returns false.
        String unInput = getContext().getString(R.string.not_input_yet);
        // The placeholder text is shown in a different colour; other values use the default colour.
        if (unInput.equals(value)){
            mTvValue.setTextColor(getResources().getColor(R.color.depart_all_patiens_count_color));
        } else {
            mTvValue.setTextColor(mDefaultValueColors);
        }
        mTvValue.setText(value);
    }

    public void fillGroupName(String groupName) {
        mTvName.setText(getContext().getString(R.string.text_group_manager));
        if (groupName == null || groupName.length() == 0) {
            // The hint is never cleared: it stays hidden while text is present and shows again
            // after a later call with an empty name.
            mTvValue.setHint(R.string.not_in_group);
        }
        mTvValue.setText(groupName);
    }

    public void fillPhoneNumber(String phoneNumber) {
        mTvName.setText(getContext().getString(R.string.contact_style));
        mTvValue.setText(phoneNumber);
        // Swaps the arrow for a call icon; no other fill method restores the arrow.
        mIvArrow.setImageResource(R.drawable.icon_phone_call);
    }
}
