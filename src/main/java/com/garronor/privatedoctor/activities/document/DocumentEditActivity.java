/*
 * Lists documents in a RecyclerView and lets each one be deleted through a one-item dialog.
 * DocumentEditPresenter is asked to load documents locally and from the network. Lists come back
 * through updateDocuments, and a confirmed delete comes back through onDeleteSuccess. mResources
 * is the single list the adapter reads, so both callbacks edit it in place. A click and a long
 * click on a row lead to the same dialog.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DividerItemDecoration;
import com.garronor.privatedoctor.customview.item.DocumentItemView;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemClickListener;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemLongClickListener;
import com.garronor.privatedoctor.customview.recycleview.RecycleViewItemTouchListener;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DocumentEditActivity extends BaseActivity<DocumentEditPresenter> implements DocumentEditViewer,
        OnRecycleViewItemClickListener, OnRecycleViewItemLongClickListener {
    
    /**
     * Backs the adapter and is changed only in place, so the adapter always reads the current
     * list.
     */
    private List<DocumentVO> mResources;

    private DocumentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_list);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        mResources = new ArrayList<>();

        mAdapter = new DocumentAdapter();
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(mAdapter);

        RecycleViewItemTouchListener touchListener = new RecycleViewItemTouchListener(recyclerView);
        touchListener.setItemClickListener(this);
        touchListener.setItemLongClickListener(this);
        recyclerView.addOnItemTouchListener(touchListener);

        // Loading starts after the adapter is attached, so any list passed to updateDocuments is
        // drawn at once.
        getPresenter().load();
        getPresenter().queryFromNetwork();
    }

    @Override
    protected DocumentEditPresenter newPresenter() {
        return new DocumentEditPresenter(this);
    }


    @Override
    public void updateDocuments(List<DocumentVO> documents) {
        // Replaces the contents in place and redraws every row.
        mResources.clear();
        mResources.addAll(documents);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(long id, int position) {
        // Removes the row only when it still has the deleted id. For example, if id 7 was deleted
        // from position 3 but a refresh has since put id 9 there, nothing changes and no toast
        // appears.
        if (position < mResources.size() && mResources.get(position).getDocumentId() == id) {
            mResources.remove(position);
            mAdapter.notifyDataSetChanged();

            showToastMessage(R.string.delete_success);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // OnRecycleViewItemClickListener
    @Override
    public boolean onItemClick(RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        // NO_POSITION, or an index beyond a shrunken list, returns false without opening a dialog.
        if (position == RecyclerView.NO_POSITION || position >= mResources.size()) {
            return false;
        }
        // The id and position are captured now, so the dialog's answer refers to the row that was
        // tapped even if the list changes in the meantime.
        final long documentId = mResources.get(position).getDocumentId();

        final String[] items = {"删除"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has a single item, so every choice means delete and which is
                        // not checked.
                        getPresenter().remove(documentId, position);
                    }
                })
                .show();

        return true;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
        // A long press behaves exactly like a tap.
        onItemClick(viewHolder);
    }

    private static class DocumentViewHolder extends RecyclerView.ViewHolder {
        private DocumentItemView mDocumentItemView;

        public DocumentViewHolder(DocumentItemView itemView) {
            super(itemView);
            mDocumentItemView = itemView;
        }

        public void update(DocumentVO documentVO) {
            mDocumentItemView.update(documentVO);
        }
    }


    private class DocumentAdapter extends RecyclerView.Adapter<DocumentViewHolder> {
        //////////////////////////////////////////////////////////////////////////////////////////////////
        // RecyclerView.Adapter<DocumentViewHolder>
        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Rows are DocumentItemView instances built in code, so the parent and the view type
            // are not used.
            return new DocumentViewHolder(new DocumentItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(DocumentViewHolder viewHolder, int position) {
            viewHolder.update(mResources.get(position));
        }

        @Override
        public int getItemCount() {
            return mResources.size();
        }
    }
}
