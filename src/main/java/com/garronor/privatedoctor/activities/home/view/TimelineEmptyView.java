/*
 * Frame that inflates the empty-timeline layout into itself and sends visibility changes to that
 * inflated content instead of to itself.
 */
package com.garronor.privatedoctor.activities.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garronor.privatedoctor.R;

/**
 * 时间轴空View
 */
public class TimelineEmptyView extends FrameLayout {

    public TimelineEmptyView(Context context) {
        this(context, null, 0);
    }

    public TimelineEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }
    
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_timeline_empty, this);
    }
    
    @Override
    public void setVisibility(int visibility) {
        // Once the content is inflated, the frame keeps its own visibility and only its first
        // child shows or hides; before any child exists, the frame itself changes.
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }
}
