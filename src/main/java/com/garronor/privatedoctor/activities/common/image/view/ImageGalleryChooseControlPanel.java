/*
 * Wraps an inflated layout holding two text views, one for folder selection and one for preview,
 * and forwards their clicks to a single listener. `init` runs from every constructor and wires
 * both views to this panel's own `onClick`. `onClick` dispatches by view id to the listener's
 * `onFolderClick` or `onPreviewClick`. Callers push state in through `setFolderName` and
 * `setPreviewCount`, and the preview view is enabled only while the count is positive.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * 控制栏
 * 预览
 * 文件夹选择
 *
 */
public class ImageGalleryChooseControlPanel extends RelativeLayout implements View.OnClickListener {

    private TextView mTvFolder;

    private TextView mTvPreview;

    /**
     * Stays null until `setOnControlPanelClickListener` is called, so any click before then is
     * silently dropped by the null checks in `onClick`.
     */
    private OnControlPanelClickListener mOnControlPanelClickListener;

    public ImageGalleryChooseControlPanel(Context context) {
        super(context);
        init(context);
    }

    public ImageGalleryChooseControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGalleryChooseControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so both text views exist before any setter runs;
     * `setFolderName` and `setPreviewCount` dereference them without null checks.
     */
    private void init(Context context) {
        inflate(context, R.layout.activity_image_gallery_choose_control_panel, this);
        mTvFolder = (TextView) findViewById(R.id.tv_folder);
        mTvPreview = (TextView) findViewById(R.id.tv_preview);
        mTvFolder.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both handled ids check the listener for null on their own; clicks from any other view
        // fall through to `default` and do nothing.
        switch (v.getId()) {
            case R.id.tv_folder:
                if (mOnControlPanelClickListener != null) {
                    mOnControlPanelClickListener.onFolderClick();
                }
                break;
            case R.id.tv_preview:
                if (mOnControlPanelClickListener != null) {
                    mOnControlPanelClickListener.onPreviewClick();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Replaces any earlier listener rather than adding one; passing null turns both click
     * callbacks off.
     */
    public void setOnControlPanelClickListener(OnControlPanelClickListener onControlPanelClickListener) {
        mOnControlPanelClickListener = onControlPanelClickListener;
    }

    public void setFolderName(String name) {
        mTvFolder.setText(name);
    }

    public void setPreviewCount(int count) {

        // A positive count enables the preview view and fills the count into
        // `text_preview_format`, e.g. 3 gives that format with 3. Zero or a negative count
        // disables it and restores the plain `text_preview` label.
        if (count > 0) {
            mTvPreview.setEnabled(true);
            mTvPreview.setText(String.format(getContext().getString(R.string.text_preview_format), count));
        } else {
            mTvPreview.setEnabled(false);
            mTvPreview.setText(R.string.text_preview);
        }

    }


    /**
     * 预览/文件夹切换
     * 控制栏控件点击的监听
     */
    public interface OnControlPanelClickListener {
        /**
         * Fired when the preview text view is clicked.
         */
        void onPreviewClick();

        /**
         * Fired when the folder text view is clicked.
         */
        void onFolderClick();
    }

}
