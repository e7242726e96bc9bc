// Stand-in for IntensifyGridAdapter (me.kareluo.intensify:gridview, not served): binds getCount()
// items to its IntensifyGridView, ending with an ellipsize item past the view's max length, and
// routes item clicks to the view's listeners.
package me.kareluo.intensify.gridview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class IntensifyGridAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_ELLIPSIZE = -2;

    private final IntensifyGridView mGridView;

    public IntensifyGridAdapter(@NonNull IntensifyGridView gridView) {
        mGridView = gridView;
        gridView.setAdapter(this);
    }

    public abstract int getCount();

    public abstract VH onCreateCommonViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindCommonViewHolder(VH holder, int position);

    public VH onCreateEllipsizeViewHolder(ViewGroup parent) {
        return onCreateCommonViewHolder(parent, 0);
    }

    protected void onBindEllipsizeViewHolder(VH holder, int position) {
        onBindCommonViewHolder(holder, position);
    }

    /** View type of a common item; never negative. */
    public int getItemType(int position) {
        return 0;
    }

    public int getMaxCount() {
        return mGridView.getMaxLength();
    }

    private boolean isEllipsized() {
        return getCount() > getMaxCount();
    }

    @Override
    public int getItemCount() {
        return Math.min(getCount(), getMaxCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isEllipsized() && position == getMaxCount() - 1) {
            return TYPE_ELLIPSIZE;
        }
        return getItemType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = viewType == TYPE_ELLIPSIZE
                ? onCreateEllipsizeViewHolder(parent) : onCreateCommonViewHolder(parent, viewType);
        // A holder that handles its own clicks keeps them.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGridView.performItemClick(holder);
                }
            });
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mGridView.performItemLongClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.getItemViewType() == TYPE_ELLIPSIZE) {
            onBindEllipsizeViewHolder(holder, position);
        } else {
            onBindCommonViewHolder(holder, position);
        }
    }
}
