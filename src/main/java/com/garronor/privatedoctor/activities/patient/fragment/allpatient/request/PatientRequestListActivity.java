/*
 * Shows pending requests from patients who want to be added, for the doctor or for one department,
 * and lets each be accepted, ignored or opened. Requests are reloaded from the presenter on every
 * resume. The rows' accept and ignore buttons report to this activity's onClick, with the request
 * attached as the button's tag. Every presenter callback ends in refresh(), which toggles the
 * empty view, redraws the list, and tells the patient chat session manager that the request list
 * changed. mPatients is the one list that the adapter, the clear action and the empty check all
 * share.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.request.PatientRequestActivity;
import com.garronor.privatedoctor.databinding.PatientRequestListItemBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The patients asking to be added, the doctor's own or a department's: accept or ignore each,
 * open one, or clear them all.
 */
public class PatientRequestListActivity extends BaseActivity<PatientRequestListPresenter>
        implements PatientRequestListViewer {

    /**
     * The same key is used by newIntent and onCreate, so the two always match.
     */
    private static final String EXTRA_DEPART_ID = "departId";

    /**
     * The list object is final and its contents are replaced in place, so the adapter always reads
     * the current requests.
     */
    private final List<RequestPatientVM> mPatients = new ArrayList<>();
    private long mDepartId;
    private RequestAdapter mAdapter;
    private View mEmptyView;

    public static Intent newIntent(Context context, long departId) {
        return new Intent(context, PatientRequestListActivity.class).putExtra(EXTRA_DEPART_ID, departId);
    }

    public static void start(Context context, long departId) {
        context.startActivity(newIntent(context, departId));
    }

    @Override
    protected PatientRequestListPresenter newPresenter() {
        return new PatientRequestListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_request_list);
        // -1 when no id is given, meaning the doctor's own requests and not a department's.
        mDepartId = getIntent().getLongExtra(EXTRA_DEPART_ID, -1L);
        mEmptyView = findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_request);
        mAdapter = new RequestAdapter();
        listView.setAdapter(mAdapter);
        // The activity itself handles row taps, which open the detail screen.
        listView.setOnItemClickListener(this);
        addOnClickListener(R.id.tv_actionbar_back, R.id.tv_clear);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on each resume so that a request handled on the detail screen is reflected here
        // on return.
        getPresenter().getRequest(mDepartId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_actionbar_back) {
            finish();
        } else if (v.getId() == R.id.tv_clear && !mPatients.isEmpty()) {
            getPresenter().clearRequest(mPatients, mDepartId);
        } else if (v.getId() == R.id.tv_accept) {
            // The tag is set on every bind in getView, so it is always the request of the row that
            // was tapped.
            getPresenter().approveRequest((RequestPatientVM) v.getTag(), mDepartId);
        } else if (v.getId() == R.id.tv_ignore) {
            getPresenter().ignoreRequest((RequestPatientVM) v.getTag(), mDepartId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(PatientRequestActivity.newIntent(this, mAdapter.getItem(position)));
    }

    @Override
    public void onGetPatients(List<RequestPatientVM> patients) {
        // Cleared and refilled rather than reassigned, because the adapter and onClick read this
        // same list object.
        mPatients.clear();
        mPatients.addAll(patients);
        refresh();
    }

    @Override
    public void onClearDealtPatientTable() {
        refresh();
    }

    @Override
    public void onDealtPatient(RequestPatientVM requestPatientVM) {
        // The handled request is not removed from mPatients here. The rows are redrawn from the
        // same objects the list already holds.
        refresh();
    }

    /** The list as it is now; the tab's request entry follows its unaccepted count (after accept, ignore, or the detail). */
    private void refresh() {
        // A positive id is passed as that department, and anything else as null.
        ChatSessionManagers.getPatientChatSessionManager().onRequestListChanged(mDepartId > 0 ? mDepartId : null);
        mEmptyView.setVisibility(mPatients.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private class RequestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPatients.size();
        }

        @Override
        public RequestPatientVM getItem(int position) {
            return mPatients.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions and change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatientRequestListItemBinding binding;
            // The binding is kept in the row's tag so that recycled rows skip inflation. The two
            // button listeners are attached only once, when the row is first created.
            if (convertView == null) {
                binding = PatientRequestListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                binding.tvAccept.setOnClickListener(PatientRequestListActivity.this);
                binding.tvIgnore.setOnClickListener(PatientRequestListActivity.this);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            } else {
                binding = (PatientRequestListItemBinding) convertView.getTag();
            }
            RequestPatientVM patient = getItem(position);
            // Set on every bind, unlike the listeners, because a recycled row may now show a
            // different request.
            binding.tvAccept.setTag(patient);
            binding.tvIgnore.setTag(patient);
            binding.setPatient(patient);
            // Applies the binding now, so the row shows this request before it is returned to the
            // list.
            binding.executePendingBindings();
            return convertView;
        }
    }
}
