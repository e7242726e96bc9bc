/*
 * Feeds a list of share-star records to an IntensifyGridView: each position is bound by passing
 * its record to a holder that wraps a new ShareStarView. The adapter owns the backing list. append
 * adds to it and update replaces it, and both call notifyDataSetChanged when the list passed is
 * non-null.
 */
package com.garronor.privatedoctor.customview.item;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.controls.Updatable;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridAdapter;
import me.kareluo.intensify.gridview.IntensifyGridView;

class ShareStarAdapter extends IntensifyGridAdapter<ShareStarViewHolder>
        implements com.garronor.privatedoctor.controls.Appendable<List<DocumentCenterData.ShareStar>>,
        Updatable<List<DocumentCenterData.ShareStar>> {

    private List<DocumentCenterData.ShareStar> mShareStars = new ArrayList<>();

    public ShareStarAdapter(@NonNull IntensifyGridView gridView) {
        super(gridView);
    }

    @Override
    protected void onBindCommonViewHolder(ShareStarViewHolder shareStarViewHolder, int position) {
        shareStarViewHolder.update(mShareStars.get(position));
    }

    @Override
    public ShareStarViewHolder onCreateCommonViewHolder(ViewGroup viewGroup, int i) {
        return new ShareStarViewHolder(new ShareStarView(viewGroup.getContext()));
    }

    @Override
    public int getCount() {
        return mShareStars.size();
    }

    @Override
    public void append(List<DocumentCenterData.ShareStar> shareStars) {
        // A null list is ignored, so nothing is added and no refresh is triggered.
        if (shareStars == null) {
            return;
        }
        mShareStars.addAll(shareStars);
        notifyDataSetChanged();

    }

    @Override
    public void update(List<DocumentCenterData.ShareStar> shareStars) {
        // Clearing first and then reusing append gives replace behaviour; for example, 5 items
        // followed by an update with 2 leaves exactly those 2.
        mShareStars.clear();
        append(shareStars);
    }

    public DocumentCenterData.ShareStar getShareStar(int position) {
        // Positions at or past the end give null rather than throwing.
        if (position < getCount()) {
            return mShareStars.get(position);
        }
        return null;
    }
}
