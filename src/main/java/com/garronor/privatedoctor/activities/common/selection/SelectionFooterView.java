/*
 * Footer bar with a select-all checkbox and a confirm button, inflated into itself by every
 * constructor. Clicks on either control go to one optional listener. The host pushes the list's
 * selection state back through updateState or the separate setters, which drive the box and the
 * button.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.garronor.privatedoctor.R;

public class SelectionFooterView extends RelativeLayout{

    private CheckBox mChkAll;

    private Button mBtnConfirm;

    private OnFooterClickEventListener mOnFooterClickEventListener;

    public SelectionFooterView(Context context) {
        super(context);
        initViews();
    }

    public SelectionFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectionFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SelectionFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * All four constructors call this, and the setters below depend on it having looked up both
     * views.
     */
    void initViews(){
        inflate(getContext(), R.layout.common_selection_footer_layout, this);
        mChkAll = (CheckBox) findViewById(R.id.chk_all);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnFooterClickEventListener != null){
                    mOnFooterClickEventListener.onConfirmClick();
                }
            }
        });

        // A click listener is used rather than a check-change listener, so setChecked from
        // onCheckStatusChange updates the box without reporting it back as a user action.
        mChkAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnFooterClickEventListener != null){
                    // By the time the click listener runs, the box has already toggled, so this
                    // reports its new state.
                    mOnFooterClickEventListener.onCheckAllStatusChanged(mChkAll.isChecked());
                }
            }
        });
    }

    public void setButtonText(String text){
        mBtnConfirm.setText(text);
    }

    public void setButtonEnable(boolean enable){
        mBtnConfirm.setEnabled(enable);
    }

    public void onCheckStatusChange(boolean checkAll){
        mChkAll.setChecked(checkAll);
    }

    /** Selection states of a list: nothing, some or all of it checked. */
    public static final int STATE_NONE = 0;
    public static final int STATE_PART = 1;
    public static final int STATE_ALL = 2;

    /**
     * Shows a list's selection state: the box is checked when all is, the button enabled when any is.
     */
    public void updateState(int state){
        // Example: STATE_PART leaves the box unchecked and enables the button, and STATE_NONE
        // leaves it unchecked with the button disabled. Any value outside 0 to 2 is treated like
        // STATE_PART.
        onCheckStatusChange(state == STATE_ALL);
        setButtonEnable(state != STATE_NONE);
    }

    /**
     * Passing null removes the listener, after which both clicks are ignored.
     */
    public void setOnFooterClickEventListener(OnFooterClickEventListener listener){
        mOnFooterClickEventListener = listener;
    }

    public interface OnFooterClickEventListener{
        void onCheckAllStatusChanged(boolean isChecked);
        void onConfirmClick();
    }

}
