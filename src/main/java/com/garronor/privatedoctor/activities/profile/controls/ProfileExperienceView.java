/*
 * Renders one work or education entry of the doctor's profile as a row with a logo, name, title
 * and a current-position marker. The model-taking fillData records whether the entry is work
 * experience, fills the views through the plain-value overload and installs a click listener. In
 * list-preview mode a tap opens the list of entries of the same type. Otherwise a tap logs an
 * event and opens the matching edit screen for that entry's id.
 */
package com.garronor.privatedoctor.activities.profile.controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.education.DoctorEducationEditActivity;
import com.garronor.privatedoctor.activities.profile.education.DoctorExperienceListActivity;
import com.garronor.privatedoctor.activities.profile.experience.DoctorExperienceEditActivity;
import com.garronor.privatedoctor.activities.profile.model.ExperienceViewModel;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

public class ProfileExperienceView extends LinearLayout{

    private ImageView mIvLogo;
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvCurrentExperience;
    private View mItemDivider;

    /**
     * 是否是工作经历，true表示工作经历，false反之
     */
    private boolean isWorkExperience;

    public ProfileExperienceView(Context context){
        this(context, null);
    }

    public ProfileExperienceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.item_profile_experience,this);
        mIvLogo = (ImageView) findViewById(R.id.iv_experience_logo);
        mTvName = (TextView) findViewById(R.id.tv_experience_name);
        mTvTitle = (TextView) findViewById(R.id.tv_experience_title);
        mTvCurrentExperience = (TextView) findViewById(R.id.tv_current_experience);
        mItemDivider = findViewById(R.id.v_experience_item_divider);
    }

    public void fillData(final ExperienceViewModel model){
        // Uses the non-preview mode, where a tap opens the editor for this entry.
        fillData(model, false);
    }

    public void fillData(final ExperienceViewModel model, final boolean isListPreview){
        // Must be assigned before the four-argument fillData below, which picks the default logo
        // from it; experience type 0 means work, and any other value means education.
        this.isWorkExperience = model.getExperienceTyp() == 0;
        fillData(model.getExperienceThumbnail(),model.getExperienceName(),model.getExperienceTitle(),model.isShowCurrent());

        // Preview rows are drawn without the item divider.
        if(isListPreview){
            mItemDivider.setVisibility(GONE);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intent = null;
                if(isListPreview){
                    // The list screen receives the raw experience type rather than this entry's
                    // id.
                    intent = DoctorExperienceListActivity.newIntent(getContext(), model.getExperienceTyp());
                }else{
                    if(isWorkExperience){
                        EventLogUtil.getInstance().activityEventLog("EditExperience");
                        intent = DoctorExperienceEditActivity.newIntent(getContext(), model.getExperienceId());
                    }else{
                        EventLogUtil.getInstance().activityEventLog("EditEducation");
                        intent = DoctorEducationEditActivity.newIntent(getContext(), model.getExperienceId());
                    }
                }
                // model and isListPreview are final parameters, so the listener uses the values
                // from this call.
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * When called directly, the default logo follows whatever isWorkExperience holds from the last
     * model-based call, which is false before any such call.
     */
    public void fillData(String logoUrl,String name,String title,boolean isCurrent){
        mTvName.setText(name);
        mTvTitle.setText(title);
        if(!ValueUtils.isEmpty(logoUrl)){
            // A remote logo shows the default picture while it loads; without a URL a local icon
            // is chosen instead, for example the work icon when isWorkExperience is true.
            Picasso.with(getContext()).load(logoUrl).placeholder(R.drawable.default_pic).into(mIvLogo);
        }else{
            Picasso.with(getContext()).load(isWorkExperience? R.drawable.ico_profile_work_default :
                    R.drawable.ico_profile_edu_default).into(mIvLogo);
        }

        mTvCurrentExperience.setVisibility(isCurrent?VISIBLE:GONE);
    }

}
