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
import android.widget.TextView;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/** Binds the layout_patient_timeline layout: one case book entry: its visit date and title. */
public class LayoutPatientTimelineBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_timeline_edit, 3);
        sViewsWithIds.put(R.id.tv_expandable, 4);
    }

    @NonNull
    public final TextView tvTimelineDate;
    @NonNull
    public final TextView tvTimelineTitle;
    @NonNull
    public final TextView tvTimelineEdit;
    @NonNull
    public final TextView tvExpandable;
    @Nullable
    private PatientTimelineViewModel mTimeline;
    private long mDirtyFlags = -1L;

    public LayoutPatientTimelineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.tvTimelineDate = (TextView) bindings[1];
        this.tvTimelineDate.setTag(null);
        this.tvTimelineTitle = (TextView) bindings[2];
        this.tvTimelineTitle.setTag(null);
        this.tvTimelineEdit = (TextView) bindings[3];
        this.tvExpandable = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        switch (variableId) {
            case BR.timeline:
                setTimeline((PatientTimelineViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTimeline(@Nullable PatientTimelineViewModel timeline) {
        this.mTimeline = timeline;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.timeline);
        super.requestRebind();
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
        PatientTimelineViewModel timeline = mTimeline;
        tvTimelineDate.setText(timeline == null ? null : timeline.getVisitedDateString());
        tvTimelineTitle.setText(timeline == null ? null : timeline.getTitle());
    }

    @NonNull
    public static LayoutPatientTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_timeline, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientTimelineBinding bind(@NonNull View view) {
        if (!"layout/layout_patient_timeline_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientTimelineBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
