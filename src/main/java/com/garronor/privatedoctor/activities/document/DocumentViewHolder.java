/*
 * Holds one row of the document list, which may be a document item, a "show more" row or an extra
 * row, and passes each update to the view of that kind.
 */
package com.garronor.privatedoctor.activities.document;

import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.controls.Updatable;
import com.garronor.privatedoctor.customview.item.DocumentExtraView;
import com.garronor.privatedoctor.customview.item.DocumentItemView;
import com.garronor.privatedoctor.customview.item.DocumentShowMoreView;
import com.garronor.privatedoctor.customview.item.FriendDocumentItemView;

class DocumentViewHolder extends RecyclerView.ViewHolder implements Updatable<DocumentVO>{

    private DocumentItemView mDocumentItemView;
    private FriendDocumentItemView mFriendDocumentItemView;
    private DocumentExtraView mDocumentExtraView;
    private DocumentShowMoreView mDocumentShowMoreView;

    /**
     * Each constructor stores only its own view, so the holder must be updated with the overload
     * for the kind it was built with: update(DocumentVO) for item views, update(String) for
     * show-more rows and update(String, boolean) for extra rows.
     */
    public DocumentViewHolder(DocumentItemView itemView) {
        super(itemView);
        mDocumentItemView = itemView;
    }

    public DocumentViewHolder(DocumentShowMoreView showMoreView){
        super(showMoreView);
        mDocumentShowMoreView = showMoreView;
    }

    public DocumentViewHolder(DocumentExtraView extraView){
        super(extraView);
        mDocumentExtraView = extraView;
    }

    @Override
    public void update(DocumentVO data) {
        mDocumentItemView.update(data);
    }

    public void update(String action){
        mDocumentShowMoreView.update(action);
    }

    public void update(String action, boolean isConnect){
        mDocumentExtraView.update(action);
    }
}
