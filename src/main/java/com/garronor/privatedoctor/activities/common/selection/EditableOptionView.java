/*
 * One row of an editable option list: a text label with either a checkbox or a remove icon.
 * fillData sets what is shown and records the row's position. Clicks on the row or on the remove
 * icon are reported to the listener with that position, which the listener uses as an index into
 * the adapter data.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class EditableOptionView extends LinearLayout implements View.OnClickListener{

    private CheckBox mChkSelect;

    private ImageView mImgRemove;

    private TextView mTvItem;

    /**
     * The position of the data currently bound. It is updated on every fillData, so a recycled row
     * reports its new item.
     */
    private int mPosition;

    public OnOptionItemClickListener mOnOptionItemClickListener;

    public EditableOptionView(Context context) {
        super(context);
        init();
    }

    public EditableOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditableOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditableOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.common_editable_choose_item, this);
        mChkSelect = (CheckBox) findViewById(R.id.chk_select);
        mImgRemove = (ImageView) findViewById(R.id.img_remove);
        mTvItem = (TextView) findViewById(R.id.tv_item);
    }

    public void fillData(boolean needToRemove, boolean isChecked, String item, int position){
        mTvItem.setText(item);
        // needToRemove swaps the checkbox for the remove icon. The checked state below is set
        // either way, even on a hidden checkbox.
        if(needToRemove){
            mChkSelect.setVisibility(GONE);
            mImgRemove.setVisibility(VISIBLE);
        } else{
            mChkSelect.setVisibility(VISIBLE);
            mImgRemove.setVisibility(GONE);
        }
        mChkSelect.setChecked(isChecked);
        mPosition = position;
        // Listeners are set here rather than in init, so a row answers clicks only after it has
        // been bound once.
        setOnClickListener(this);
        mImgRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if(mOnOptionItemClickListener != null){
            // Only the remove icon is told apart by id. A click on the row itself arrives with
            // this view as v and counts as an item click.
            if(v.getId() == R.id.img_remove){
                mOnOptionItemClickListener.onRemoveClick(mPosition);
            } else{
                mOnOptionItemClickListener.onItemClick(mPosition);
            }
        }
    }

    public void setOnOptionItemClickListener(OnOptionItemClickListener onOptionItemClickListener) {
        mOnOptionItemClickListener = onOptionItemClickListener;
    }

}
