/*
 * Holds the six views of one timeline entry and fills them from a single PatientTimelineViewModel.
 * Setters and invalidateAll only record a dirty bit under the object's lock and ask for a rebind.
 * executeBindings then clears the bit, writes the model's visit date straight into the date view,
 * and hands the label, content, expand toggle, pictures and edit button each to a
 * PatientTimelineAdapter method. Construction either inflates the layout or checks an existing
 * root's tag, then maps the views and forces a first full bind.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.PatientTimelineAdapter;
import com.garronor.privatedoctor.view.TimelineImageView;

import java.util.List;

/**
 * Binds the layout_patient_timeline layout: one timeline entry: its label and visit date, its content (title,
 * summary, properties; folded past ten lines), its pictures, the edit or link button and the expand toggle.
 */
public class LayoutPatientTimelineBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTimelineDate;
    @NonNull
    public final TextView tvTimelineContent;
    @NonNull
    public final TextView tvTimelineLabel;
    @NonNull
    public final TimelineImageView tivTimelineImages;
    @NonNull
    public final TextView tvTimelineEdit;
    @NonNull
    public final TextView tvExpandable;
    @Nullable
    private PatientTimelineViewModel mTimeline;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientTimelineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observed fields; with 0 nothing is watched, so
        // onFieldChange never has anything to report.
        super(bindingComponent, root, 0);
        // Seven slots: the six views sit in slots 1 to 6, each found through the tag mapBindings
        // reads, and each tag is cleared once the view is cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, null, null);
        this.tvTimelineDate = (TextView) bindings[1];
        this.tvTimelineDate.setTag(null);
        this.tvTimelineContent = (TextView) bindings[2];
        this.tvTimelineContent.setTag(null);
        this.tvTimelineLabel = (TextView) bindings[3];
        this.tvTimelineLabel.setTag(null);
        this.tivTimelineImages = (TimelineImageView) bindings[4];
        this.tivTimelineImages.setTag(null);
        this.tvTimelineEdit = (TextView) bindings[5];
        this.tvTimelineEdit.setTag(null);
        this.tvExpandable = (TextView) bindings[6];
        this.tvExpandable.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks the whole layout dirty so the first rebind fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one dirty bit exists, so assigning it gives the same result as OR-ing it in.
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
        // Only BR.timeline is accepted; any other id returns false and schedules nothing, so the
        // caller can tell the layout has no such variable.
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
        // Tells observers of this binding that the timeline variable changed, then schedules the
        // rebind; several setter calls before the next frame lead to a single executeBindings.
        notifyPropertyChanged(BR.timeline);
        super.requestRebind();
    }

    @Nullable
    public PatientTimelineViewModel getTimeline() {
        return mTimeline;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The dirty bit is cleared but never inspected: every pass rebinds all six views from
            // the current model.
            mDirtyFlags = 0;
        }
        PatientTimelineViewModel timeline = mTimeline;
        String visitedDateString = null;
        List<ImageInfo> images = null;
        // With a null model the date text and the image list stay null, and the adapters still
        // receive the null model and the null list.
        if (timeline != null) {
            visitedDateString = timeline.getVisitedDateString();
            images = timeline.getImages();
        }
        android.databinding.adapters.TextViewBindingAdapter.setText(tvTimelineDate, visitedDateString);
        PatientTimelineAdapter.setTimelineLabel(tvTimelineLabel, timeline);
        // The content folds first, so that the toggle reads the state it leaves.
        PatientTimelineAdapter.setTimelineProperties(tvTimelineContent, timeline);
        PatientTimelineAdapter.setTimelineExpandView(tvExpandable, timeline);
        PatientTimelineAdapter.setTimelinePictures(tivTimelineImages, images);
        PatientTimelineAdapter.setTimelineState(tvTimelineEdit, timeline);
    }

    @NonNull
    public static LayoutPatientTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_timeline, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientTimelineBinding bind(@NonNull View view) {
        // Rejects a view not inflated from this layout, for example a picture cell whose root tag
        // is layout/layout_picture_0, with a RuntimeException that names the tag it found.
        if (!"layout/layout_patient_timeline_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientTimelineBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
