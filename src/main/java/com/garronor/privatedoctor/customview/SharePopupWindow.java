/*
 * Shows a focusable popup in the middle of the screen with a picture, title, summary and message
 * box. setShareData or fillData fills it, and show resets the sent flag before opening it. Send
 * passes the typed message and the stored Intent to both listeners. Cancel goes to the button
 * listener, or closes the popup when there is none. On dismiss, the button listener learns whether
 * the popup closed unsent while the activity was finishing.
 */
package com.garronor.privatedoctor.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.R;

/**
 * The confirm step of a share: shows what is shared (picture, title, summary) with a box for a
 * message, and hands the message to the send listener.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private final Activity mActivity;
    private final SimpleDraweeView mThumbnailView;
    private final TextView mTitleView;
    private final TextView mDescView;
    private final EditText mMessageView;
    /**
     * The Intent given to setShareData, handed back unchanged with the message; it is null until
     * setShareData is called.
     */
    private Intent mData;
    private OnSendClickListener mSendListener;
    private OnPopupButtonClick mButtonListener;
    /**
     * Whether send was pressed since the popup was last shown; the dismiss report depends on it.
     */
    private boolean mSent;

    public SharePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.share_popup_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        View view = getContentView();
        mThumbnailView = (SimpleDraweeView) view.findViewById(R.id.share_popup_thumbnail_iv);
        mTitleView = (TextView) view.findViewById(R.id.share_popup_title_tv);
        mDescView = (TextView) view.findViewById(R.id.share_popup_desc_tv);
        mMessageView = (EditText) view.findViewById(R.id.share_popup_message_et);
        view.findViewById(R.id.share_popup_send_btn).setOnClickListener(this);
        view.findViewById(R.id.share_popup_cancel_btn).setOnClickListener(this);
        // The background is transparent, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
    }

    public void fillData(String thumbnail, String title, String desc) {
        mThumbnailView.setImageURI(thumbnail);
        mTitleView.setText(title);
        mDescView.setText(desc);
    }

    /** What is shared, and the choice (friends, group or patients) that the send listener gets back. */
    public void setShareData(DataShare share, Intent data) {
        mData = data;
        // A null share keeps the content already shown, but the Intent is still replaced.
        if (share != null) {
            fillData(share.getImgUrl(), share.getTitle(), share.getDesc());
        }
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        mSendListener = listener;
    }

    public void setOnPopupButtonClick(OnPopupButtonClick listener) {
        mButtonListener = listener;
    }

    public void show(View parent) {
        showPopupWindow(parent);
    }

    public void showPopupWindow(View parent) {
        mSent = false;
        // mSent is reset before each showing, so a send from an earlier showing does not affect
        // this one's dismiss report.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The message is read before the button check, although only the send branch uses it.
        String message = mMessageView.getText().toString();
        if (v.getId() == R.id.share_popup_send_btn) {
            // mSent is set before the listeners run, so a listener that dismisses the popup
            // already sees it counted as sent.
            mSent = true;
            if (mSendListener != null) {
                // When both listeners are set, each receives the send, the send listener first.
                mSendListener.onSendClick(message, mData);
            }
            if (mButtonListener != null) {
                mButtonListener.onSendClick(message, mData);
            }
        } else if (mButtonListener != null) {
            mButtonListener.onCancelClick();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mButtonListener != null) {
            // Reports true only when nothing was sent and the activity is finishing. A send
            // followed by the activity closing reports false.
            mButtonListener.onDismiss(!mSent && mActivity.isFinishing());
        }
    }

    public interface OnSendClickListener {
        void onSendClick(String message, Intent data);
    }

    public interface OnPopupButtonClick extends OnSendClickListener {
        void onCancelClick();

        void onDismiss(boolean isForceBackground);
    }
}
