/*
 * Shows patient thumbnails in a RecyclerView, capped at five. updateAvatars replaces the held list
 * and rebinds everything, each bind passes one patient's thumbnail to an AvatarSmallView made per
 * holder, and getItemCount clamps the count.
 */
package com.garronor.privatedoctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.customview.AvatarSmallView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示头像的adapter，最多显示5个
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

    /*数据*/
    private List<BasePatient> mSelections;

    public AvatarAdapter() {
        mSelections = new ArrayList<BasePatient>();
    }

    /**
     * 更新数据源
     */
    public void updateAvatars(List<BasePatient> data) {
        // Clearing first makes this a full replacement, so a null or empty argument leaves the
        // adapter with no items instead of keeping the old ones.
        mSelections.clear();
        if(!ValueUtils.isEmpty(data)) {
            mSelections.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AvatarViewHolder holder = new AvatarViewHolder(new AvatarSmallView(viewGroup.getContext()));
        return holder;
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        AvatarSmallView cast = (AvatarSmallView) holder.itemView;
        cast.update(mSelections.get(position).getThumbnail());
    }

    @Override
    public int getItemCount() {
        // With 7 patients only positions 0 to 4 are bound, while all 7 stay held in the list.
        return mSelections.size() <= 5 ? mSelections.size() : 5;
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {

        public AvatarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
