/*
 * Single chat panel with a header (name, time, unread count, colored label), a message ListView
 * and an input box with a send button. All of it is driven by one ScreenChatMessage that the view
 * owns. Update methods change that message, refresh the header texts they touch and post a list
 * refresh. Send taps pass the trimmed input with the message's label, id and department id to a
 * listener. Two taps within 500 ms fire a double-click callback.
 */
package com.garronor.privatedoctor.customview.screen;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.screen.ScreenChat;
import com.garronor.doctor.provider.dal.pojo.screen.ScreenChatMessage;
import com.garronor.privatedoctor.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScreenSingleChatView extends FrameLayout
        implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "ScreenSingleChatView";
    /**
     * Formats times as 24-hour hours and minutes in the China locale; every view of this class
     * shares this one instance.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private TextView mNameText;
    private TextView mTimeText;
    private TextView mCountText;
    private TextView mLabelText;
    private TextView mSendText;
    private EditText mEditText;
    private ListView mListView;
    private SingleAdapter mAdapter;

    /**
     * Backs both the header and the adapter, so each change to it needs notifyDataSetChanged to
     * reach the list.
     */
    private ScreenChatMessage mChatMessage = new ScreenChatMessage();

    private OnSendClickListener mOnSendClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;

    private static long MAX_CLICK_GAP = 500;
    private int mClickPos = 0;
    /**
     * Two-slot ring of uptime stamps shared by panel clicks and list touches; mClickPos points at
     * the newest stamp, and both slots start at 0.
     */
    private long[] mClickMillis = new long[2];

    public ScreenSingleChatView(Context context) {
        this(context , null);
    }

    public ScreenSingleChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSingleChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_screen_single, this);

        mNameText = (TextView) findViewById(R.id.tv_name);
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mListView = (ListView) findViewById(R.id.lv_single);
        mCountText = (TextView) findViewById(R.id.tv_count);
        mLabelText = (TextView) findViewById(R.id.tv_label);
        mEditText = (EditText) findViewById(R.id.et_input);
        mSendText = (TextView) findViewById(R.id.btn_send);
        mSendText.setOnClickListener(this);

        mAdapter = new SingleAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);

        setOnClickListener(this);
    }

    public boolean isEmpty() {
        return mChatMessage.getCount() == 0;
    }

    public void update() {
        mNameText.setText(mChatMessage.getName());
        // The header fields are set only here, apart from the name in updateName, so the
        // four-argument update leaves them as they were until this runs.
        mTimeText.setText(TIME_FORMAT.format(mChatMessage.getTime()));
        mCountText.setText(countText(mChatMessage.getCount()));
        notifyDataSetChanged();
    }

    public void update(String name, long id, long departId, long flagId) {
        // Changes the identity fields but not the header texts; call the no-argument update to
        // refresh those.
        mChatMessage.update(name, id, departId, flagId);
        notifyDataSetChanged();
    }

    public void updateName(String name) {
        mChatMessage.setName(name);
        mNameText.setText(name);
        notifyDataSetChanged();
    }

    public void updateLabel(ScreenChat.Label label) {
        mChatMessage.setLabel(label);
        notifyDataSetChanged();

        // Setting the NONE label hides the label view.
        if (label != ScreenChat.Label.NONE) {
            mLabelText.setVisibility(View.VISIBLE);
            mLabelText.setText(label.name);
            // The label background must be a GradientDrawable or this cast throws; its fill takes
            // the label's color.
            GradientDrawable drawable = (GradientDrawable) mLabelText.getBackground();
            if (drawable != null) {
                drawable.setColor(label.color);
            }
        } else {
            mLabelText.setVisibility(View.GONE);
        }
    }

    private void notifyDataSetChanged() {
        // Posting puts the refresh on the list's message queue, so it runs on the UI thread after
        // the current work.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setSendFailed() {
        // Shows failure by relabeling the send button as a resend and shaking the input.
        mSendText.setText("重发");
        Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake_screen_empty);
        mEditText.startAnimation(shakeAnim);
    }

    public boolean needUpdateName() {
        return TextUtils.isEmpty(mChatMessage.getName());
    }

    private static String countText(int count) {
        // Clamps negative counts and caps large ones: -3 gives "0", 42 gives "42", 150 gives
        // "99+".
        if (count < 0) {
            count = 0;
        }
        return count < 100 ? Integer.toString(count) : "99+";
    }

    @Override
    public void onClick(View view) {
        // The send button returns early, so its taps never count toward a double click. Without a
        // send listener the tap does nothing, even with empty input.
        if (view.getId() == R.id.btn_send) {
            if (mOnSendClickListener != null) {
                String text = mEditText.getText().toString().trim();
                // The input is trimmed first, so whitespace alone counts as empty and shakes the
                // box instead of sending.
                if (TextUtils.isEmpty(text)) {
                    Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake_screen_empty);
                    mEditText.startAnimation(shakeAnim);
                } else {
                    mOnSendClickListener.onSendClick(mChatMessage.getLabel(), text,
                            mChatMessage.getId(), mChatMessage.getDepartId());
                }
            }
            return;
        }

        if (mOnDoubleClickListener != null) {
            // Every panel click is recorded; a tap that is not a double click reports
            // onAttemptDoubleClick.
            if (isMultiClicked()) {
                mOnDoubleClickListener.onDoubleClick(mChatMessage.getLabel(),
                        mChatMessage.getId(), mChatMessage.getDepartId());
            } else {
                mOnDoubleClickListener.onAttemptDoubleClick();
            }
        }
    }

    // records the click in a ring buffer and checks the gap to the oldest recorded click
    private boolean isMultiClicked() {
        // Advancing first makes nextPos the other slot, which holds the previous click. Example:
        // clicks at uptime 1000 and 1300 give a gap of 300, at most 500, so it is a double click.
        // A third click at 1600 pairs with 1300, so a triple tap reports two double clicks. The
        // very first click is compared with the starting 0.
        mClickPos = (mClickPos + 1) % mClickMillis.length;
        mClickMillis[mClickPos] = SystemClock.uptimeMillis();
        int nextPos = (mClickPos + 1) % mClickMillis.length;
        return Math.abs(mClickMillis[mClickPos] - mClickMillis[nextPos]) <= MAX_CLICK_GAP;
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.mOnSendClickListener = onSendClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.mOnDoubleClickListener = onDoubleClickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN on the message list counts, and only when a double-click listener is
        // set. These downs share the click ring with panel clicks, so a panel click and then a
        // list touch within 500 ms also count as a double click.
        if (view.getId() == R.id.lv_single && motionEvent.getAction() == MotionEvent.ACTION_DOWN
                && mOnDoubleClickListener != null) {
            if (isMultiClicked()) {
                mOnDoubleClickListener.onDoubleClick(mChatMessage.getLabel(),
                        mChatMessage.getId(), mChatMessage.getDepartId());
            } else {
                mOnDoubleClickListener.onAttemptDoubleClick();
            }
            // Consuming the down keeps the ListView from handling that gesture itself.
            return true;
        }
        return false;
    }

    public interface OnDoubleClickListener {
        void onAttemptDoubleClick();
        void onDoubleClick(ScreenChat.Label label, long id, long departId);
    }

    public interface OnSendClickListener {
        void onSendClick(ScreenChat.Label label, String input, long id, long departId);
    }

    private class SingleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Count and items are read straight from mChatMessage, so the list shows its state at
            // the time the posted refresh runs.
            return mChatMessage.getCount();
        }

        @Override
        public String getItem(int position) {
            return mChatMessage.getMessage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ScreenSingleItemView(getContext());
            }

            ScreenSingleItemView itemView = (ScreenSingleItemView) convertView;
            itemView.update(getItem(position));
            return convertView;
        }
    }
}
