/*
 * Lists chat sessions in a ListView and turns a tap on a row into a callback with that session's
 * label, id and department id. update replaces the view's own session list and refreshes the inner
 * adapter. The adapter reads that list directly for its count, items and rows. Rows are
 * ScreenMultiItemView instances, created on demand and reused by the ListView.
 */
package com.garronor.privatedoctor.customview.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.screen.ScreenChat;
import com.garronor.doctor.provider.dal.pojo.screen.ScreenChatSession;
import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenMultiChatView extends FrameLayout implements AdapterView.OnItemClickListener {

    private static final String TAG = "ScreenMultiChatView";

    private ListView mListView;
    private List<ScreenChatSession> mSessions;
    private MultiAdapter mAdapter;

    private OnSessionClickListener mOnSessionClickListener;

    public ScreenMultiChatView(Context context) {
        this(context, null);
    }

    public ScreenMultiChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenMultiChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_screen_multi_chat, this);
        // The view owns this list and exposes it nowhere, so it changes only through update.
        mSessions = new ArrayList<ScreenChatSession>();
        mAdapter = new MultiAdapter();

        mListView = (ListView) findViewById(R.id.lv_multi);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void update(List<ScreenChatSession> sessions) {
        // Copies the entries instead of keeping the caller's list, so later edits to that list
        // appear only after another update; a null argument throws from addAll.
        mSessions.clear();
        mSessions.addAll(sessions);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A null entry in the session list, or no registered listener, makes the tap do nothing.
        ScreenChatSession chatSession = mAdapter.getItem(position);

        if (chatSession != null && mOnSessionClickListener != null) {
            mOnSessionClickListener.onSessionClick(chatSession.getLabel(),
                    chatSession.getId(), chatSession.getDepartId());
        }
    }

    public void setOnSessionClickListener(OnSessionClickListener onSessionClickListener) {
        this.mOnSessionClickListener = onSessionClickListener;
    }

    private class MultiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSessions.size();
        }

        @Override
        public ScreenChatSession getItem(int position) {
            return mSessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id does not stay with its session when the list is
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new ScreenMultiItemView(getContext());
            }

            // The cast holds because this adapter is the only source of rows and it only builds
            // ScreenMultiItemView.
            ScreenMultiItemView itemView = (ScreenMultiItemView) view;
            itemView.update(getItem(position));
            return view;
        }
    }

    public interface OnSessionClickListener {
        void onSessionClick(ScreenChat.Label label, long id, long departId);
    }
}
