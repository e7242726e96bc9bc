/*
 * Gives typed access to the views of the video screen, found once by id when the binding is built.
 * With no variables, the dirty flag only records whether the first executeBindings has run, and
 * that pass changes no view. Instances come from inflate, which inflates the layout itself, or
 * from bind on an inflated root whose tag marks this layout.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.garronor.privatedoctor.R;

/**
 * Binds activity_video: its views by id. No variables.
 */
public class ActivityVideoBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root is found by its tag in slot 0 and every other view by id, so the slots run from
        // 1 to 7 and mapBindings is given 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vv_video, 1);
        sViewsWithIds.put(R.id.fl_op, 2);
        sViewsWithIds.put(R.id.ib_clear, 3);
        sViewsWithIds.put(R.id.cb_play, 4);
        sViewsWithIds.put(R.id.sb_progress, 5);
        sViewsWithIds.put(R.id.tv_progress, 6);
        sViewsWithIds.put(R.id.tv_total, 7);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TXCloudVideoView vvVideo;
    @NonNull
    public final FrameLayout flOp;
    @NonNull
    public final ImageButton ibClear;
    @NonNull
    public final CheckBox cbPlay;
    @NonNull
    public final SeekBar sbProgress;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvTotal;
    private long mDirtyFlags = -1L;

    public ActivityVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        this.vvVideo = (TXCloudVideoView) bindings[1];
        this.flOp = (FrameLayout) bindings[2];
        this.ibClear = (ImageButton) bindings[3];
        this.cbPlay = (CheckBox) bindings[4];
        this.sbProgress = (SeekBar) bindings[5];
        this.tvProgress = (TextView) bindings[6];
        this.tvTotal = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag rather than ORing it in. With no variables one bit is enough to keep
            // hasPendingBindings true until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates activity_video and builds the binding with the default component. attachToRoot
        // has its usual LayoutInflater meaning.
        return DataBindingUtil.<ActivityVideoBinding>inflate(inflater, R.layout.activity_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View view) {
        // A view without this layout's marker tag, including one with a null tag, fails here with
        // its tag in the message.
        if (!"layout/activity_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
