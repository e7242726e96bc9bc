/*
 * A full-screen loading panel that inflates a layout with a content line and a percent line, shows
 * progress that never goes backwards, and hides itself once progress reaches 100.
 */
package com.garronor.privatedoctor.activities.department.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import java.util.Locale;

/**
 * 自定义Loading界面
 */
public class FullScreenLoadingView extends LinearLayout {

    private TextView mTvContent, mTvProgress;
    private int currentProgress = 0;

    public FullScreenLoadingView(Context context) {
        super(context);
        init();
    }

    public FullScreenLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullScreenLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fragment_loading, this);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvProgress = (TextView) findViewById(R.id.tv_load_progress);
    }

    public void setContentVisibility(int visibility) {
        mTvContent.setVisibility(visibility);
    }

    public void setProgressVisibility(int visibility) {
        mTvProgress.setVisibility(visibility);
    }

    public void setContent(CharSequence content) {
        mTvContent.setText(content);
    }

    /**
     * Raises the counter to progress when progress is larger, and otherwise nudges it up by one
     * once it has started. Example: with the counter at 30, setProgress(20) gives 31 and shows
     * "31%"; with the counter at 0, setProgress(0) leaves it at 0.
     */
    public void setProgress(int progress) {
        if (currentProgress < progress)
            currentProgress = progress;
        else if (currentProgress > 0)
            currentProgress++;

        int tempProgress = Math.min(currentProgress, 100);

        // Hiding also resets the counter, so a call at 100 or more, or a call on an already hidden
        // view, leaves it at 0 for the next run.
        if (tempProgress >= 100 || getVisibility() == GONE) {
            hide();
        } else {
            mTvProgress.setText(String.format(Locale.CHINA, "%d%%", tempProgress));
        }
    }

    public void resetProgress() {
        currentProgress = 0;
    }

    public void hide() {
        resetProgress();
        setVisibility(GONE);
    }
}
