/*
 * Lists the doctor's follow-up templates and lets one be deleted through a one-entry dialog.
 * onCreate wires the RecyclerView and then asks the presenter to load. The presenter pushes whole
 * lists back through updateTemplates. A tap or long press opens the dialog, and choosing its entry
 * asks the presenter to delete by id and current row index. onDeleteSuccess removes the row only
 * if that index still holds the same id. mTemplates is shared by the adapter and every callback,
 * so it is changed in place and never replaced.
 */
package com.garronor.privatedoctor.activities.followup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DividerItemDecoration;
import com.garronor.privatedoctor.customview.item.TitleItemView;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemClickListener;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemLongClickListener;
import com.garronor.privatedoctor.customview.recycleview.RecycleViewItemTouchListener;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 医生自定义随访计划编辑.
 */
public class FollowUpEditActivity extends BaseActivity<FollowUpEditPresenter> implements FollowUpEditViewer, OnRecycleViewItemClickListener, OnRecycleViewItemLongClickListener {

    /**
     * The adapter reads this list directly, so it is only cleared, refilled or trimmed, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<Template> mTemplates;
    private FollowUpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_list);

        RecyclerView  recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // The list must exist before load() runs, because presenter callbacks write into it.
        mTemplates = new ArrayList<Template>();
        mAdapter = new FollowUpAdapter();
        // Routes taps to onItemClick and long presses to onItemLongClick on this activity.
        RecycleViewItemTouchListener touchListener = new RecycleViewItemTouchListener(recyclerView);
        touchListener.setItemClickListener(this);
        touchListener.setItemLongClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.addOnItemTouchListener(touchListener);
        recyclerView.setAdapter(mAdapter);
        // Loading starts last, so the first updateTemplates finds both the list and the attached
        // adapter.
        getPresenter().load();
    }

    @Override
    protected FollowUpEditPresenter newPresenter() {
        return new FollowUpEditPresenter(this);
    }


    private static class TitleViewHolder extends RecyclerView.ViewHolder{
        private TitleItemView mTitleItemView;

        public TitleViewHolder(TitleItemView itemView) {
            super(itemView);
            mTitleItemView = itemView;
        }

        public void update(String title){
            mTitleItemView.update(title);
        }
    }

    private class FollowUpAdapter extends RecyclerView.Adapter<TitleViewHolder>{

        @Override
        public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TitleViewHolder(new TitleItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(TitleViewHolder holder, int position) {
            holder.update(mTemplates.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return mTemplates.size();
        }
    }


    @Override
    public boolean onItemClick(RecyclerView.ViewHolder vh) {
        // The template is captured when the dialog opens; its current index is looked up by id
        // when "删除" is tapped, since the list may have changed in between.
        final int position = vh.getAdapterPosition();
        // NO_POSITION comes back while a holder is being removed or awaiting layout; the size
        // check keeps get() in range.
        if (position == RecyclerView.NO_POSITION || position >= mTemplates.size()) {
            return false;
        }
        final long templateId = mTemplates.get(position).getId();
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A linear search by id finds where the template sits now; if a reload
                        // dropped it, index stays -1 and no request is sent.
                        int index = -1;
                        for (int i = 0; i < mTemplates.size(); i++) {
                            if (mTemplates.get(i).getId() == templateId) {
                                index = i;
                                break;
                            }
                        }
                        if (index < 0) {
                            return;
                        }
                        getPresenter().deleteTemplate(templateId, index);
                    }
                })
                .show();
        // Returning true reports the tap as handled.
        return true;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh) {
        // A long press does the same as a tap; the boolean result is not needed here.
        onItemClick(vh);
    }

    @Override
    public void updateTemplates(List<Template> templates) {
        // Clearing and refilling keeps the same list instance the adapter reads.
        mTemplates.clear();
        mTemplates.addAll(templates);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(long templateId, int templateIndex) {
        // The list may have been reloaded while the request was running; for example, with index 2
        // and only two rows left, nothing is removed and no toast is shown.
        if(templateIndex < mTemplates.size() && mTemplates.get(templateIndex).getId() == templateId){
            mTemplates.remove(templateIndex);
            mAdapter.notifyDataSetChanged();
            showToastMessage(R.string.delete_success);
        }
    }
}
