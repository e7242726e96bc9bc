/*
 * Row view showing one clinic type's details for the doctor: type, registration fee, address and
 * remark. fillData fills the fields, shows a gray hint for empty values and tags each field with
 * the type. A tap on the fee, address or remark row reports that type with code 2, 1 or 3 to the
 * listener. Both fillData and setOnChildClickListener must run before any tap, since the click
 * handlers read the tags and the listener without checks.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.privatedoctor.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 供医生自己查看门诊详情的item
 */

public class ClinicDetailItemView extends LinearLayout {
    TextView tvClinicType;
    TextView tvRegistrationFee;
    TextView tvAddress;
    TextView tvRemark;

    private ClinicInfoAdapter.OnChildClickListener onChildClickListener;

    /**
     * Each constructor goes through init, so the view is inflated the same way however it is
     * created.
     */
    public ClinicDetailItemView(Context context) {
        super(context);
        init(context);
    }

    public ClinicDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClinicDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public ClinicDetailItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        inflate(context, R.layout.item_clinic_detail, this);

        tvClinicType = (TextView) findViewById(R.id.tv_clinic_type);
        tvRegistrationFee = (TextView) findViewById(R.id.tv_registration_fee);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        // Codes passed on are 2 for the fee, 1 for the address and 3 for the remark; the first
        // argument is the clinic type stored as the tag in fillData.
        findViewById(R.id.ll_registration_fee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(tvRegistrationFee.getTag().toString(), 2);
            }
        });

        findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(tvAddress.getTag().toString(), 1);
            }
        });

        findViewById(R.id.ll_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(tvRemark.getTag().toString(), 3);
            }
        });

    }

    public void fillData(ClinicInfo info){
        tvClinicType.setText(info.getTyp());
        // One hint text serves all three fields when empty.
        String hint = getResources().getString(R.string.text_input_right_now);

        // A value that ClinicInfo.isEmpty judges empty shows the hint in gray; any other value
        // shows in black.
        if (ClinicInfo.isEmpty(info.getPrice())) {
            tvRegistrationFee.setText(hint);
            tvRegistrationFee.setTextColor(getResources().getColor(R.color.font_gray));
        } else {
            // The price is stored in fen (hundredths of a yuan) and shown with its fractional
            // part: 1550 shows as "15.5元".
            tvRegistrationFee.setText(String.format(Locale.CHINA, "%s元", BigDecimal.valueOf(info.getPrice(), 2).stripTrailingZeros().toPlainString()));
            tvRegistrationFee.setTextColor(getResources().getColor(R.color.black));
        }

        if (ClinicInfo.isEmpty(info.getAddress())) {
            tvAddress.setText(hint);
            tvAddress.setTextColor(getResources().getColor(R.color.font_gray));

        } else {
            tvAddress.setText(info.getAddress());
            tvAddress.setTextColor(getResources().getColor(R.color.black));
        }

        if (ClinicInfo.isEmpty(info.getExtraNote())) {
            tvRemark.setText(hint);
            tvRemark.setTextColor(getResources().getColor(R.color.font_gray));
        } else {
            tvRemark.setText(info.getExtraNote());
            tvRemark.setTextColor(getResources().getColor(R.color.black));
        }

        // Tags are set on every call, so each row reports the type of the latest data even when
        // its field shows the hint.
        tvRegistrationFee.setTag(info.getTyp());
        tvAddress.setTag(info.getTyp());
        tvRemark.setTag(info.getTyp());
    }

    public void setOnChildClickListener(ClinicInfoAdapter.OnChildClickListener listener){
        // Replaces any earlier listener; one listener serves all three rows.
        this.onChildClickListener = listener;
    }

}
