/*
 * Binds the schedule detail layout to three variables (a patient, a schedule event and a click
 * listener) and writes their values into its views. Each setter stores its value, ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object's lock, then rewrites only the view groups whose bits are set. Patient data drives the
 * avatar, the name and the visibility of the patient row and remind button, while schedule data
 * drives the title, content, document, survey, follow-up link and remark colour. One listener
 * wrapper serves all five clickable views, and the document id, survey id and plan URL are stored
 * as view tags.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.domain.Document;
import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;
import com.landelin.hippo.utils.ValueUtils;

public class ActivityScheduleDetailBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than through a
     * binding tag; slots 14 to 16 are filled this way.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_schedule_time_tip, 14);
        sViewsWithIds.put(R.id.tv_remind, 15);
        sViewsWithIds.put(R.id.tv_remind_time, 16);
    }
    // views
    @NonNull
    public final Button btnRemindNow;
    @NonNull
    public final LinearLayout llScheduleContent;
    @NonNull
    public final LinearLayout llScheduleDocument;
    @NonNull
    public final LinearLayout llSchedulePatient;
    @NonNull
    public final LinearLayout llScheduleSurvey;
    /**
     * Root of the layout in slot 0; it is private because nothing outside the constructor touches
     * it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvDocument;
    @NonNull
    public final TextView tvOpenFollowup;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final TextView tvRemind;
    @NonNull
    public final TextView tvRemindTime;
    @NonNull
    public final TextView tvScheduleTimeTip;
    @NonNull
    public final TextView tvScheduleTitle;
    @NonNull
    public final TextView tvSurvey;
    // variables
    @Nullable
    private BasePatient mPatient;
    @Nullable
    private android.view.View.OnClickListener mOnClick;
    @Nullable
    private BaseScheduleEvent mSchedule;
    /**
     * Wrapper for mOnClick, created lazily on the first binding with a non-null listener and then
     * retargeted on later bindings, so the views keep receiving the same listener object.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;
    /**
     * Pending-work bits: 0x1 patient, 0x2 onClick, 0x4 schedule, 0x8 everything. It starts at all
     * ones, so hasPendingBindings is true until the constructor's invalidateAll sets it to 0x8 and
     * the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityScheduleDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 is the slot count; the constructor reads indexes 0 to 16 below.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.btnRemindNow = (Button) bindings[12];
        // Clearing the tag that mapBindings used to find the view frees it for data: tvDocument,
        // tvOpenFollowup and tvSurvey later get ids or a URL as their tag. Views from
        // sViewsWithIds (slots 14 to 16) are left as they are.
        this.btnRemindNow.setTag(null);
        this.llScheduleContent = (LinearLayout) bindings[5];
        this.llScheduleContent.setTag(null);
        this.llScheduleDocument = (LinearLayout) bindings[7];
        this.llScheduleDocument.setTag(null);
        this.llSchedulePatient = (LinearLayout) bindings[1];
        this.llSchedulePatient.setTag(null);
        this.llScheduleSurvey = (LinearLayout) bindings[9];
        this.llScheduleSurvey.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvContent = (TextView) bindings[6];
        this.tvContent.setTag(null);
        this.tvDocument = (TextView) bindings[8];
        this.tvDocument.setTag(null);
        this.tvOpenFollowup = (TextView) bindings[13];
        this.tvOpenFollowup.setTag(null);
        this.tvRemark = (TextView) bindings[11];
        this.tvRemark.setTag(null);
        this.tvRemind = (TextView) bindings[15];
        this.tvRemindTime = (TextView) bindings[16];
        this.tvScheduleTimeTip = (TextView) bindings[14];
        this.tvScheduleTitle = (TextView) bindings[4];
        this.tvScheduleTitle.setTag(null);
        this.tvSurvey = (TextView) bindings[10];
        this.tvSurvey.setTag(null);
        setRootTag(root);
        // Sets the 0x8 bit so the first executeBindings pass fills every view group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x8 alone passes all three masks used in
                // executeBindings (0x9, 0xa and 0xc), so it covers any bits set earlier.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (101 == variableId) {
                setPatient((BasePatient) variable);
            }
            else if (89 == variableId) {
                setOnClick((android.view.View.OnClickListener) variable);
            }
            else if (114 == variableId) {
                setSchedule((BaseScheduleEvent) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Each setter keeps the same order: store the value, mark its bit under the lock, notify
     * observers with the variable's id, then schedule a rebind, so the next pass sees both the
     * value and its bit. A null patient is accepted and hides the patient row.
     */
    public void setPatient(@Nullable BasePatient Patient) {
        this.mPatient = Patient;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    @Nullable
    public BasePatient getPatient() {
        return mPatient;
    }
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnClick() {
        return mOnClick;
    }
    public void setSchedule(@Nullable BaseScheduleEvent Schedule) {
        this.mSchedule = Schedule;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(114);
        super.requestRebind();
    }
    @Nullable
    public BaseScheduleEvent getSchedule() {
        return mSchedule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BasePatient patient = mPatient;
        android.view.View.OnClickListener onClick = mOnClick;
        BaseScheduleEvent schedule = mSchedule;
        boolean patientNull = false;
        java.lang.String patientThumbnail = null;
        java.lang.String patientDisplayName = null;
        int patientNullViewGONEViewVISIBLE = 0;
        OnClickListenerImpl onClickAndroidViewViewOnClickListener = null;
        java.lang.String scheduleEventTitle = null;
        java.lang.String scheduleContent = null;
        Document scheduleDocument = null;
        Survey scheduleSurvey = null;
        int scheduleEventType = 0;
        java.lang.String scheduleRemarks = null;
        java.lang.String schedulePlanUrl = null;
        boolean isEmptyScheduleContent = false;
        boolean scheduleEventTypeInt2 = false;
        boolean isEmptyScheduleRemarks = false;
        java.lang.String scheduleDocumentTitle = null;
        long scheduleDocumentId = 0;
        java.lang.String scheduleSurveyTitle = null;
        long scheduleSurveyId = 0;
        int isEmptyScheduleContentViewGONEViewVISIBLE = 0;
        int scheduleEventTypeInt2ViewVISIBLEViewGONE = 0;
        int isEmptyScheduleRemarksTvRemarkColor = 0;
        boolean isEmptyScheduleDocumentTitle = false;
        boolean isEmptyScheduleSurveyTitle = false;
        int isEmptyScheduleDocumentTitleViewGONEViewVISIBLE = 0;
        int isEmptyScheduleSurveyTitleViewGONEViewVISIBLE = 0;

        // A null patient leaves name and thumbnail null and yields View.GONE, which later hides
        // both the patient row and the remind-now button.
        if ((dirtyFlags & 0x9L) != 0) {

            // read patient == null
            patientNull = patient == null;
            if ((dirtyFlags & 0x9L) != 0) {
                if (patientNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            if (patient != null) {
                // read patient.displayName
                patientDisplayName = patient.getDisplayName();
                // read patient.thumbnail
                patientThumbnail = patient.getThumbnail();
            }

            // read patient == null ? View.GONE : View.VISIBLE
            patientNullViewGONEViewVISIBLE = patientNull ? View.GONE : View.VISIBLE;
        }
        // With a null onClick the wrapper is left alone and the local stays null, so the five
        // views below get a null listener and lose any earlier one.
        if ((dirtyFlags & 0xaL) != 0) {

            if (onClick != null) {
                // read onClick::onClick
                onClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
            }
        }
        // With a null schedule every read keeps its default: strings null, eventType 0, document
        // and survey ids 0. The follow-up link is then hidden and the id tags become 0.
        if ((dirtyFlags & 0xcL) != 0) {

            if (schedule != null) {
                    // read schedule.eventTitle
                    scheduleEventTitle = schedule.getEventTitle();
                    // read schedule.content
                    scheduleContent = schedule.getContent();
                    // read schedule.document
                    scheduleDocument = schedule.getDocument();
                    // read schedule.survey
                    scheduleSurvey = schedule.getSurvey();
                    // read schedule.eventType
                    scheduleEventType = schedule.getEventType();
                    // read schedule.remarks
                    scheduleRemarks = schedule.getRemarks();
                    // read schedule.planUrl
                    schedulePlanUrl = schedule.getPlanUrl();
            }

            // read ValueUtils.isEmpty(schedule.content)
            isEmptyScheduleContent = ValueUtils.isEmpty(scheduleContent);
            // read schedule.eventType == 2
            scheduleEventTypeInt2 = scheduleEventType == 2;
            // read ValueUtils.isEmpty(schedule.remarks)
            isEmptyScheduleRemarks = ValueUtils.isEmpty(scheduleRemarks);
            if ((dirtyFlags & 0xcL) != 0) {
                if (isEmptyScheduleContent) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (scheduleEventTypeInt2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (isEmptyScheduleRemarks) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // The document title decides whether the document row shows, and its id becomes the
            // tag of tvDocument; with no document the title stays null and the id 0.
            if (scheduleDocument != null) {
                // read schedule.document.title
                scheduleDocumentTitle = scheduleDocument.getTitle();
                // read schedule.document.id
                scheduleDocumentId = scheduleDocument.getId();
            }
            // Same as for the document: the survey title drives the survey row's visibility, and
            // its id, 0 when absent, becomes the tag of tvSurvey.
            if (scheduleSurvey != null) {
                // read schedule.survey.title
                scheduleSurveyTitle = scheduleSurvey.getTitle();
                // read schedule.survey.id
                scheduleSurveyId = scheduleSurvey.getId();
            }

            // read ValueUtils.isEmpty(schedule.content) ? View.GONE : View.VISIBLE
            isEmptyScheduleContentViewGONEViewVISIBLE = isEmptyScheduleContent ? View.GONE : View.VISIBLE;
            // read schedule.eventType == 2 ? View.VISIBLE : View.GONE
            scheduleEventTypeInt2ViewVISIBLEViewGONE = scheduleEventTypeInt2 ? View.VISIBLE : View.GONE;
            // read ValueUtils.isEmpty(schedule.remarks) ? R.color.xr_gray_ccc : R.color.xr_gray_666
            isEmptyScheduleRemarksTvRemarkColor = getColorFromResource(this.tvRemark, isEmptyScheduleRemarks ? R.color.xr_gray_ccc : R.color.xr_gray_666);
            // read ValueUtils.isEmpty(schedule.document.title)
            isEmptyScheduleDocumentTitle = ValueUtils.isEmpty(scheduleDocumentTitle);
            // read ValueUtils.isEmpty(schedule.survey.title)
            isEmptyScheduleSurveyTitle = ValueUtils.isEmpty(scheduleSurveyTitle);
            if ((dirtyFlags & 0xcL) != 0) {
                if (isEmptyScheduleDocumentTitle) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // read ValueUtils.isEmpty(schedule.document.title) ? View.GONE : View.VISIBLE
            isEmptyScheduleDocumentTitleViewGONEViewVISIBLE = isEmptyScheduleDocumentTitle ? View.GONE : View.VISIBLE;
            // read ValueUtils.isEmpty(schedule.survey.title) ? View.GONE : View.VISIBLE
            isEmptyScheduleSurveyTitleViewGONEViewVISIBLE = isEmptyScheduleSurveyTitle ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0xcL) != 0) {
                if (isEmptyScheduleSurveyTitle) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // All five clickable views get the same wrapper, which forwards the clicked view to
        // onClick.
        if ((dirtyFlags & 0xaL) != 0) {

            this.btnRemindNow.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.llSchedulePatient.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.tvDocument.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.tvOpenFollowup.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.tvSurvey.setOnClickListener(onClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The patient row and the remind button share one visibility, so both appear only when
            // a patient is set.
            this.btnRemindNow.setVisibility(patientNullViewGONEViewVISIBLE);
            this.llSchedulePatient.setVisibility(patientNullViewGONEViewVISIBLE);
            CommonBindingAdapter.setThumbnail(this.mboundView2, patientThumbnail);
            TextViewBindingAdapter.setText(this.mboundView3, patientDisplayName);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.llScheduleContent.setVisibility(isEmptyScheduleContentViewGONEViewVISIBLE);
            this.llScheduleDocument.setVisibility(isEmptyScheduleDocumentTitleViewGONEViewVISIBLE);
            this.llScheduleSurvey.setVisibility(isEmptyScheduleSurveyTitleViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvContent, scheduleContent);
            // tvDocument and tvSurvey carry their item id as a boxed Long tag, and tvOpenFollowup
            // carries the plan URL, so each value travels with the view that is clicked.
            this.tvDocument.setTag(scheduleDocumentId);
            TextViewBindingAdapter.setText(this.tvDocument, scheduleDocumentTitle);
            this.tvOpenFollowup.setTag(schedulePlanUrl);
            // Visible only when eventType equals 2. For example, eventType 1, or 0 from a null
            // schedule, gives View.GONE.
            this.tvOpenFollowup.setVisibility(scheduleEventTypeInt2ViewVISIBLEViewGONE);
            // Only the remark text colour is bound, resolved from a colour resource by whether
            // remarks are empty; the remark text itself is not set by this binding.
            this.tvRemark.setTextColor(isEmptyScheduleRemarksTvRemarkColor);
            TextViewBindingAdapter.setText(this.tvScheduleTitle, scheduleEventTitle);
            this.tvSurvey.setTag(scheduleSurveyId);
            TextViewBindingAdapter.setText(this.tvSurvey, scheduleSurveyTitle);
        }
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target listener, replaced on every pass that runs with a non-null onClick.
         */
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null target, so the caller sets no listener on the views rather than
         * a wrapper with nothing to call.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes each click, with the clicked view, to the listener set by the latest
            // setValue.
            this.value.onClick(view);
        }
    }
    @NonNull
    public static ActivityScheduleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScheduleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityScheduleDetailBinding)DataBindingUtil.<ActivityScheduleDetailBinding>inflate(inflater, R.layout.activity_schedule_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityScheduleDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScheduleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then verifies the root tag and wraps it through bind.
        return bind(inflater.inflate(R.layout.activity_schedule_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityScheduleDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScheduleDetailBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string; any other view, or one without a tag,
        // makes bind throw a RuntimeException that shows the tag it found.
        if (!"layout/activity_schedule_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScheduleDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): onClick
        flag 2 (0x3L): schedule
        flag 3 (0x8L): invalidateAll
        flags 0x10L / 0x20L: schedule.eventType == 2 false / true
        flags 0x40L / 0x80L: ValueUtils.isEmpty(schedule.remarks) false / true
        flags 0x100L / 0x200L: patient == null false / true
        flags 0x400L / 0x800L: ValueUtils.isEmpty(schedule.content) false / true
        flags 0x1000L / 0x2000L: ValueUtils.isEmpty(schedule.document.title) false / true
        flags 0x4000L / 0x8000L: ValueUtils.isEmpty(schedule.survey.title) false / true
    */
}
