/*
 * Renders one patient result row: the alias in square brackets, the phone in parentheses, the
 * display name and a round avatar. With a non-empty keyword, the alias, phone and name go through
 * the highlighting helper with that keyword; otherwise plain text is set. Every call to fillData
 * sets the remark visibility, the phone, the name and the avatar afresh, so a reused row keeps
 * nothing from the patient it showed before.
 */
package com.garronor.privatedoctor.activities.common.search.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.string.StringUtils;

/**
 * 患者库 -> 患者数据项view
 *
 */
public class PatientSearchItemView extends LinearLayout {
    private TextView mTvName;
    private TextView mTvRemark;
    private TextView mTvPhone;
    private ImageView mImgAvatar;
    /**
     * Side length in pixels passed to Picasso's resize, computed once in init from 100 through
     * Utils.dip2px.
     */
    private int dip100;

    /**
     * Static, so every row of this type reuses the same oval transformation instance.
     */
    private static Transformation mTransformation = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    public PatientSearchItemView(Context context) {
        super(context);
        init();
    }

    public PatientSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.patient_search_item_view, this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        dip100 = Utils.dip2px(getContext(), 100);
    }

    public void fillData(BasePatient patient,String keyword) {
        // The alias is shown only when it is non-empty, wrapped in square brackets, so alias Li
        // becomes [Li]; a null or empty alias hides the remark field.
        if (patient.getAlias() != null && patient.getAlias().length() > 0) {
            mTvRemark.setVisibility(VISIBLE);
            if (keyword != null && keyword.length() != 0){
                mTvRemark.setText(StringUtils.getHighLightSpannableStringBuilder(String.format("[%s]",patient.getAlias()),keyword));
            }else{
                mTvRemark.setText(String.format("[%s]",patient.getAlias()));
            }
        } else {
            mTvRemark.setVisibility(GONE);
        }
        // The phone is wrapped in parentheses before highlighting, so 138 becomes (138) and the
        // brackets are part of the text the keyword is matched against.
        String phone = patient.getPhone() != null ? String.format("(%s)",patient.getPhone()) : "";
        if (keyword != null && keyword.length() != 0){
            // A missing phone is shown as an empty field.
            mTvPhone.setText(StringUtils.getHighLightSpannableStringBuilder(phone,keyword));
            mTvName.setText(StringUtils.getHighLightSpannableStringBuilder(String.format("%s",patient.getDisplayName()),keyword));
        }else{
            mTvPhone.setText(phone);
            mTvName.setText(patient.getDisplayName());
        }
        String thumbnail = patient.getThumbnail();
        // With no thumbnail no request is made; any pending load is cancelled and the default
        // avatar is shown.
        if (thumbnail != null && thumbnail.length() > 0) {
            // The default head shows while loading; the image is scaled to fit inside a dip100
            // square and then cut to an oval.
            Picasso.with(getContext()).load(thumbnail).placeholder(R.drawable.default_head).transform(mTransformation).resize(dip100, dip100)
                    .centerInside().into(mImgAvatar);
        } else {
            Picasso.with(getContext()).cancelRequest(mImgAvatar);
            mImgAvatar.setImageResource(R.drawable.default_head);
        }
    }
}
