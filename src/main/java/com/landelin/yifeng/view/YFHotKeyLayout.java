/*
 * Flexbox container that keeps a list of YFLabel models built from plain strings.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.landelin.yifeng.work.provider.po.YFLabel;

import java.util.ArrayList;
import java.util.List;

public class YFHotKeyLayout extends FlexboxLayout {


    private List<YFLabel> mLabels = new ArrayList<>();

    public YFHotKeyLayout(Context context) {
        super(context);
    }

    public YFHotKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFHotKeyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the whole list: the old labels are cleared first, and a null argument leaves the
     * list empty instead of failing.
     */
    public void setLabels(List<String> labels) {
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(YFLabel.getLabelViewModels(labels));
        }
    }
}
