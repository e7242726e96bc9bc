/*
 * Shows a single line of extra text, inflating its layout once at construction and replacing the
 * text on each update.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;

/**
 * Document extra view.
 */
public class DocumentExtraView extends FrameLayout implements Updatable<String> {

    private TextView mExtraText;

    public DocumentExtraView(Context context) {
        this(context, null, 0);
    }

    public DocumentExtraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor chains here, so mExtraText is ready before update runs.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_document_extra, this);

        mExtraText = (TextView) findViewById(R.id.tv_extra);
    }

    @Override
    public void update(String para) {
        // The string is shown as given; a null string shows as empty text, as TextView does for
        // null.
        mExtraText.setText(para);
    }
}
