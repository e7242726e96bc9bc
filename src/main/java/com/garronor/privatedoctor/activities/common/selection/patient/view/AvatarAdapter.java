/*
 * RecyclerView adapter that shows each item of a list as a small square avatar image, loaded from
 * the item's avatar URL through Picasso. It holds the caller's list by reference, so whoever owns
 * the list changes its contents and then calls a notify method. One click listener is handed to
 * each view holder as it is created.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * 头像列表Adapter
 */

public class AvatarAdapter<T extends IAvatarSearchable> extends RecyclerView.Adapter<ImageViewHolder> {

    private Context context;
    List<T> items;


    private int dip35;
    private int dip5;


    /**
     * Sizes are converted from dp to pixels once here: 35 dp for the side of each square image and
     * 5 dp for the left gap between avatars.
     */
    public AvatarAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

        dip35 = Utils.dip2px(context, 35);
        dip5 = Utils.dip2px(context, 5);
    }


    private ImageViewHolder.HolderItemClickListener holderItemClickListener;

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(dip35, dip35);
        layoutParams.setMargins(dip5, 0, 0, 0);
        iv.setLayoutParams(layoutParams);

        ImageViewHolder holder = new ImageViewHolder(iv);
        // The holder keeps the listener that is current at creation time, so
        // setHolderItemClickListener must be called before the RecyclerView first creates holders.
        holder.setHolderItemClickListener(holderItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        T data = getItem(position);
        // With no avatar URL nothing is loaded, so any pending load is cancelled and the recycled
        // view is cleared.
        if (data != null && !ValueUtils.isEmpty(data.getAvatar())) {
            Picasso.with(context)
                   .load(data.getAvatar())
                   .resize(dip35, dip35)
                   .into(holder.getImageView());
        } else {
            Picasso.with(context).cancelRequest(holder.getImageView());
            holder.getImageView().setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never asks getItem for a position in
        // it.
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public void setHolderItemClickListener(ImageViewHolder.HolderItemClickListener holderItemClickListener) {
        this.holderItemClickListener = holderItemClickListener;
    }
}
