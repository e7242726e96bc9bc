/*
 * Toolbar that mirrors each setTitle into a TextView with id yf_title, found among its children or
 * supplied through setTitleTextView; the base toolbar still receives the title.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landelin.yifeng.R;

public class YFToolbar extends Toolbar {
    private TextView mTitleTextView;

    public YFToolbar(Context context) {
        super(context);
    }

    public YFToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YFToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The title view is looked up once inflation finishes; if none is found it stays null
        // until setTitleTextView is called.
        mTitleTextView = (TextView) findViewById(R.id.yf_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children exist only after inflation, so the lookup is retried here.
        if (mTitleTextView == null) {
            mTitleTextView = (TextView) findViewById(R.id.yf_title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Until a title view is found, titles reach only the base toolbar.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
        // Copies the current title immediately; a null argument fails here.
        this.mTitleTextView.setText(getTitle());
    }
}
