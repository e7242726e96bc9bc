/*
 * Shows one line of show-more text from its inflated layout and replaces it on each update.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;

/**
 * Document Show More view.
 * */
public class DocumentShowMoreView extends FrameLayout implements Updatable<String> {

    private TextView mTextView;

    public DocumentShowMoreView(Context context) {
        this(context, null, 0);
    }

    public DocumentShowMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentShowMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Reached from every constructor, so mTextView exists before update is called.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_document_show_more, this);

        mTextView = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public void update(String para) {
        // Replaces the label with the given string; a null string shows as empty text, as TextView
        // does for null.
        mTextView.setText(para);
    }
}
