/*
 * Shows a patient's details inside a chat screen as an expandable list of four groups: a profile
 * row, the diagnoses, a diagnosis add/edit option and the case-book timeline. The fragment
 * receives the patient's chat sessions through onAccessMessage, caches the message until
 * onActivityCreated marks it ready, and then passes the sessions to the presenter. Refresh asks
 * the presenter for diagnoses, timelines and schedule events and starts the case-book sync
 * service. Presenter callbacks store results in PatientDetailDataSource and redraw the adapter.
 * The adapter takes group and child counts and view types from that data source, and its click
 * handlers open other screens for result, whose request codes decide in onActivityResult what to
 * reload.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.renderscript.Int2;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.book.PatientTimelineActivity;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncIntentService;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.chats.ui.relative.profile.PatientProfileActivity;
import com.garronor.privatedoctor.activities.common.ExpandableAdapter;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.book.PatientTimelineEditActivity;
import com.garronor.privatedoctor.activities.patient.diagnosis.PatientDiagnosisActivity;
import com.garronor.privatedoctor.activities.patient.groupmanager.PatientGroupManagerActivity;
import com.garronor.privatedoctor.activities.patient.profile.schedule.ScheduleAndFollowUpActivity;
import com.garronor.privatedoctor.activities.treat.TreatTempActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.databinding.FragmentPatientDetailBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDetailChildAddBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDetailChildDiagnosisOptionBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDetailChildEmptyBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDetailChildMoreBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDetailGroupBookBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientDetailProfileBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientTimelineBinding;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * Acts as the presenter's viewer and as an Accessible message receiver; mChatSessions, mSource and
 * mAdapter are shared by the fragment and its inner adapter, which reads the fragment's fields
 * directly.
 */
public class PatientDetailFragment extends BaseFragment<PatientDetailPresenter> implements PatientDetailViewer, Accessible {

    private FragmentPatientDetailBinding mBinding;
    private PatientDetailAdapter mAdapter;

    /**
     * Holds the latest diagnosis and timeline lists and the local cache count; it is created with
     * the fragment so the adapter can ask for counts before any data arrives.
     */
    private PatientDetailDataSource mSource = new PatientDetailDataSource();

    /**
     * Null until a chat-session message is handled; every click path checks it before opening
     * another screen.
     */
    private PatientChatSessions mChatSessions;

    /**
     * True between onActivityCreated and onDestroyView; while false, incoming session messages are
     * stored instead of applied.
     */
    private boolean mReady = false;
    /**
     * Only the latest pending message is kept: a second session message before the view is ready
     * replaces the first.
     */
    private AccessMessage mCacheMessage;

    /**
     * Saved in onCreateView so the adapter's view holders inflate with the same inflater.
     */
    private LayoutInflater mLayoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before the view; onViewCreated attaches it to the list, so before
        // that point notifyDataSetChanged reaches an adapter that is not attached to any list.
        mAdapter = new PatientDetailAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // Inflated with attachToRoot false; the returned root is added to the container by the
        // fragment framework.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_detail, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mBinding.rvList.setAdapter(mAdapter);
        // The fragment itself is the listener; its onClick only reacts to the add-book button id.
        mBinding.tvAddBook.setOnClickListener(this);

