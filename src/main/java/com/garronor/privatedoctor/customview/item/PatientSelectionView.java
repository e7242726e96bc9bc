/*
 * Renders one patient in a single-choice list: the constructors inflate a layout with a radio
 * button and cache its child views, and update copies a PatientItem's checked and enabled state,
 * name, avatar, flags, age, date and alias into them. The view stores no selection of its own;
 * each update re-reads it from the item, and hideRadio lets the caller remove the radio button
 * from the row.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

public class PatientSelectionView extends FrameLayout {

    private RadioButton mCheckedView;
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mFlagView;
    private CheckBox mGenderView;
    private TextView mAgeView;
    private TextView mDescriptionView;
    private TextView mDateView;

    public PatientSelectionView(Context context) {
        this(context, null);
    }

    public PatientSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_selection, this);

        mCheckedView = (RadioButton) findViewById(R.id.rb_patient);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mFlagView = (TextView) findViewById(R.id.tv_flag);
        mGenderView = (CheckBox) findViewById(R.id.cb_gender);
        mAgeView = (TextView) findViewById(R.id.tv_age);
        mDescriptionView = (TextView) findViewById(R.id.tv_dscp);
        mDateView = (TextView) findViewById(R.id.tv_date);
    }

    /**
     * @param noCache true to keep the avatar out of the memory cache
     */
    public void update(final PatientItem patient, boolean noCache, boolean hideRadio) {
        // Checked and enabled are set even when hideRadio removes the button, so if it is shown
        // again it already reflects the item's state.
        mCheckedView.setChecked(patient.isChecked());
        mCheckedView.setEnabled(patient.isEnable());
        mCheckedView.setVisibility(hideRadio ? GONE : VISIBLE);
        mNameView.setText(patient.getDisplayName());

        // The avatar is hidden unless the id is non-null and positive; for example null or 0 gives
        // GONE, and the Picasso request below still runs for the hidden view.
        mAvatarView.setVisibility(patient.getId() != null && patient.getId() > 0L ? VISIBLE : GONE);

        // Without a thumbnail, a bundled drawable picked by isWeixin is loaded through Picasso, so
        // it gets the circular crop and size and replaces any pending request for this ImageView.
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
            // noCache only adds NO_STORE, keeping the loaded avatar out of Picasso's memory cache;
            // URL, size, crop and fallbacks are the same.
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
        // Any non-zero getVipType() shows the flag.
        mFlagView.setVisibility(patient.getVipType() != 0 ? VISIBLE : GONE);
        // Gender -1 hides the box; otherwise only gender 1 checks it.
        mGenderView.setVisibility(patient.getGender() != -1 ? VISIBLE : GONE);
        mGenderView.setChecked(patient.getGender() == 1);
        // Shown only for a non-null getBirthday(); the age text is computed from getBirth() and
        // ApplicationManager's current time.
        mAgeView.setVisibility(patient.getBirthday() != null ? VISIBLE : GONE);
        mAgeView.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), patient.getBirth()));
        // The date row shows only when getRealCreated() is non-null, while the text itself is
        // formatted from getCreated() after a fixed label prefix.
        if (patient.getRealCreated() != null) {
            mDateView.setText(String.format("添加于%s", TimeUtils.getFormatDate(patient.getCreated())));
            mDateView.setVisibility(VISIBLE);
        } else {
            mDateView.setVisibility(GONE);
        }

        // An empty alias makes the description INVISIBLE, keeping its space, rather than GONE.
        mDescriptionView.setVisibility(ValueUtils.isEmpty(patient.getAlias()) ? INVISIBLE : VISIBLE);
        mDescriptionView.setText(patient.getAlias());
    }

}
