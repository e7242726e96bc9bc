/*
 * A list header that inflates the search_header layout into itself when it is built and keeps no
 * state of its own. Each of the four constructors, including the API 21 one, ends in the same init
 * call.
 */
package com.garronor.privatedoctor.activities.common.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

/**
 * 搜索list的headerView
 */
public class SearchHeaderView extends LinearLayout {
    public SearchHeaderView(Context context) {
        super(context);
        init();
    }


    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){

        // Passing this as the root attaches the layout's children directly under this
        // LinearLayout, so callers need no extra add step.
        inflate(getContext(), R.layout.search_header,this);

    }
}
