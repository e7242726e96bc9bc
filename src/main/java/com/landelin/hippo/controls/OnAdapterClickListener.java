package com.landelin.hippo.controls;

import android.view.View;

/**
 * A click listener made once per row view: on a click it reads the row's current positions from
 * the tags (tagIds) the adapter sets on every bind, and reports them in that order.
 */
public abstract class OnAdapterClickListener implements View.OnClickListener {
    private final View mConvertView;
    private final int[] mTagIds;

    public OnAdapterClickListener(View convertView, int... tagIds) {
        mConvertView = convertView;
        mTagIds = tagIds;
    }

    static int[] positions(View convertView, int[] tagIds) {
        int[] positions = new int[tagIds.length];
        for (int i = 0; i < tagIds.length; i++) {
            Object tag = convertView.getTag(tagIds[i]);
            positions[i] = tag instanceof Integer ? (Integer) tag : -1;
        }
        return positions;
    }

    @Override
    public void onClick(View v) {
        onClickCallBack(positions(mConvertView, mTagIds));
    }

    public abstract void onClickCallBack(int... positions);
}
