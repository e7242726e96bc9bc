/*
 * Shows one patient option as a list row: avatar, name, badge, gender, age, alias, creation date
 * and a checkbox. fillData binds an option and records the single-mode flag. A later click on the
 * row reads both of these, so fillData must come first. Outside single mode, a click on an enabled
 * option flips its checked flag and then calls the listener set through
 * setOnCheckStatusChangeListener.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.ui.controls.select.MultiChooseAdapter;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

public class PatientMultiChooseItemView extends LinearLayout implements View.OnClickListener {

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mFlagView;
    private CheckBox mGenderView;
    private TextView mAgeView;
    private TextView mDescriptionView;
    private TextView mDateView;
    private LinearLayout mShownView;
    private CheckBox mChkPatient;

    private PatientChildChooseOption mChildChooseOption;

    /**
     * Called only after a click actually flips the option's checked flag.
     */
    private MultiChooseAdapter.OnCheckStatusChangeListener mOnCheckStatusChangeListener;

    /**
     *  true：点击不做任何操作，false：点击切换选中状态
     */
    private boolean mIsSingle = false;

    public PatientMultiChooseItemView(Context context) {
        super(context);
        init();
    }

    public PatientMultiChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientMultiChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * One oval transformation shared by all instances of this class.
     */
    private static Transformation mTransformation = new RoundedTransformationBuilder().oval(true).build();

    /**
     * 100 dp converted to pixels for the current display density, computed once in init.
     */
    private int dip100;

    /**
     * Every constructor calls this; the layout is inflated into this view, and the whole row
     * becomes the click target.
     */
    private void init() {
        inflate(getContext(), R.layout.common_patient_multi_choose_item, this);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mFlagView = (TextView) findViewById(R.id.tv_flag);
        mGenderView = (CheckBox) findViewById(R.id.cb_gender);
        mAgeView = (TextView) findViewById(R.id.tv_age);
        mDescriptionView = (TextView) findViewById(R.id.tv_dscp);
        mDateView = (TextView) findViewById(R.id.tv_date);
        mShownView = (LinearLayout) findViewById(R.id.ll_shown);
        mChkPatient = (CheckBox) findViewById(R.id.chk_patient);
        dip100 = Utils.dip2px(getContext(), 100);

        setOnClickListener(this);

    }

    /**
     * Same as the four-argument form with isAppointDetail false.
     */
    public void fillData(PatientChildChooseOption childChooseOption, boolean isSingle,long deptId) {
        fillData(childChooseOption, isSingle,deptId,false);
    }

    public void fillData(PatientChildChooseOption childChooseOption, boolean isSingle, long deptId,boolean isAppointDetail) {
        // Holds the option for onClick, which reads and flips its checked flag.
        mChildChooseOption = childChooseOption;
        mIsSingle = isSingle;

        BasePatient patient = childChooseOption.getPatient();
        mNameView.setText(patient.getDisplayName());

        // With no thumbnail, a local drawable is loaded instead: the phone default head for
        // non-Weixin patients and the default head for Weixin ones.
        if (ValueUtils.isEmpty(patient.getThumbnail())) {
            if (!patient.isWeixin()) {
                Picasso.with(getContext())
                    .load(R.drawable.icon_phone_patient_head_default)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .error(R.drawable.default_head)
                    .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                    .placeholder(R.drawable.default_head)
                    .into(mAvatarView);
            } else {
                Picasso.with(getContext())
                        .load(R.drawable.default_head)
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                        .placeholder(R.drawable.default_head)
                        .into(mAvatarView);
            }

        } else {
            // Both branches set the same resize, error and placeholder images and the oval
            // transform; only the builder call order differs.
            if (isSingle) {
                Picasso.with(getContext())
                    .load(patient.getThumbnail())
                    .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                    .error(R.drawable.default_head)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .placeholder(R.drawable.default_head)
                    .into(mAvatarView);
            } else {
                Picasso.with(getContext())
                    .load(patient.getThumbnail())
                    .error(R.drawable.default_head)
                    .placeholder(R.drawable.default_head)
                    .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(mAvatarView);
            }
        }
        // The badge is shown only when the subscribe status equals 2.
        mFlagView.setVisibility(patient.getSubscribeStatus() == 2 ? VISIBLE : GONE);
        // Gender -1 hides the gender checkbox; its checked state means gender 1, and any other
        // value leaves it unchecked.
        mGenderView.setVisibility((patient.getGender() == -1) ? GONE : VISIBLE);
        mGenderView.setChecked(patient.getGender() == 1);
        mAgeView.setVisibility(patient.getBirthday() == null ? GONE : VISIBLE);
        // The age is counted from getBirth against ApplicationManager's current time, and the text
        // is set even when the view is hidden.
        mAgeView.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), patient.getBirth()));
        // The text reads "added on" followed by the formatted creation date.
        mDateView.setText(String.format("添加于%s", TimeUtils.getFormatDate(patient.getCreated())));
        // INVISIBLE keeps the alias space reserved, so rows keep the same layout whether or not an
        // alias exists.
        mDescriptionView.setVisibility(ValueUtils.isEmpty(patient.getAlias()) ? INVISIBLE : VISIBLE);
        mDescriptionView.setText(patient.getAlias());

        // Rows are reused, so the checkbox is reset from the option on every bind.
        mChkPatient.setChecked(mChildChooseOption.isChecked());
    }

    @Override
    public void onClick(View view) {
        // In single mode a click is ignored.
        if (mIsSingle) {
            return;
        }

        // A disabled option never flips.
        if (mChildChooseOption.isEnable()) {
            mChildChooseOption.setChecked(!mChildChooseOption.isChecked());
            if (mOnCheckStatusChangeListener != null) {
                mOnCheckStatusChangeListener.onCheckStatusChange();
            }
        }
    }

    public void setOnCheckStatusChangeListener(MultiChooseAdapter.OnCheckStatusChangeListener onCheckStatusChangeListener) {
        mOnCheckStatusChangeListener = onCheckStatusChangeListener;
    }
}
