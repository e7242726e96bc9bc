/*
 * A base RecyclerView holder that keeps the item bound by fill. It forwards clicks and long clicks
 * to an optional OnEventCallback, passing the holder itself so the callback can read getData.
 * Subclasses render the item in onData and can wire their views in onAssembleCallback. Only the
 * callback-taking constructor calls onAssembleCallback.
 */
package com.garronor.privatedoctor.activities.common;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SupportViewHolder<D> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


    protected D mData;
    protected OnEventCallback mCallback;

    public SupportViewHolder(View itemView) {
        super(itemView);
    }

    public SupportViewHolder(View itemView, @Nullable OnEventCallback callback) {
        super(itemView);
        this.mCallback = callback;
        // This runs inside the constructor, before a subclass's own field initializers. Fields set
        // there are not yet assigned when the hook runs.
        onAssembleCallback();
    }

    public void fill(D data) {
        this.mData = data;
        onData(data);
    }

    public abstract void onData(D data);

    public D getData() { return mData; }

    /**
     * This fires only for views whose click listener is this holder. This class does not register
     * itself on any view.
     */
    @Override
    public void onClick(View v) {
        if (null != mCallback) {
            mCallback.onClick(this);
        }
    }

    public void onAssembleCallback() {}

    @Override
    public boolean onLongClick(View v) {
        // Without a callback the long click is reported as not handled.
        return mCallback != null && mCallback.onLongClick(this);
    }


    public interface OnEventCallback {

        void onClick(SupportViewHolder v);

        boolean onLongClick(SupportViewHolder holder);

        void onEvent(SupportViewHolder holder, Object event);
    }
}
