package com.garronor.privatedoctor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.utils.Utils;

/**
 * A picture of the chat's photo picker with its check mark in the corner: the mark shows the
 * picture's order among the checked ones, and a tap on it checks or unchecks the picture.
 */
public class PhotoItemView extends FrameLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean isChecked);
    }

    private final SimpleDraweeView mImage;
    private final TextView mCheck;
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public PhotoItemView(Context context) {
        super(context);
        mImage = new SimpleDraweeView(context);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = Utils.dip2px(context, 24);
        mCheck = new TextView(context);
        mCheck.setGravity(Gravity.CENTER);
        mCheck.setTextColor(0xFFFFFFFF);
        addView(mCheck, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        mCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCheckedChange(!mChecked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void update(PictureInfo pictureInfo) {
        mImage.setImageURI(pictureInfo.getUri());
    }

    /** index: the picture's place among the checked ones, from 0. */
    public void update(int index, boolean checked) {
        mChecked = checked;
        mCheck.setText(checked ? String.valueOf(index + 1) : null);
        mCheck.setBackgroundColor(checked ? 0xFF2198C8 : 0x66000000);
    }
}
