/*
 * Popup that shows a new-message count at the top right of the anchor's window and reports that
 * count back when tapped. The constructor inflates the layout and reads the top offset from a
 * dimension resource. show sets the text and displays the popup. A tap passes the last shown count
 * to the listener and then dismisses the popup.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * New message tips popup window.
 *
 */
public class NewMessageTipsView extends PopupWindow implements View.OnClickListener {

    private final Context mViewContext;

    private TextView mContentText;

    /**
     * The field is static, so each constructor call overwrites it with the dimension resource for
     * every instance.
     */
    private static int TOP_MARGIN = 420;

    private OnTipsClickListener mOnTipsClickListener;

    private int mCount;
    public NewMessageTipsView(Context context){
        super(context, null, R.style.MessageOptionWindow);
        mViewContext = context;
        setContentView(R.layout.layout_new_message);
        TOP_MARGIN = mViewContext.getResources().getDimensionPixelSize(R.dimen.xr_gap_140);
    }

    /**
     * Overloads PopupWindow.setContentView(View) with a layout id. It inflates the layout with no
     * parent and fills mContentText, which show relies on.
     */
    private void setContentView(@LayoutRes int messageOpt) {
        LayoutInflater inflater = LayoutInflater.from(mViewContext);
        if (inflater != null){
            View view = inflater.inflate(messageOpt, null);
            setContentView(view);
            initViews(view);
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews(View contentView){
        mContentText = (TextView) contentView.findViewById(R.id.tv_new_message);
        mContentText.setOnClickListener(this);
    }

    public void setOnTipsClickListener(OnTipsClickListener listener){
        mOnTipsClickListener = listener;
    }
    public void show(View anchorView, int count){
        mCount = count;
        // The count is formatted into the string resource and also stored, so onClick reports the
        // same value that was shown.
        mContentText.setText(mViewContext.getResources().getString(R.string.chat_layout_new_message_reminder, mCount));
        // With TOP|RIGHT gravity, the y offset of TOP_MARGIN pixels is measured down from the top
        // edge.
        showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, TOP_MARGIN);
    }
    @Override
    public void onClick(View v) {
        if (mOnTipsClickListener != null){
            mOnTipsClickListener.onTipsClick(mCount);
        }
        dismiss();
    }

    public interface OnTipsClickListener{
        void onTipsClick(int count);
    }
}
