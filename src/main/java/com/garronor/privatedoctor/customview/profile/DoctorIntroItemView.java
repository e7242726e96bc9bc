/*
 * Shows one entry of a doctor's introduction as a title and content pair. Every constructor
 * inflates the same item layout into this LinearLayout and caches its two text views, and fillData
 * then copies a DoctorIntro's title and content into them; calling fillData again re-fills the
 * same view.
 */
package com.garronor.privatedoctor.customview.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.privatedoctor.R;

/**
 * Description：电子名片自定义介绍条目
 */
public class DoctorIntroItemView extends LinearLayout {

    private TextView mTvIntroKey, mTvIntroValue;

    public DoctorIntroItemView(Context context) {
        super(context);
        init();
    }

    public DoctorIntroItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoctorIntroItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DoctorIntroItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from each constructor right after super, so both text views are found before fillData
     * can use them; inflate attaches the layout with this view as its parent.
     */
    private void init(){
        inflate(getContext(), R.layout.item_doctor_intro_list_view, this);
        mTvIntroKey = (TextView)findViewById(R.id.tv_doctor_intro_name);
        mTvIntroValue = (TextView)findViewById(R.id.tv_doctor_intro_content);
    }

    /**
     * 填充介绍数据
     * @param intro 医生介绍Bean
     */
    public void fillData(DoctorIntro intro){
        mTvIntroKey.setText(intro.getTitle());
        mTvIntroValue.setText(intro.getContent());
    }
}
