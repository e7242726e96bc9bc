/*
 * Renders a row of badge icons from integer codes. setBadgeList replaces the codes, and each
 * holder is a 20dp square ImageView with a 3dp left margin. fillData maps the code to a drawable,
 * loads it through Picasso and attaches a click handler that opens the level page only when
 * clickable is set.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 徽章Adapter
 */
public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {
    /** 数据*/
    private List<Integer> badgeList;
    /**
     * Pixel sizes converted once from dp in the constructor and reused for every created item
     * view.
     */
    private final int dip20;
    private final int dip3;

    private boolean clickable = false;  //设置item可不可点击

    /** Context */
    private Context mContext;

    public BadgeAdapter(Context context) {
        this.mContext = context;
        badgeList = new ArrayList<Integer>();
        dip20 = Utils.dip2px(mContext, 20);
        dip3 = Utils.dip2px(mContext, 3);
    }

    /**
     * 设置Item是否可点击，默认为false
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * 设置数据
     */
    public void setBadgeList(List<Integer> data) {
        badgeList.clear();
        // A null argument is treated as an empty list, so the adapter ends up empty rather than
        // failing.
        badgeList.addAll(data == null ? new ArrayList<Integer>() : data);
        notifyDataSetChanged();
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(dip20, dip20);
        // Left margin only, so each badge sits 3dp after the previous one, and the first sits 3dp
        // from the start edge.
        layoutParams.setMargins(dip3, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        BadgeViewHolder holder = new BadgeViewHolder(imageView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        holder.fillData(getBadgeItem(position));
    }

    @Override
    public int getItemCount() {
        return badgeList.size();
    }

    /**
     * 获得某个item
     */
    public Integer getBadgeItem(int position) {
        return badgeList.get(position);
    }

    /**
     * ViewHolder
     */
    class BadgeViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemView;

        public BadgeViewHolder(ImageView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void fillData(final int data) {
            int resourceId;
            // Codes 1 and 2 have their own icons; any other value, including 0 or negatives, falls
            // back to the third drawable.
            switch (data) {
                case 1:
                    resourceId = R.drawable.ico_badge_hg;
                    break;
                case 2:
                    resourceId = R.drawable.ico_badge_hz;
                    break;
                default:
                    resourceId = R.drawable.ico_badge_xr;
                    break;
            }
            Picasso.with(mContext).load(resourceId).into(itemView);
            // A new listener replaces the old one on each bind, and because it reads clickable at
            // tap time, setClickable takes effect on rows already bound without a rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        Route.to(BadgeAdapter.this.mContext, "/page/level");
                    }
                }
            });
        }
    }
}
