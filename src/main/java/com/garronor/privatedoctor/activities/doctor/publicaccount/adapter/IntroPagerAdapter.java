/*
 * List adapter that binds each message's text-graphic content to a reused row and reports row
 * taps, by position, to an optional listener. It also passes a scroll listener straight to its
 * list view. It shows the list it was given, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.common.message.MessageTextGraphic;
import com.garronor.doctor.provider.model.view.doctor.account.AccountMessageViewModel;
import com.garronor.privatedoctor.R;

import java.util.List;

/**
 * 公共号消息列表：每条消息一张图文卡片(标题、摘要)，点击打开
 */
public class IntroPagerAdapter extends BaseAdapter {

    private final ListView mListView;
    private final Context mContext;
    private final List<AccountMessageViewModel> mMessages;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private ItemClickListener mItemClickListener;

    public IntroPagerAdapter(ListView listView, Context context, List<AccountMessageViewModel> messages) {
        mListView = listView;
        mContext = context;
        mMessages = messages;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Sets the listener on the list view itself, replacing any listener it had before.
     */
    public void setOnAdapterScrollListener(AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a page is put at the head.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.public_account_item, parent, false);
        }
        MessageTextGraphic content = mMessages.get(position).getContentObject();
        ((TextView) convertView.findViewById(R.id.public_account_item_title_tv)).setText(content.getTitle());
        ((TextView) convertView.findViewById(R.id.public_account_item_summary_tv)).setText(content.getSummary());
        // Set again on every bind so a recycled row reports its current position, not the one it
        // was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
