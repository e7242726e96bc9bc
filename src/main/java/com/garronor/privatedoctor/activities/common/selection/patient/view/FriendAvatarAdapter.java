/*
 * RecyclerView adapter that shows each selected friend as a 35 dp square avatar taken from the
 * friend's thumbnail URL through Picasso, falling back to a default head image. It holds the
 * caller's list by reference and gives one click listener to each holder it creates; remove edits
 * that list directly.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.FriendChildChooseOption;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * 好友头像列表Adapter
 */
public class FriendAvatarAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private Context context;
    List<FriendChildChooseOption> items;

    private int dip35;
    private int dip5;

    public FriendAvatarAdapter(Context context, List<FriendChildChooseOption> items) {
        this.context = context;
        this.items = items;

        dip35 = Utils.dip2px(context, 35);
        dip5 = Utils.dip2px(context, 5);
    }

    /**
     * Copied into each holder in onCreateViewHolder, so it has to be set before holders are
     * created for it to reach all of them.
     */
    private ImageViewHolder.HolderItemClickListener holderItemClickListener;

    public void setHolderItemClickListener(ImageViewHolder.HolderItemClickListener holderItemClickListener) {
        this.holderItemClickListener = holderItemClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(context);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(dip35, dip35);
        layoutParams.setMargins(dip5, 0, 0, 0);
        iv.setLayoutParams(layoutParams);

        ImageViewHolder holder = new ImageViewHolder(iv);
        holder.setHolderItemClickListener(holderItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        FriendChildChooseOption option = getItem(position);
        // Each option's data must be a Friend or null; any other type fails this cast with a
        // ClassCastException.
        Friend data = (Friend) option.getData();
        // The placeholder is set while loading a thumbnail. With none, the default head is shown.
        if (data != null && !ValueUtils.isEmpty(data.getThumbnail())) {
            Picasso.with(context)
                    .load(data.getThumbnail())
                    .placeholder(R.drawable.default_head)
                    .resize(dip35, dip35)
                    .into(holder.getImageView());
        } else {
            // Cancelling matters for recycled views, because a load started for an earlier item
            // could finish later and overwrite the default head.
            Picasso.with(context).cancelRequest(holder.getImageView());
            holder.getImageView().setImageResource(R.drawable.default_head);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public FriendChildChooseOption getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    /**
     * Only the list changes here; the RecyclerView is not told, so the caller has to notify the
     * adapter, for example with notifyItemRemoved(position), before the next layout.
     */
    public void remove(int position) {
        items.remove(position);
    }
}
