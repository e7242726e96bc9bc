/*
 * Renders a prompt row inviting the doctor to add the first item of a profile section, and opens
 * the matching screen when tapped. The type-taking constructor picks hint text and icon from type
 * shifted right by one bit and passes them to setHint. setHint also installs the click listener,
 * which branches on the same shifted value. The other constructors only inflate the layout and
 * find the hint and icon views, so no hint or click action exists until setHint is called.
 */
package com.garronor.privatedoctor.activities.profile.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.DoctorIntroductionActivity;
import com.garronor.privatedoctor.activities.profile.education.DoctorEducationEditActivity;
import com.garronor.privatedoctor.activities.profile.experience.DoctorExperienceEditActivity;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.squareup.picasso.Picasso;

public class ProfileAddMoreView extends LinearLayout {

    private TextView  mTvHint;
    private ImageView mIvEdit;

    /**
     * Both the constructor and the click listener read this as type >> 1, so types 0 and 1 map to
     * case 0, 2 and 3 to case 1, 6 and 7 to case 3, and 8 and 9 to case 4.
     */
    private int type;

    public ProfileAddMoreView(Context context, int type) {
        // Delegating first runs init, which inflates the views that setHint fills.
        this(context);
        this.type = type;
        // Example: type 7 shifts to 3 and shows the work-experience prompt with the add icon; a
        // shifted value other than 0, 1, 3 or 4 calls no setHint, so neither hint nor click
        // listener is set.
        switch(type >> 1){
            case 0:
                setHint("发布第一条动态", R.drawable.tab_account_lv_ico_write);
                break;
            case 1:
                setHint("添加介绍，让患者更好的了解您", R.drawable.tab_account_lv_ico_write);
                break;
            case 3:
                setHint("找同事？添加工作经历", R.drawable.tab_account_lv_ico_add);
                break;
            case 4:
                setHint("找校友？添加教育经历", R.drawable.tab_account_lv_ico_add);
                break;
        }
    }

    public ProfileAddMoreView(Context context) {
        super(context);
        init();
    }

    public ProfileAddMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileAddMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfileAddMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Inflates with this view as parent, so the layout's children become children of this
        // LinearLayout.
        inflate(getContext(), R.layout.tab_account_lv_add_item,this);
        mTvHint = (TextView)findViewById(R.id.tv_hint);
        mIvEdit = (ImageView)findViewById(R.id.iv_edit);
    }

    public void setHint(String text, int resId){
        mTvHint.setText(text);
        // The icon is a drawable resource id loaded through Picasso.
        Picasso.with(getContext()).load(resId).into(mIvEdit);
        // Each call replaces the previous listener, and type is read when the row is clicked, not
        // when the listener is created.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(type >> 1){
                    case 0:
                        getContext().startActivity(WebCircleActivity.newBuilder(getContext()).build());
                        break;
                    case 1:
                        getContext().startActivity(new Intent(getContext(), DoctorIntroductionActivity.class));
                        break;
                    case 3:
                        EventLogUtil.getInstance().activityEventLog("AddExperience");
                        // The fixed id -1L is passed here, while ProfileExperienceView passes the
                        // model's own id to the same editor.
                        getContext().startActivity(DoctorExperienceEditActivity.newIntent(getContext(), -1L));
                        break;
                    case 4:
                        EventLogUtil.getInstance().activityEventLog("AddEducation");
                        getContext().startActivity(DoctorEducationEditActivity.newIntent(getContext(), -1L));
                        break;
                }
            }
        });
    }
}