        // The colour is picked only if the sessions are already known at this point, using the
        // department colour when isDept() is true.
        if (mChatSessions != null) {
            mBinding.tvAddBook.setBackgroundResource(mChatSessions.isDept() ? R.color.dept_title_color : R.color.title_color);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_book:
                if (mChatSessions != null) {
                    // Opens the timeline editor for this patient and department; the result comes
                    // back under REQ_CHAT_PATIENT_TIMELINE, which reloads timelines and diagnoses.
                    startActivityForResult(PatientTimelineEditActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDepartmentId()), FragmentRequestCodes.REQ_CHAT_PATIENT_TIMELINE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on, messages are applied directly; the cached one, if any, is applied first
        // and then cleared so it is not replayed.
        mReady = true;
        if (mCacheMessage != null) {
            onCacheMessage(mCacheMessage);
            mCacheMessage = null;
        }
        // Loads data now only if the page is already visible; otherwise setUserVisibleHint
        // triggers the load when the page becomes visible.
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    /**
     * Applies a chat-session message; other message kinds, and messages without an object, are
     * ignored.
     */
    public void onCacheMessage(AccessMessage message) {
        // 16: message carrying the patient chat sessions
        if (message.what == AccessMessageWhats.WHAT_CHAT_SESSION && message.obj != null) {
            onPatientChatSession((PatientChatSessions) message.obj);
        }
    }

    /**
     * Stores the sessions, hands them to the presenter for its later queries, and redraws the list
     * so the profile row binds the new sessions.
     */
    public void onPatientChatSession(PatientChatSessions sessions) {
        mChatSessions = sessions;
        getPresenter().setChatSessions(sessions);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the page becomes visible while attached, so switching back to this
        // page reloads all its data.
        if (isVisibleToUser && isAttached()) {
            refresh();
        }
    }

    /**
     * Starts four loads; results come back through onDiagnosis, onTimeliness and onScheduleEvent,
     * each of which redraws the list. The sync service is started with the application context.
     */
    private void refresh() {
        getPresenter().queryDiagnosis();
        getPresenter().queryTimeliness();
        CaseBookSyncIntentService.sync(getApplicationContext());
        getPresenter().loadScheduleEvent();
    }

    @Override
    protected PatientDetailPresenter newPresenter() {
        return new PatientDetailPresenter(this);
    }

    public boolean isReady() {
        return mReady;
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        // Returns false for any message kind other than the chat session, and true once the
        // message is applied or cached.
        if (message.what != AccessMessageWhats.WHAT_CHAT_SESSION) {
            return false;
        }
        // Keep the message until the view is ready to handle it
        if (!isReady()) {
            mCacheMessage = message;
        } else {
            onCacheMessage(message);
        }
        return true;
    }

    @Override
    public void onScheduleEvent() {
        // Nothing from the schedule load is stored in the data source; this only redraws the list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeliness(List<PatientTimelineViewModel> timeliness, int countLocalCache) {
        // Replaces both values wholesale; the book group's row count becomes the timeline count
        // plus one, and the book header shows the new local cache count.
        mSource.setTimeliness(timeliness);
        mSource.setLocalCacheCount(countLocalCache);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDiagnosis(List<PatientDiagnosis> diagnosis) {
        // Replacing the list changes both the diagnosis group and the option row's text, since
        // both read isDiagnosisEmpty.
        mSource.setDiagnosis(diagnosis);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads are chosen by request code alone; the result code is not checked, so returning
        // from any of these screens reloads, whatever result it set.
        switch (requestCode) {
            case FragmentRequestCodes.REQ_CHAT_PATIENT_GROUP:
            case FragmentRequestCodes.REQ_CHAT_PATIENT_PROFILE:
                // Only a redraw is done for these two screens, with no new query.
                mAdapter.notifyDataSetChanged();
                break;

            case FragmentRequestCodes.REQ_CHAT_PATIENT_SCHEDULE:
                getPresenter().loadScheduleEvent();
                break;

            case FragmentRequestCodes.REQ_CHAT_PATIENT_TIMELINE:
                // Both timelines and diagnoses are queried again after the screens that return
                // with this code: the add button, the add row, the check-all and more links, and
                // timeline edits.
                getPresenter().queryTimeliness();
                getPresenter().queryDiagnosis();
                break;

            case FragmentRequestCodes.REQ_CHAT_PATIENT_DIAGNOSIS:
                // Only the diagnosis list is reloaded after the diagnosis screen.
                getPresenter().queryDiagnosis();

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that messages arriving while the view is gone are cached until the next
        // onActivityCreated.
        mReady = false;
    }

    /**
     * Lets the static view holder pass timeline row clicks to the adapter, which can reach the
     * fragment's data and start activities.
     */
    private interface Callback {

        void onTimelineEditClick(RecyclerView.ViewHolder holder);

        void onExpandableClick(RecyclerView.ViewHolder holder);

    }

    /**
     * Maps the four groups of PatientDetailDataSource onto expandable rows; counts and view types
     * come from the data source, and clicks on the row views go to this adapter's onClick.
     */
    private class PatientDetailAdapter extends ExpandableAdapter<PatientDetailViewHolder> implements View.OnClickListener, Callback {

        /**
         * Group view types; getGroupViewType puts them at positions 0 profile, 1 diagnosis, 2
         * diagnosis option and 3 book, so these numbers are not the positions.
         */
        public static final int GROUP_PROFILE = 0;
        public static final int GROUP_DIAGNOSIS = 1;
        public static final int GROUP_BOOK = 2;
        public static final int GROUP_DIAGNOSIS_OPTION = 3;

        /**
         * Child view types, numbered apart from the group types; the data source chooses one for
         * each child row.
         */
        public static final int CHILD_TIMELINE = 0;
        public static final int CHILD_DIAGNOSIS = 1;
        public static final int CHILD_PROFILE = 2;
        public static final int CHILD_MORE = 3;
        public static final int CHILD_EMPTY = 4;
        public static final int CHILD_TIMELINE_ADD = 5;
        public static final int CHILD_DIAGNOSIS_OPTION = 6;

        @Override
        public PatientDetailViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding;
            // Profile and diagnosis groups share one header layout; only the book header gets
            // click listeners, for its check-all and tips links.
            switch (viewType) {
                case GROUP_BOOK:
                    LayoutPatientDetailGroupBookBinding glb = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_group_book, parent, false);
                    glb.tvCheckAll.setOnClickListener(this);
                    glb.tvTips.setOnClickListener(this);
                    binding = glb;
                    break;
                case GROUP_DIAGNOSIS_OPTION:
                    binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_group_diagnosis_divider, parent, false);
                    break;
                case GROUP_PROFILE:
                case GROUP_DIAGNOSIS:
                default:
                    binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_group_diagnosis, parent, false);
                    break;
            }

            return new PatientDetailViewHolder(binding);
        }

        @Override
        public PatientDetailViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding;
            // Layouts with clickable views wire them to the adapter's onClick here, once for each
            // created holder rather than on every bind; the timeline row uses the holder's own
            // listener and the Callback instead.
            switch (viewType) {
                case CHILD_DIAGNOSIS_OPTION:
                    LayoutPatientDetailChildDiagnosisOptionBinding cdo = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_child_diagnosis_option, parent, false);
                    cdo.flDiagnoseOption.setOnClickListener(this);
                    return new PatientDetailViewHolder(cdo);

                case CHILD_DIAGNOSIS:
                    binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_child_diagnosis, parent, false);
                    return new PatientDetailViewHolder(binding);

