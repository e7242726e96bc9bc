/*
 * Builds a reusable settings-style row by inflating a fixed layout with an icon, a title and a
 * right-hand tip, then filling them from XML attributes declared for this view. Every constructor
 * funnels into init, which reads the icon, title, tip text and tip drawable and applies them once.
 * Spacing between the tip's drawable and its text is added only when tip text is present.
 */
package com.garronor.privatedoctor.activities.doctor.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 我的：公共容器
 */
public class DoctorItemContainerView extends LinearLayout {

    /** 图标 */
    private Drawable mDrawable;

    /** 标题 */
    private String mTitle;

    /** 右边的提示 */
    private String mRightTip;

    /** 右边的图标 */
    private Drawable mRightDrawable;

    private TextView mTvTip;

    public DoctorItemContainerView(Context context) {
        super(context);
        init(context, null, 0 ,0);
    }

    public DoctorItemContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public DoctorItemContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DoctorItemContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(getContext(), R.layout.layout_doctor_item_container, this);
        // Attributes are read by their position within the DoctorItemContainerView styleable
        // array, so the indices below must match the declared attribute order. The array is
        // recycled right after reading.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DoctorItemContainerView, defStyleAttr, defStyleRes);
        if(arr != null){
            mDrawable = arr.getDrawable(1);

            mTitle = arr.getString(0);

            mRightTip = arr.getString(2);

            mRightDrawable = arr.getDrawable(3);

            arr.recycle();
        }

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);

        mTvTip = (TextView)findViewById(R.id.tv_right_option);
        ImageView ivDrawableIcon = (ImageView)findViewById(R.id.iv_drawable_icon);

        ivDrawableIcon.setImageDrawable(mDrawable);

        tvTitle.setText(mTitle);

        mTvTip.setText(mRightTip);

        // The right-hand drawable is placed on the left side of the tip text; a null drawable
        // leaves that side empty.
        mTvTip.setCompoundDrawablesWithIntrinsicBounds(mRightDrawable, null, null, null);

        //如果有文字提示，加间距
        if(!ValueUtils.isEmpty(mRightTip)){
            // Without tip text, no padding is added, so a drawable shown alone is not offset by an
            // unused gap.
            mTvTip.setCompoundDrawablePadding(Utils.dip2px(getContext(), 5));
        }
    }

}
