/*
 * Row of the single chat list. It inflates a layout with one text view, and on each update it
 * shows the content after StringUtils.fromHtml parses it and ExpressionUtil.getExpressionString
 * processes the result with this view's context.
 */
package com.garronor.privatedoctor.customview.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.landelin.hippo.utils.string.StringUtils;

public class ScreenSingleItemView extends FrameLayout {

    private static final String TAG = "ScreenSingleItemView";

    private TextView mContentText;

    public ScreenSingleItemView(Context context) {
        this(context, null);
    }

    public ScreenSingleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_screen_single_item, this);
        mContentText = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * The list adapter calls this on every bind, so the conversion runs again each time a recycled
     * row is reused.
     */
    public void update(String content) {
        mContentText.setText(ExpressionUtil.getExpressionString(getContext(),
                StringUtils.fromHtml(content)));
    }
}