                case CHILD_TIMELINE_ADD:
                    LayoutPatientDetailChildAddBinding cad = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_child_add, parent, false);
                    cad.layoutAdd.setOnClickListener(this);
                    return new PatientDetailViewHolder(cad);

                case CHILD_TIMELINE:
                    LayoutPatientTimelineBinding dtb = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_timeline, parent, false);
                    // Only timeline rows use the callback constructor, so only they route edit and
                    // expand clicks back to this adapter.
                    return new PatientDetailViewHolder(dtb, this);

                case CHILD_MORE:
                    LayoutPatientDetailChildMoreBinding mb = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_child_more, parent, false);
                    mb.tvMore.setOnClickListener(this);
                    return new PatientDetailViewHolder(mb);

                case CHILD_EMPTY:
                    binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_child_empty, parent, false);
                    return new PatientDetailViewHolder(binding);

                case CHILD_PROFILE:
                    LayoutPatientDetailProfileBinding pdb = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_profile, parent, false);
                    pdb.layoutPatientProfile.setOnClickListener(this);
                    pdb.layoutPatientGroup.setOnClickListener(this);
                    pdb.layoutPatientSchedule.setOnClickListener(this);
                    pdb.tvPatientSurvey.setOnClickListener(this);
                    return new PatientDetailViewHolder(pdb);

                default:
                    // Unknown child types fall back to the empty layout, the same layout
                    // updateEmptyView casts to.
                    binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_patient_detail_child_empty, parent, false);
                    return new PatientDetailViewHolder(binding);
            }
        }

        @Override
        public void onBindGroupViewHolder(PatientDetailViewHolder holder, int groupPosition) {
            // Only the book header has data to bind: whether check-all is shown, which is when
            // timelines exist, and the local cache count.
            if (getGroupViewType(groupPosition) == GROUP_BOOK) {
                holder.updateShowCheckAll(!mSource.isTimelineEmpty());
                holder.updateLocalCount(mSource.getLocalCacheCount());
            }
        }

        @Override
        public void onBindChildViewHolder(PatientDetailViewHolder holder, int groupPosition, int childPosition) {
            // The child position indexes straight into the diagnosis or timeline list because
            // neither group has leading rows; e.g. child 2 of the book group is timeline index 2.
            switch (getChildViewType(groupPosition, childPosition)) {
                case CHILD_DIAGNOSIS:
                    holder.updateDiagnosis(mSource.getDiagnosis(childPosition));
                    break;
                case CHILD_DIAGNOSIS_OPTION:
                    holder.updateDiagnosisOption(mSource.isDiagnosisEmpty());
                    break;
                case CHILD_PROFILE:
                    holder.updateSessions(mChatSessions);
                    break;
                case CHILD_TIMELINE:
                    holder.updateTimeline(mSource.getTimeline(childPosition));
                    break;
                case CHILD_EMPTY:
                    // The empty row's text depends on which group it belongs to, so the group type
                    // is passed along.
                    holder.updateEmptyView(getGroupViewType(groupPosition));
                    break;

                default:
                    break;
            }
        }

        @Override
        public boolean isVisibleGroup(int groupPosition) {
            // The data source reports group 0, the profile group, as not visible and all the
            // others as visible.
            return mSource.isVisibleGroup(groupPosition);
        }

        @Override
        public int getGroupViewType(int groupPosition) {
            return mSource.getGroupViewType(groupPosition);
        }

        @Override
        public int getChildViewType(int groupPosition, int childPosition) {
            return mSource.getChildViewType(groupPosition, childPosition);
        }

        @Override
        public int getChildCount(int groupPosition) {
            return mSource.getChildCount(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mSource.getGroupCount();
        }

        @Override
        public void onClick(View v) {
            // Every branch needs the chat sessions for the patient and department ids, so each one
            // does nothing until they have arrived.
            switch (v.getId()) {
                case R.id.layout_add:
                    if (mChatSessions != null) {
                        startActivityForResult(PatientTimelineEditActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDepartmentId()), FragmentRequestCodes.REQ_CHAT_PATIENT_TIMELINE);
                    }
                    break;
                case R.id.tv_check_all:
                // Check-all in the book header and the more row both open the full timeline list,
                // which also receives the patient's display name.
                case R.id.tv_more:
                    if (mChatSessions != null) {
                        startActivityForResult(PatientTimelineActivity.newIntent(getContext(), mChatSessions.getPatientId(),
                                mChatSessions.getDepartmentId(), mChatSessions.getPatient().getDisplayName()), FragmentRequestCodes.REQ_CHAT_PATIENT_TIMELINE);
                    }
                    break;
                case R.id.tv_tips:
                    if (mChatSessions != null) {
                        // Opened without a request code, so nothing reloads on return.
                        startActivity(TreatTempActivity.Companion.newIntent(getContext(), mChatSessions.getDepartmentId()));
                    }
                    break;
                case R.id.tv_patient_survey:
                    if(mChatSessions != null){
                        EventLogUtil.getInstance().activityEventLog("PatientSurvey");
                        // The placeholder is replaced by the patient id; for patient id 42 the url
                        // becomes /page/patient/42/survey.
                        String url = "/page/patient/#{patientId}/survey";
                        url = url.replace("#{patientId}", String.valueOf(mChatSessions.getPatientId()));
                        WebCommonActivity.newBuilder(getContext(), url)
                                .setDeptId(mChatSessions.getDeptId())
                                .setTitle(R.string.patients_survey)
                                .start();
                    }
                    break;
                case R.id.fl_diagnose_option:
                    if (mChatSessions != null) {
                        // Returns under REQ_CHAT_PATIENT_DIAGNOSIS, which reloads only the
                        // diagnoses.
                        startActivityForResult(PatientDiagnosisActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDeptId()), FragmentRequestCodes.REQ_CHAT_PATIENT_DIAGNOSIS);
                    }
                    break;
                case R.id.layout_patient_profile:
                    if (mChatSessions != null) {
                        // Passes 0 and the whole sessions object to the profile screen; on return
                        // the list is only redrawn.
                        Intent intent = PatientProfileActivity.newIntent(getContext(), 0, mChatSessions);
                        startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_PATIENT_PROFILE);
                    }
                    break;
                case R.id.layout_patient_group:
                    if (mChatSessions != null) {
                        Intent intent = PatientGroupManagerActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDeptId());
                        startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_PATIENT_GROUP);
                    }
                    break;
                case R.id.layout_patient_schedule:
                    if (mChatSessions != null) {
                        // The event is logged before the schedule screen opens; its result reloads
                        // the schedule events.
                        EventLogUtil.getInstance().activityEventLog("ScheduleCaution");
                        Intent intent = ScheduleAndFollowUpActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDeptId(), !mChatSessions.isWeixin(), mChatSessions.getDisplayName());
                        startActivityForResult(intent, FragmentRequestCodes.REQ_CHAT_PATIENT_SCHEDULE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTimelineEditClick(RecyclerView.ViewHolder holder) {
            // findPosition turns the flat adapter position into an Int2 whose y is used as the
            // child index, and a negative y is ignored. Book children share their indexes with the
            // timeline list, so y picks the timeline directly.
            Int2 groupAndChild = findPosition(holder.getAdapterPosition());
            if (groupAndChild.y >= 0) {
                PatientTimelineViewModel timeline = mSource.getTimeline(groupAndChild.y);
                // getTimeline gives null when y reaches the list size or the list is empty, and
                // the click is then dropped.
                if (timeline == null) {
                    return;
                }
                // Types 0 and 1 are edited in place, the others open their url
                switch (timeline.getRefTypeActually()) {
                    case 0:
                    case 1:
                        if (mChatSessions != null) {
                            startActivityForResult(PatientTimelineEditActivity.newIntent(getContext(), timeline, mChatSessions.getDepartmentId()), FragmentRequestCodes.REQ_CHAT_PATIENT_TIMELINE);
                        }
                        break;
                    default:
                        // Rows of other types open their url through Route only when it is
                        // non-empty; without a url the click does nothing.
                        if (!TextUtils.isEmpty(timeline.getUrl())) {
                            Route.to(getContext(), timeline.getUrl());
                        }
                        break;
                }
            }
        }

        @Override
        public void onExpandableClick(RecyclerView.ViewHolder holder) {
            // The flat position is kept so only this row is redrawn after the toggle.
            int position = holder.getAdapterPosition();
            Int2 groupAndChild = findPosition(position);
            if (groupAndChild.y >= 0) {
                PatientTimelineViewModel timeline = mSource.getTimeline(groupAndChild.y);
                if (timeline == null) {
                    return;
                }
                // Toggle between the two expansion states 0 and 1
                if (timeline.getExpanded() == 0) {
                    timeline.setExpanded(1);
                } else if (timeline.getExpanded() == 1) {
                    timeline.setExpanded(0);
                }
                // Values other than 0 and 1 are left as they are, but the row is still redrawn;
                // only this row rebinds, not the whole list.
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Wraps one data-binding layout; the update methods set binding variables or, for empty and
     * option rows, set views directly through a cast to their concrete binding class.
     */
    private static class PatientDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding mBinding;

        /**
         * Set only by the timeline constructor; null for every other row, so their forwarded
         * clicks are ignored.
         */
        private Callback mCallback;

        public PatientDetailViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public PatientDetailViewHolder(LayoutPatientTimelineBinding binding, Callback callback) {
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;

            // The holder listens itself and forwards itself to the callback, so the adapter looks
            // up the row's current position at click time.
            binding.tvTimelineEdit.setOnClickListener(this);
            binding.tvExpandable.setOnClickListener(this);
        }

        // The numbers below are generated data binding variable ids
        public void updateTimeline(PatientTimelineViewModel timeline) {
            mBinding.setVariable(BR.timeline, timeline);
        }

        public void updateShowCheckAll(boolean showCheckAll) {
            mBinding.setVariable(BR.showCheckAll, showCheckAll);
        }

        public void updateLocalCount(int count) {
            mBinding.setVariable(BR.localCount, count);
        }

        public void updateDiagnosis(PatientDiagnosis diagnosis) {
            mBinding.setVariable(BR.diagnosis, diagnosis);
        }

        public void updateSessions(PatientChatSessions sessions) {
            mBinding.setVariable(BR.sessions, sessions);
        }

        /**
         * Precondition: the holder was made with the empty child layout, or the cast fails.
         * Diagnosis groups get the diagnosis text; any other group, which here can only be the
         * book group, gets the book text, with the same icon in both cases.
         */
        public void updateEmptyView(int groupViewType) {
            LayoutPatientDetailChildEmptyBinding b = (LayoutPatientDetailChildEmptyBinding) mBinding;
            if (groupViewType == PatientDetailAdapter.GROUP_DIAGNOSIS) {
                b.tvEmpty.setText(R.string.empty_diagnosis);
                b.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_diagnosis_sync, 0, 0);
            } else {
                b.tvEmpty.setText(R.string.empty_book);
                b.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_diagnosis_sync, 0, 0);
            }
        }

        /**
         * Precondition: the holder holds the diagnosis option layout. With no diagnoses it shows
         * the add text with a left icon; otherwise it shows the edit text and clears all icons.
         */
        public void updateDiagnosisOption(boolean isDiagnosisEmpty) {
            LayoutPatientDetailChildDiagnosisOptionBinding b = (LayoutPatientDetailChildDiagnosisOptionBinding) mBinding;
            if (isDiagnosisEmpty) {
                b.tvDiagnosisOption.setText(R.string.patient_detail_add_diagnose);
                b.tvDiagnosisOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_clinic, 0, 0, 0);
            } else {
                b.tvDiagnosisOption.setText(R.string.patient_detail_edit_diagnose);
                b.tvDiagnosisOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_timeline_edit:
                    if (mCallback != null) {
                        mCallback.onTimelineEditClick(this);
                    }
                    break;
                case R.id.tv_expandable:
                    if (mCallback != null) {
                        mCallback.onExpandableClick(this);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Decides the list's shape from two lists that stay unset until the presenter delivers them:
     * four fixed groups whose row counts and row types depend on whether each list is empty.
     */
    private class PatientDetailDataSource {

        private List<PatientDiagnosis> mDiagnosis;
        private List<PatientTimelineViewModel> mTimeliness;
        /**
         * Count passed with the timelines by the presenter; only shown in the book header.
         */
        private int mLocalCacheCount = 0;

        public void setDiagnosis(List<PatientDiagnosis> diagnosis) {
            mDiagnosis = diagnosis;
        }

        public void setTimeliness(List<PatientTimelineViewModel> timeliness) {
            mTimeliness = timeliness;
        }

        public PatientDiagnosis getDiagnosis(int index) {
            // Out-of-range indexes and an empty list give null instead of throwing; e.g. index 3
            // on a three-item list returns null.
            if (!isDiagnosisEmpty() && index < mDiagnosis.size()) {
                return mDiagnosis.get(index);
            }
            return null;
        }

        public PatientTimelineViewModel getTimeline(int index) {
            if (!isTimelineEmpty() && index < mTimeliness.size()) {
                return mTimeliness.get(index);
            }
            return null;
        }

        public void setLocalCacheCount(int count) {
            mLocalCacheCount = count;
        }

        public int getLocalCacheCount() {
            return mLocalCacheCount;
        }

        /**
         * Empty lists still take one row, for the empty view. E.g. three diagnoses give 3 rows and
         * none gives 1; five timelines give 6 rows, the sixth being the more row.
         */
        public int getChildCount(int groupPosition) {
            switch (getGroupViewType(groupPosition)) {
                case PatientDetailAdapter.GROUP_PROFILE:
                    return 1;
                case PatientDetailAdapter.GROUP_DIAGNOSIS:
                    if (isDiagnosisEmpty()) {
                        return 1;
                    } else {
                        return mDiagnosis.size();
                    }
                case PatientDetailAdapter.GROUP_BOOK:
                    // One extra row for the "more" entry
                    if (isTimelineEmpty()) {
                        return 1;
                    } else {
                        return mTimeliness.size() + 1;
                    }
                case PatientDetailAdapter.GROUP_DIAGNOSIS_OPTION:
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * Must agree with getChildCount: with three timelines, book children 0 to 2 are timeline
         * rows and child 3 is the more row.
         */
        public int getChildViewType(int groupPosition, int childPosition) {
            switch (getGroupViewType(groupPosition)) {
                case PatientDetailAdapter.GROUP_BOOK:
                    if (isTimelineEmpty()) {
                        return PatientDetailAdapter.CHILD_EMPTY;
                    } else {
                        if (childPosition < mTimeliness.size()) {
                            return PatientDetailAdapter.CHILD_TIMELINE;
                        } else {
                            return PatientDetailAdapter.CHILD_MORE;
                        }

                    }
                case PatientDetailAdapter.GROUP_DIAGNOSIS_OPTION:
                    return PatientDetailAdapter.CHILD_DIAGNOSIS_OPTION;
                case PatientDetailAdapter.GROUP_PROFILE:
                    return PatientDetailAdapter.CHILD_PROFILE;
                case PatientDetailAdapter.GROUP_DIAGNOSIS:
                    if (isDiagnosisEmpty()) {
                        return PatientDetailAdapter.CHILD_EMPTY;
                    } else {
                        return PatientDetailAdapter.CHILD_DIAGNOSIS;
                    }
            }

            // Reached only for a group type outside the four, which getGroupViewType never returns
            // since its default is the book group.
            return PatientDetailAdapter.CHILD_TIMELINE;
        }

        public boolean isTimelineEmpty() {
            return ValueUtils.isEmpty(mTimeliness);
        }

        public boolean isDiagnosisEmpty() {
            return ValueUtils.isEmpty(mDiagnosis);
        }

        /**
         * Fixed at four groups even when both lists are empty, because an empty group still shows
         * its empty row.
         */
        public int getGroupCount() {
            return 4;
        }

        /**
         * Positions 3 and above all map to the book group; position 2 is the option row, placed
         * between the diagnoses and the book.
         */
        public int getGroupViewType(int groupPosition) {
            switch (groupPosition) {
                case 0:
                    return PatientDetailAdapter.GROUP_PROFILE;
                case 1:
                    return PatientDetailAdapter.GROUP_DIAGNOSIS;
                case 2:
                    return PatientDetailAdapter.GROUP_DIAGNOSIS_OPTION;
                default:
                    return PatientDetailAdapter.GROUP_BOOK;
            }
        }

        /**
         * Group 0, the profile row, is the only group reported as not visible.
         */
        public boolean isVisibleGroup(int groupPosition) {
            return groupPosition != 0;
        }
    }
}
