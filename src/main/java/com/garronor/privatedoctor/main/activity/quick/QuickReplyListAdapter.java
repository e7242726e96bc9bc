/*
 * RecyclerView adapter that shows each quick reply's text in a row and forwards taps and long
 * presses to a listener. setData empties the adapter's own list and refills it with the given
 * replies, so later changes to the caller's list are not shown until setData is called again. Each
 * row's delete button is hidden, and the adapter itself never calls onItemDeleteClick.
 */
package com.garronor.privatedoctor.main.activity.quick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyListAdapter extends RecyclerView.Adapter<QuickReplyListAdapter.QucikReplyViewHolder> {
    private static final String TAG = "QuickReplyListAdapter";

    private Context mContext;
    /**
     * The list object is never replaced, only cleared and refilled in setData.
     */
    private List<QuickReply> mQuickReplyList = new ArrayList<>();
    private QuickReplyItemListener listener;

    public QuickReplyListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<QuickReply> data) {
        // Null is treated as an empty list, so the rows are cleared instead of failing.
        if (data == null) {
            Logger.d2Sys(TAG, "data is null , normal init ");
            data = new ArrayList<>();
        }

        this.mQuickReplyList.clear();
        mQuickReplyList.addAll(data);
        // Redraws every row; no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public QucikReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view =
                inflater.inflate(R.layout.simple_editable_msg_list_item, parent, false);
        return new QucikReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QucikReplyViewHolder holder, final int position) {
        holder.fillContent(getItem(position));
        // The listener is read when the click happens, so setting it after binding still works;
        // the position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClickListener(getItem(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Without a listener the long press is still consumed but nothing happens.
                if(listener != null){
                    listener.onItemLongClickListener(getItem(position));
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    private QuickReply getItem(int pos) {
        return mQuickReplyList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mQuickReplyList.size();
    }

    public class QucikReplyViewHolder extends RecyclerView.ViewHolder {

        private ImageButton mIbtnDelete;
        private TextView mTvContent;

        public QucikReplyViewHolder(View itemView) {
            super(itemView);
            mIbtnDelete = (ImageButton) itemView.findViewById(R.id.simple_editable_msg_list_item_delete_ibtn);
            mTvContent = (TextView) itemView.findViewById(R.id.simple_editable_msg_list_item_content_tv);
            // With the delete button hidden, each row offers only tap and long press.
            mIbtnDelete.setVisibility(View.GONE);
        }


        public void fillContent(QuickReply quickReply) {
            mTvContent.setText(quickReply.getContent());
        }

    }

    public void setListener(QuickReplyItemListener listener) {
        this.listener = listener;
    }


    /**
     * Implemented by QuickReplyListActivity; onItemDeleteClick is reached there from the
     * long-press delete option.
     */
    public interface QuickReplyItemListener {
        public void onItemDeleteClick(QuickReply item);

        public void onItemClickListener(QuickReply quickReply);

        public void onItemLongClickListener(QuickReply quickReply);
    }
}
