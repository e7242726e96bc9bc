/*
 * A frame layout that inflates a loading layout into itself and exposes the text of its tv_content
 * view. Every constructor ends in initialize, so the TextView exists before setContent or
 * getContent runs.
 */
package com.garronor.privatedoctor.customview.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class TabLoadingView extends FrameLayout {
    private TextView mContent;

    public TabLoadingView(Context context) {
        this(context, null);
    }

    public TabLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabLoadingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initialize();
    }

    private void initialize() {
        // The layout attaches to this view as its parent, so findViewById finds the TextView among
        // this view's own children.
        inflate(getContext(), R.layout.layout_tab_loading, this);
        mContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }
}
