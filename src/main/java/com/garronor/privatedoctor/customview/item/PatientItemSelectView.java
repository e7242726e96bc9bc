/*
 * Renders one selectable patient row: the constructors inflate a layout and cache its child views,
 * and fillData copies a patient's name, avatar, flag, gender, age, date and alias into them.
 * setChecked only records a selection, which the next fillData applies to the row's checkbox, so
 * it must be called before fillData for the change to show.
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
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

/**
 * 患者item layout
 */
public class PatientItemSelectView extends FrameLayout {

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mFlagView;
    private CheckBox mGenderView;
    private TextView mAgeView;
    private TextView mDescriptionView;
    private TextView mDateView;
    private LinearLayout mShownView;

    private CheckBox mChkPatient;

    /**
     * Pending selection state; only fillData reads it, and setChecked never touches the checkbox
     * itself.
     */
    private boolean isChecked;

    public PatientItemSelectView(Context context) {
        this(context, null);
    }

    public PatientItemSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientItemSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating into this view makes the lookups below find the children; each reference is
        // kept and reused on every fillData.
        inflate(context, R.layout.layout_patient_select_item, this);

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mFlagView = (TextView) findViewById(R.id.tv_flag);
        mGenderView = (CheckBox) findViewById(R.id.cb_gender);
        mAgeView = (TextView) findViewById(R.id.tv_age);
        mDescriptionView = (TextView) findViewById(R.id.tv_dscp);
        mDateView = (TextView) findViewById(R.id.tv_date);
        mShownView = (LinearLayout) findViewById(R.id.ll_shown);

        mChkPatient = (CheckBox) findViewById(R.id.chk_patient);
    }

    /**
     * @param noCache true to keep the avatar out of the memory cache
     */
    public void fillData(final BasePatient patient, boolean noCache, long department) {

        // Applies the value last given to setChecked; a value set after this call stays hidden
        // until the next fillData.
        mChkPatient.setChecked(isChecked);

        mNameView.setText(patient.getDisplayName());

        // Without a thumbnail, a bundled drawable picked by isWeixin still goes through Picasso,
        // so it gets the circular crop and avatar size and replaces any earlier request for this
        // ImageView.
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
            // Both thumbnail paths load the same URL with the same size, crop and fallbacks;
            // noCache only adds NO_STORE, so the decoded bitmap is not kept in Picasso's memory
            // cache.
            if (noCache) {
                Picasso.with(getContext())
                        .load(patient.getThumbnail())
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .resizeDimen(R.dimen.patient_avatar, R.dimen.patient_avatar)
                        .error(R.drawable.default_head)
                        .transform(new RoundedTransformationBuilder().oval(true).build())
                        .placeholder(R.drawable.default_head).into(mAvatarView);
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
        // The flag shows only when getSubscribeStatus() equals 2; any other value hides it.
        mFlagView.setVisibility(patient.getSubscribeStatus() == 2 ? VISIBLE : GONE);
        // A gender of -1 hides the gender box; otherwise it is checked only for gender 1.
        mGenderView.setVisibility(patient.getGender() != -1 ? VISIBLE : GONE);
        mGenderView.setChecked(patient.getGender() == 1);
        // Shown only for a non-null getBirthday(); the age text is computed from getBirth() and
        // ApplicationManager's current time.
        mAgeView.setVisibility(patient.getBirthday() != null ? VISIBLE : GONE);
        mAgeView.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), patient.getBirth()));
        mDateView.setText(String.format("添加于%s", TimeUtils.getFormatDate(patient.getCreated())));

        // An empty alias makes the description INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        mDescriptionView.setVisibility(ValueUtils.isEmpty(patient.getAlias()) ? INVISIBLE : VISIBLE);
        mDescriptionView.setText(patient.getAlias());
    }

    public void setRightPadding(int padding) {
        // Replaces all padding of the inner container, so left, top and bottom become 0 and only
        // the right side gets the pixel value.
        mShownView.setPadding(0, 0, padding, 0);
    }

    public void setChecked(boolean isCheckedBool) {
        this.isChecked = isCheckedBool;
    }
}
