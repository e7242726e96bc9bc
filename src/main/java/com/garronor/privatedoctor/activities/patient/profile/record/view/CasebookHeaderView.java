/*
 * Header bar that inflates its layout and forwards clicks on its change-mode view to one optional
 * listener. init registers the header itself as that view's click handler. onClick passes the
 * clicked view on only when setListener has supplied a non-null listener, so clicks arriving
 * before then are dropped.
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
 * 病历本header
 */
public class CasebookHeaderView extends LinearLayout implements View.OnClickListener{

    private View mChangeMode;

    /**
     * Holds at most one listener; setListener replaces the previous one, and null turns forwarding
     * off.
     */
    private ChangeModeClickListener mListener;

    public interface ChangeModeClickListener{
        void onChangeModeClick(View view);
    }

    public CasebookHeaderView(Context context) {
        super(context);
        init();
    }

    public CasebookHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CasebookHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CasebookHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.casebook_header_layout, this);
        mChangeMode = findViewById(R.id.tv_casebook_mode_replace);
        mChangeMode.setOnClickListener(this);
    }

    public void setListener(ChangeModeClickListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null){
            mListener.onChangeModeClick(v);
        }
    }

    public void setTextVisibility(boolean test){
        // The flag is inverted: true hides the change-mode view as GONE, freeing its space, and
        // false shows it.
        mChangeMode.setVisibility(test ? GONE : VISIBLE);
    }
}
