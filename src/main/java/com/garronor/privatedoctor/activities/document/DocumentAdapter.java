/*
 * Feeds document rows to an IntensifyGridView: ordinary rows are bound from the document list, and
 * an ellipsize row shows the "more" text. The row view type is picked when a holder is created,
 * from the friend flag. Setters change labels and flags, and the count can hold back one grid slot
 * when the extra-always flag is set.
 */
package com.garronor.privatedoctor.activities.document;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.controls.Updatable;
import com.garronor.privatedoctor.customview.item.DocumentItemView;
import com.garronor.privatedoctor.customview.item.DocumentShowMoreView;
import com.garronor.privatedoctor.customview.item.FriendDocumentItemView;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridAdapter;
import me.kareluo.intensify.gridview.IntensifyGridView;

/**
 * 文章列表适配器
 */
public class DocumentAdapter extends IntensifyGridAdapter<DocumentViewHolder>
        implements com.garronor.privatedoctor.controls.Appendable<List<? extends DocumentVO>>,
        Updatable<List<? extends DocumentVO>> {

    /** 快速编辑文字 */
    private String mExtraText = "编辑";
    private boolean mAutoExtra = true;
    /** 总是显示extra header */
    private boolean mExtraAlways = false;
    /** 好友医生资料 */
    private boolean mForFriend = false;
    /** More 选项的文字显示 */
    private String mEllipsizeText = "显示更多患教";

    /**
     * The live backing list; getDocuments hands it out directly, so callers that change it change
     * the adapter.
     */
    private List<DocumentVO> mDocumentVOs = new ArrayList<>();

    public DocumentAdapter(@NonNull IntensifyGridView parent) {
        super(parent);
    }

    @Override
    protected void onBindCommonViewHolder(DocumentViewHolder holder, int position) {
        holder.update(mDocumentVOs.get(position));
    }

    @Override
    protected void onBindEllipsizeViewHolder(DocumentViewHolder holder, int position) {
        holder.update(mEllipsizeText);
    }

    @Override
    public DocumentViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
        // The friend flag is read only when a holder is created, so forFriend must be set before
        // rows are built.
        return mForFriend ? new DocumentViewHolder(new FriendDocumentItemView(parent.getContext()))
                : new DocumentViewHolder(new DocumentItemView(parent.getContext()));
    }

    @Override
    public DocumentViewHolder onCreateEllipsizeViewHolder(ViewGroup parent) {
        return new DocumentViewHolder(new DocumentShowMoreView(parent.getContext()));
    }

    public void setEllipsizeText(String ellipsizeText) {
        mEllipsizeText = ellipsizeText;
    }

    public void setExtraText(String extraText) {
        this.mExtraText = extraText;
    }

    public void setAutoExtra(boolean autoExtra) {
        this.mAutoExtra = autoExtra;
    }

    public void setExtraAlways(boolean extraAlways) {
        this.mExtraAlways = extraAlways;
    }

    public void forFriend(boolean forFriend) {
        this.mForFriend = forFriend;
    }

    @Override
    public int getCount() {
        if (mExtraAlways) {
            // Keeps one slot of the maximum free; with a max of 6, ten documents show 5 and three
            // show 3, and max(0, ...) stops a max of 0 from giving -1.
            return Math.max(0, Math.min(getRealCount(), getMaxCount() - 1));
        }
        return getRealCount();
    }

    private int getRealCount() {
        return mDocumentVOs.size();
    }

    public void remove(int position) {
        // Checked against the shown count, so documents held back by extra-always cannot be
        // removed through this method.
        if (position < getCount()) {
            mDocumentVOs.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void update(List<? extends DocumentVO> documentVOs) {
        mDocumentVOs.clear();
        // update empties the list and then reuses append, so a non-null list replaces the
        // contents.
        append(documentVOs);
    }

    @Override
    public void append(List<? extends DocumentVO> documentVOs) {
        if (documentVOs != null) {
            mDocumentVOs.addAll(documentVOs);
            notifyDataSetChanged();
        }
    }

    public DocumentVO getDocument(int position) {
        // Positions past the shown count return null even if the backing list holds more
        // documents.
        if (position < getCount() && position >= 0) {
            return mDocumentVOs.get(position);
        }
        return null;
    }

    public List<? extends DocumentVO> getDocuments() {
        return mDocumentVOs;
    }
}
