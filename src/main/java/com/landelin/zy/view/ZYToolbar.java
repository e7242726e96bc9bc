/*
 * A toolbar that also copies its title into a separate TextView with id zy_title. That view is
 * found in the three-argument constructor or after inflation, or it is passed to setTitleTextView.
 * Until one of these runs, setTitle updates only the base toolbar.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landelin.zy.R;

public class ZYToolbar extends Toolbar {
    private TextView mTitleTextView;

    public ZYToolbar(Context context) {
        super(context);
    }

    public ZYToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title view is looked up once inflation finishes; if none is found it stays null until
     * setTitleTextView is called.
     */
    public ZYToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleTextView = (TextView) findViewById(R.id.zy_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The one- and two-argument constructors skip the lookup, so for them this is the first
        // search.
        if (mTitleTextView == null) {
            mTitleTextView = (TextView) findViewById(R.id.zy_title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
        // The argument must not be null; the title set before this call is copied in at once.
        this.mTitleTextView.setText(getTitle());
    }
}
