/*
 * Footer panel with three actions, add more, save to template and delete, that share one click
 * handler. init makes this view the OnClickListener of each child. onClick forwards the tapped
 * child to the optional MoreOptionClickListener, which must tell the actions apart by the view it
 * receives, for example by its id. Only the delete action can be hidden, through
 * setDeleteVisibility.
 */
package com.garronor.privatedoctor.activities.patient.profile.record.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

/**
 * 病历本页面增加更多项
 */
public class CasebookMoreView extends LinearLayout implements View.OnClickListener {

    private View mAddMore;
    private View mSaveTemplate;
    private View mDeleteCasebook;

    private MoreOptionClickListener mListener;

    public interface MoreOptionClickListener{
        void onMoreOptionClick(View view);
    }

    public CasebookMoreView(Context context) {
        super(context);
        init();
    }

    public CasebookMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CasebookMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CasebookMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init() {
        // Every constructor ends up in the same inflation; the attribute set passed here is null,
        // and init(AttributeSet) does not read it.
        init(null);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.casebook_add_more_layout, this);

        mAddMore = findViewById(R.id.ll_casebook_add_more);
        mSaveTemplate = findViewById(R.id.tv_save_to_template);
        mDeleteCasebook = findViewById(R.id.tv_delete_casebook);
        mAddMore.setOnClickListener(this);
        mSaveTemplate.setOnClickListener(this);
        mDeleteCasebook.setOnClickListener(this);
    }

    public void setListener(MoreOptionClickListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null){
            mListener.onMoreOptionClick(v);
        }
    }

    public void setDeleteVisibility(boolean visible){
        // GONE rather than INVISIBLE, so the remaining actions close the gap.
        mDeleteCasebook.setVisibility(visible ? VISIBLE : GONE);
    }
}
