/*
 * Holds one ShareStarView for the grid adapter and forwards each update to it unchanged.
 */
package com.garronor.privatedoctor.customview.item;

import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.controls.Updatable;

class ShareStarViewHolder extends RecyclerView.ViewHolder implements Updatable<DocumentCenterData.ShareStar> {

    private ShareStarView mShareStarView;

    public ShareStarViewHolder(ShareStarView shareStarView) {
        super(shareStarView);
        // Keeps the view typed as ShareStarView so update can call it without casting itemView.
        this.mShareStarView = shareStarView;
    }

    @Override
    public void update(DocumentCenterData.ShareStar shareStar) {
        mShareStarView.update(shareStar);
    }
}
