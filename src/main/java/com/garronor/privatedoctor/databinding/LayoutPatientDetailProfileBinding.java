/*
 * Binds a patient profile header layout to one PatientChatSessions object. setSessions, or
 * setVariable with the matching id, stores the object, sets a dirty bit and schedules a rebind.
 * executeBindings then reads the session's text values, thumbnail and weixin flag and pushes them
 * into eight views. mDirtyFlags is the only state shared between the setter and the binding pass,
 * and every access to it synchronizes on this. Instances come from the static inflate and bind
 * factories; bind checks the root view's tag before it calls the constructor.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;

public class LayoutPatientDetailProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions, mapped to slots 9 to 12 so that mapBindings
     * also returns them in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_patient_profile, 9);
        sViewsWithIds.put(R.id.iv_sync, 10);
        sViewsWithIds.put(R.id.layout_patient_group, 11);
        sViewsWithIds.put(R.id.layout_patient_schedule, 12);
    }

    // views
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivSync;
    @NonNull
    public final LinearLayout layoutPatientGroup;
    @NonNull
    public final LinearLayout layoutPatientProfile;
    @NonNull
    public final LinearLayout layoutPatientSchedule;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    public final TextView tvGroup;
    @NonNull
    public final TextView tvPatientAge;
    @NonNull
    public final TextView tvPatientName;
    @NonNull
    public final TextView tvPatientSurvey;
    @NonNull
    public final TextView tvRecordTime;
    @NonNull
    public final TextView tvSchedule;
    // variables
    @Nullable
    private PatientChatSessions mSessions;

    /**
     * With -1L every bit is set, so the binding reports pending work from the moment it is
     * created; invalidateAll in the constructor then narrows this to 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientDetailProfileBinding(@NonNull final DataBindingComponent bindingComponent,
                                             @NonNull final View root) {
        // Zero observable fields are registered, so onFieldChange never receives a field change to
        // handle.
        super(bindingComponent, root, 0);
        // Thirteen slots: 0 is the root, 1 to 8 are the views with binding expressions and 9 to 12
        // come from sViewsWithIds; each cast below depends on this index order matching the
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ivAvatar = (ImageView) bindings[1];
        // Clears the tag that the layout used to locate this view, leaving the view's tag free
        // once binding has found it.
        this.ivAvatar.setTag(null);
        this.ivSync = (ImageView) bindings[10];
        this.layoutPatientGroup = (LinearLayout) bindings[11];
        this.layoutPatientProfile = (LinearLayout) bindings[9];
        this.layoutPatientSchedule = (LinearLayout) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvGroup = (TextView) bindings[5];
        this.tvGroup.setTag(null);
        this.tvPatientAge = (TextView) bindings[3];
        this.tvPatientAge.setTag(null);
        this.tvPatientName = (TextView) bindings[2];
        this.tvPatientName.setTag(null);
        this.tvPatientSurvey = (TextView) bindings[8];
        this.tvPatientSurvey.setTag(null);
        this.tvRecordTime = (TextView) bindings[4];
        this.tvRecordTime.setTag(null);
        this.tvSchedule = (TextView) bindings[7];
        this.tvSchedule.setTag(null);
        setRootTag(root);
        // Forces a first pass that binds every view even if setSessions is never called; in that
        // case every view receives null or false values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but any pending 0x1 still leads to a full rebind because
            // executeBindings tests the mask 0x3, which covers both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts, including the initial -1L and bits set by setSessions
            // that no pass has consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 119 is the only variable id this binding accepts; any other id returns false and leaves
        // the binding unchanged, while a non-PatientChatSessions value under 119 fails the cast
        // with ClassCastException.
        if (119 == variableId) {
            setSessions((PatientChatSessions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSessions(@Nullable PatientChatSessions Sessions) {
        // Only the dirty bit is written under the lock; the field itself is assigned before the
        // lock is taken.
        this.mSessions = Sessions;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    @Nullable
    public PatientChatSessions getSessions() {
        return mSessions;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock, so a setSessions call
            // made during this pass sets a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sessionsBaseString = null;
        java.lang.String sessionsThumbnail = null;
        boolean sessionsWeixin = false;
        java.lang.String sessionsScheduleEventString = null;
        java.lang.String scheduleAndWeixinScheduleScheduleschedule = null;
        java.lang.String sessionsDisplayName = null;
        java.lang.String sessionsDescString = null;
        boolean sessionsWeixin2 = false;
        java.lang.String sessionsPatientGroupsString = null;

        // Read once into a local so that the whole pass uses one object even if setSessions runs
        // again meanwhile.
        PatientChatSessions sessions = mSessions;
        // Either bit 0x1 (setSessions) or bit 0x2 (invalidateAll) triggers a read of every session
        // property; the flags do not track single properties.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null session every string stays null and both booleans stay false, so the
            // text views receive null, tvPatientSurvey receives false and the schedule label takes
            // the false branch.
            if (sessions != null) {
                // read sessions.baseString
                sessionsBaseString = sessions.getBaseString();
                // read sessions.thumbnail
                sessionsThumbnail = sessions.getThumbnail();
                // read sessions.weixin
                sessionsWeixin = sessions.isWeixin();
                // read sessions.scheduleEventString
                sessionsScheduleEventString = sessions.getScheduleEventString();
                // read sessions.weixin
                sessionsWeixin2 = sessions.isWeixin();
                // read sessions.displayName
                sessionsDisplayName = sessions.getDisplayName();
                // read sessions.descString
                sessionsDescString = sessions.getDescString();
                // read sessions.patientGroupsString
                sessionsPatientGroupsString = sessions.getPatientGroupsString();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (sessionsWeixin) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read sessions.weixin ? @string/schedule_and_follow_up : @string/text_schedule_event
            scheduleAndWeixinScheduleScheduleschedule = ((sessionsWeixin) ? (mboundView6.getResources().getString(R.string.schedule_and_follow_up)) : (mboundView6.getResources().getString(R.string.text_schedule_event)));
        }

        // Example: a session whose isWeixin is true gives mboundView6 the schedule_and_follow_up
        // string and passes true to setVisible for tvPatientSurvey; false gives
        // text_schedule_event and false.
        if ((dirtyFlags & 0x3L) != 0) {
            // loadImage and setVisible are app binding adapters; what they do with a null
            // thumbnail or a false flag is decided there.
            com.garronor.privatedoctor.binding.CommonBindingAdapter.loadImage(this.ivAvatar, sessionsThumbnail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, scheduleAndWeixinScheduleScheduleschedule);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGroup, sessionsPatientGroupsString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatientAge, sessionsBaseString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatientName, sessionsDisplayName);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.tvPatientSurvey, sessionsWeixin2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecordTime, sessionsDescString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSchedule, sessionsScheduleEventString);
        }
    }

    @NonNull
    public static LayoutPatientDetailProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot,
                                                            @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent, so layout params come from root;
        // attachToRoot decides whether the view is also added to it.
        return (LayoutPatientDetailProfileBinding) DataBindingUtil.inflate(inflater,
                R.layout.layout_patient_detail_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutPatientDetailProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root view gets no parent layout
        // params; bind then checks its tag.
        return bind(inflater.inflate(R.layout.layout_patient_detail_profile, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutPatientDetailProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientDetailProfileBinding bind(@NonNull View view,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this exact tag, so a view inflated from any other layout
        // fails here with a RuntimeException instead of a cast error inside mapBindings.
        if (!"layout/layout_patient_detail_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientDetailProfileBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields were registered with the base class.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): sessions
        flag 1 (0x2L): null
        flag 2 (0x4L): sessions.weixin ? @string/schedule_and_follow_up : @string/text_schedule_event
        flag 3 (0x8L): sessions.weixin ? @string/schedule_and_follow_up : @string/text_schedule_event
    flag mapping end*/
}
