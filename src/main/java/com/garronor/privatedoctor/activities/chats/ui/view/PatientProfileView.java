/*
 * Shows a patient's header card in a chat session: avatar, name, gender, age, a hospital or bed
 * description, group labels, and survey and schedule entries. It also turns taps on four regions
 * into item codes for a listener. All constructors funnel into initialize, which inflates the
 * layout and caches the child views that update later fills. update reads the patient and group
 * data from a PatientChatSessions. A null sessions leaves the card as it was. A null patient skips
 * the profile fields but still refreshes the group line. Taps go from onClick to onItemClick to
 * the listener, and a separate flag shows or hides a sync icon.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.controls.Updatable;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.string.TimeUtils;

/**
 * 个人信息
 */
public class PatientProfileView extends FrameLayout implements View.OnClickListener, Updatable<PatientChatSessions>{

    /**
     * One oval transformation is shared by every instance and applied by Picasso, so avatars are
     * drawn as circles; it holds no per-view state.
     */
    public static final Transformation TRANSFORMATION = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    /**
     * Item codes handed to OnPatientProfileItemClickListener; onClick maps each of the four
     * tappable ids to exactly one of them.
     */
    public static final int PROFILE_DETAIL = 0;
    public static final int PROFILE_GROUP = 1;
    public static final int PROFILE_SCHEDULE = 2;
    public static final int PROFILE_SURVEY = 3;

    private View mProfileSyncView;
    private ImageView mAvatarView;
    private TextView mNameTextView;
    private CheckBox mGenderCheckBox;
    private TextView mAgeTextView;
    private TextView mDescTextView;
    private TextView mGroupTextView;
    private TextView mSurveyTextView;
    /**
     * Mirrors the visibility of mProfileSyncView; only setProfileSyncStatus changes either of
     * them.
     */
    private boolean mProfileSyncStatus = false;

    private OnPatientProfileItemClickListener mClickListener;

    public interface OnPatientProfileItemClickListener {
        /**
         * @see #PROFILE_GROUP
         * @see #PROFILE_DETAIL
         * @see #PROFILE_SCHEDULE
         * @see #PROFILE_SURVEY
         */
        void onPatientProfileItemClick(int item);
    }

    /**
     * The shorter constructors chain to the three-argument one, so initialize runs once whichever
     * constructor the framework or code calls.
     */
    public PatientProfileView(Context context) {
        this(context, null);
    }

    public PatientProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating into this FrameLayout attaches the layout as children, which is what lets the
        // findViewById calls below resolve; the schedule view is not cached and is looked up again
        // in update.
        inflate(context, R.layout.layout_patient_profile, this);
        mProfileSyncView = findViewById(R.id.iv_sync);
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mNameTextView = (TextView) findViewById(R.id.tv_patient_name);
        mGenderCheckBox = (CheckBox) findViewById(R.id.cb_patient_gender);
        mAgeTextView = (TextView) findViewById(R.id.tv_patient_age);
        mDescTextView = (TextView) findViewById(R.id.tv_record_time);
        mGroupTextView = (TextView) findViewById(R.id.tv_group);
        // All four click targets route to this.onClick, which tells them apart by view id.
        findViewById(R.id.layout_patient_profile).setOnClickListener(this);
        findViewById(R.id.layout_patient_group).setOnClickListener(this);
        findViewById(R.id.tv_patient_schedule).setOnClickListener(this);
        mSurveyTextView = (TextView) findViewById(R.id.tv_patient_survey);
        mSurveyTextView.setOnClickListener(this);
    }

    public void setOnPatientProfileItemClickListener(OnPatientProfileItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void update(PatientChatSessions sessions) {
        // Returning early keeps whatever the previous update drew.
        if (sessions == null) {
            return;
        }
        Patient patient = sessions.getPatient();
        // 档案信息
        if (patient != null) {
            // 头像
            if (!TextUtils.isEmpty(patient.getThumbnail())) {
                // Picasso loads asynchronously; fit waits until the view has a size, centerCrop
                // fills it, then the oval transformation rounds the result.
                Picasso.with(getContext())
                        .load(patient.getThumbnail())
                        .transform(TRANSFORMATION)
                        .centerCrop()
                        .fit()
                        .into(mAvatarView);
            } else {
                // Setting the default image explicitly keeps an avatar from an earlier patient
                // from staying on screen.
                mAvatarView.setImageResource(R.drawable.default_head);
            }
            // 姓名
            mNameTextView.setText(patient.getDisplayName());
            // 性别
            mGenderCheckBox.setChecked(patient.getGender() == 1);
            mGenderCheckBox.setVisibility(patient.getGender() != -1 ? View.VISIBLE : View.GONE);
            // 年龄
            mAgeTextView.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), patient.getBirth()));
            mAgeTextView.setVisibility(patient.getBirthday() == null ? View.GONE : View.VISIBLE);
            // 描述
            if (!TextUtils.isEmpty(patient.getHospitalNo())) {
                mDescTextView.setText(getResources().getString(R.string.patient_hospital_no, patient.getHospitalNo()));
                mDescTextView.setTextColor(getResources().getColor(R.color.xr_black));
            } else if (!TextUtils.isEmpty(patient.getBedNo())) {
                mDescTextView.setText(getResources().getString(R.string.patient_bed_no, patient.getBedNo()));
                mDescTextView.setTextColor(getResources().getColor(R.color.xr_black));
            } else {
                mDescTextView.setText(R.string.patient_description);
                mDescTextView.setTextColor(getResources().getColor(R.color.xr_gray));
            }
            // 问卷
            mSurveyTextView.setVisibility(patient.isWeixin() ? VISIBLE : GONE);
        }
        // 分组
        final String group = sessions.getPatientGroupsString();
        if (!TextUtils.isEmpty(group)) {
            mGroupTextView.setText(group);
            mGroupTextView.setTextColor(getResources().getColor(R.color.xr_black));
        } else {
            mGroupTextView.setText(R.string.text_group_none);
            mGroupTextView.setTextColor(getResources().getColor(R.color.xr_gray));
        }
        // The schedule label is set only for non-Weixin sessions; otherwise it keeps its layout
        // default or the text from an earlier update.
        if (!sessions.isWeixin()) {
            TextView scheduleTV = (TextView) findViewById(R.id.tv_patient_schedule);
            if (scheduleTV != null) {
                scheduleTV.setText(R.string.patient_schedule);
            }
        }
    }

    /**
     * The flag and the sync icon are updated together so isProfileSyncStatus matches what is
     * shown.
     */
    public void setProfileSyncStatus(boolean isSynced) {
        mProfileSyncStatus = isSynced;
        mProfileSyncView.setVisibility(isSynced ? VISIBLE : GONE);
    }

    public boolean isProfileSyncStatus() {
        return mProfileSyncStatus;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the four registered ones fall through and do nothing.
        switch (view.getId()) {
            case R.id.layout_patient_profile:
                onItemClick(PROFILE_DETAIL);
                break;
            case R.id.layout_patient_group:
                onItemClick(PROFILE_GROUP);
                break;
            case R.id.tv_patient_schedule:
                onItemClick(PROFILE_SCHEDULE);
                break;
            case R.id.tv_patient_survey:
                onItemClick(PROFILE_SURVEY);
                break;
            default:
                break;
        }
    }

    /**
     * item是0，1，2，3
     *
     * @param item 0:点击基本资料 1:点击分组 2:点击日程 3:点击问卷
     */
    private void onItemClick(int item) {
        // With no listener registered, the tap is dropped.
        if (mClickListener != null) {
            mClickListener.onPatientProfileItemClick(item);
        }
    }

}
