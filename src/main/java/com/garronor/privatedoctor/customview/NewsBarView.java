/*
 * Builds a horizontal header row in code: a title that takes the spare width, a small spinner
 * hidden by default, and a clickable subscribe label. setRefreshing shows or hides the spinner. A
 * click on the label goes to the listener set with setOnSubscribeClickListener, when there is one.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

/**
 * 首页动态的头部: the title, a spinner while the timeline refreshes, and the subscribe button.
 */
public class NewsBarView extends LinearLayout {

    public interface OnSubscribeClickListener {
        void onSubscribeClick();
    }

    private final ProgressBar mProgress;
    private OnSubscribeClickListener mListener;

    public NewsBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.news_bar_title);
        // Width 0 with weight 1 lets the title fill the leftover space, which pushes the spinner
        // and the subscribe label to the end of the row.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // GONE rather than INVISIBLE, so the hidden spinner takes no space and the label sits
        // right after the title.
        mProgress.setVisibility(GONE);
        addView(mProgress);
        TextView subscribe = new TextView(context);
        subscribe.setText(R.string.news_bar_subscribe);
        subscribe.setTextColor(0xFF2198C8);
        subscribe.setPadding(padding, 0, 0, 0);
        subscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction or
                // cleared with null.
                if (mListener != null) {
                    mListener.onSubscribeClick();
                }
            }
        });
        addView(subscribe);
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
    }
}
