/*
 * Renders one patient row without selection: the constructors inflate a layout and cache its child
 * views, and update copies a patient's name, avatar, VIP flag, gender, age, date and alias into
 * them. All avatar requests share the one static circular TRANSFORMATION. setRightPadding changes
 * only the inner container's right edge.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

/**
 * 患者item layout
 */
public class PatientItemView extends FrameLayout {

    private final static String TAG = "PatientItemView";
    /**
     * A shared oval crop reused by every avatar request of every instance; being static and final,
     * it is built once when the class loads.
     */
    public static final Transformation TRANSFORMATION = new RoundedTransformationBuilder().oval(true).build();

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mFlagView;
    private CheckBox mGenderView;
    private TextView mAgeView;
    private TextView mDescriptionView;
    private TextView mDateView;
    private LinearLayout mShownView;

    public PatientItemView(Context context) {
        this(context, null);
    }

    public PatientItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating into this view makes the lookups below find the children; the references are
        // reused on every update.
        inflate(context, R.layout.layout_patient_item, this);

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mFlagView = (TextView) findViewById(R.id.tv_flag);
        mGenderView = (CheckBox) findViewById(R.id.cb_gender);
        mAgeView = (TextView) findViewById(R.id.tv_age);
        mDescriptionView = (TextView) findViewById(R.id.tv_dscp);
        mDateView = (TextView) findViewById(R.id.tv_date);
        mShownView = (LinearLayout) findViewById(R.id.ll_shown);

    }

    /**
     * @param noCache true to keep the avatar out of the memory cache
     */
    public void update(final BasePatient patient, boolean noCache) {
        mNameView.setText(patient.getDisplayName());

        // With no thumbnail, a bundled drawable chosen by isWeixin is still loaded through
        // Picasso, so it gets the same circular crop and size and supersedes any earlier request
        // for this ImageView, such as a previous patient's URL when the row is reused.
        if (ValueUtils.isEmpty(patient.getThumbnail())) {

            if (!patient.isWeixin()) {
                Picasso.with(getContext())
                        .load(R.drawable.icon_phone_patient_head_default)
                        .transform(TRANSFORMATION)
                        .error(R.drawable.default_head)
                        .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                        .placeholder(R.drawable.default_head)
                        .into(mAvatarView);
            } else {
                Picasso.with(getContext())
                        .load(R.drawable.default_head)
                        .transform(TRANSFORMATION)
                        .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                        .placeholder(R.drawable.default_head)
                        .into(mAvatarView);
            }

        } else {
            // noCache differs only by NO_STORE: the avatar is shown but not kept in Picasso's
            // memory cache, so a later request for the same URL cannot be served from memory.
            if (noCache) {
                Picasso.with(getContext())
                        .load(patient.getThumbnail())
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                        .error(R.drawable.default_head)
                        .transform(TRANSFORMATION)
                        .placeholder(R.drawable.default_head).into(mAvatarView);
            } else {
                Picasso.with(getContext())
                        .load(patient.getThumbnail())
                        .error(R.drawable.default_head)
                        .placeholder(R.drawable.default_head)
                        .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                        .transform(TRANSFORMATION)
                        .into(mAvatarView);
            }
        }
        // The flag shows for any non-zero getVipType(); 0 hides it.
        mFlagView.setVisibility(patient.getVipType() != 0 ? VISIBLE : GONE);
        // Gender -1 hides the box; otherwise it is checked only for gender 1, so for example 0
        // shows it unchecked.
        mGenderView.setVisibility(patient.getGender() != -1 ? VISIBLE : GONE);
        mGenderView.setChecked(patient.getGender() == 1);
        // Visible only when getBirthday() is non-null; the text comes from getBirth() and
        // ApplicationManager's current time.
        mAgeView.setVisibility(patient.getBirthday() != null ? VISIBLE : GONE);
        mAgeView.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), patient.getBirth()));
        mDateView.setText(String.format("添加于%s", TimeUtils.getFormatDate(patient.getCreated())));

        // INVISIBLE keeps the description's space in the layout when the alias is empty, unlike
        // the GONE used for the flag, gender and age.
        mDescriptionView.setVisibility(ValueUtils.isEmpty(patient.getAlias()) ? INVISIBLE : VISIBLE);
        mDescriptionView.setText(patient.getAlias());
    }

    public void setRightPadding(int padding) {
        mShownView.setPadding(0, 0, padding, 0);
    }

}
