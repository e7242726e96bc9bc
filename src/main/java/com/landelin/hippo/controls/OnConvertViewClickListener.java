package com.landelin.hippo.controls;

import android.view.View;

/**
 * As OnAdapterClickListener, also reporting the view clicked, so one listener can serve several
 * views of a row.
 */
public abstract class OnConvertViewClickListener implements View.OnClickListener {
    private final View mConvertView;
    private final int[] mTagIds;

    public OnConvertViewClickListener(View convertView, int... tagIds) {
        mConvertView = convertView;
        mTagIds = tagIds;
    }

    @Override
    public void onClick(View v) {
        onClickCallBack(v, OnAdapterClickListener.positions(mConvertView, mTagIds));
    }

    public abstract void onClickCallBack(View view, int... positions);
}
