/*
 * A single option tile for the selection list: a checkable text with a recommendation label. Its
 * checked state also switches the background of the root layout. The CheckedTextView holds the
 * selection state, so getStatus reads it from the widget, not from a field.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class SelectionView extends LinearLayout {

    private RelativeLayout mRoot;
    private TextView mRecommend;
    private CheckedTextView mContent;


    public SelectionView(Context context) {
        super(context);
        init();
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.selection_view, this);
        mRoot = (RelativeLayout) findViewById(R.id.ll_content);
        mRecommend = (TextView) findViewById(R.id.tv_commend);
        mContent = (CheckedTextView) findViewById(R.id.ctv_option);

    }

    public void setRecommendStatus(boolean status) {
        // Uses GONE rather than INVISIBLE, so a hidden label takes no space.
        mRecommend.setVisibility(status ? VISIBLE : GONE);
    }

    public void setOptionValue(String option) {
        mContent.setText(option);
    }

    public boolean getStatus() {
        return mContent.isChecked();
    }

    /**
     * The background follows the checked state: blue-gray when checked, white-gray when not. Both
     * branches set it on every call, so a recycled tile never keeps the look of its previous
     * option.
     */
    public void setStatus(boolean status) {
        mContent.setChecked(status);
        if (status) {
            mRoot.setBackgroundResource(R.drawable.shape_corner_blue_gray_soild);
        } else {
            mRoot.setBackgroundResource(R.drawable.shape_corner_white_gray_solid);
        }
    }
}
