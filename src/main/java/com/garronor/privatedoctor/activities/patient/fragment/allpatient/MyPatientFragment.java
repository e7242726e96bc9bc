/*
 * Lists the doctor's own patients in a PinnedExpandableListView through AllPatientAdapter, under
 * an AllPatientHeaderView, and shows the total above them. On every resume the presenter fetches
 * the patients. Either load callback replaces the adapter's collections, and the count callback
 * fills the total. A tap on a patient opens their chat with no department and reports it through
 * zhugeTrack.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.patient.view.AllPatientHeaderView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

/**
 * The doctor's own patients by group (VIP, favourites, groups, ungrouped, unpaid), with their count;
 * a tap opens the patient's chat.
 */
public class MyPatientFragment extends BaseFragment<AllPatientPresenter> implements AllPatientViewer, AllPatientAdapter.OnChildClickListener {

    /**
     * Created in onCreateView; the presenter callbacks assume the view exists before they arrive.
     */
    private AllPatientAdapter mAdapter;
    /**
     * Created in onCreateView; the presenter callbacks assume the view exists before they arrive.
     */
    private TextView mPatientCountView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_expandable_list, container, false);
        PinnedExpandableListView listView = (PinnedExpandableListView) view.findViewById(R.id.elv_patients);
        mPatientCountView = (TextView) view.findViewById(R.id.tv_patient_count);
        mAdapter = new AllPatientAdapter(getContext(), listView);
        mAdapter.setOnChildClickListener(this);
        // 患者管理, 患者申请, the rankings and the search of the doctor's own patients (no department).
        listView.addHeaderView(new AllPatientHeaderView(getContext()), null, true);
        // Set after addHeaderView, as older ListView versions require. The header shifts the
        // list's flat positions, but clicks reach onChildClick through the adapter's own listener
        // with unshifted group and child positions.
        listView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected AllPatientPresenter newPresenter() {
        return new AllPatientPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment comes back into view, so changes made on other screens
        // show up.
        getPresenter().getPatients();
    }

    @Override
    public void onPatientsCollectionLoad(List<PatientCollectionViewModel> collections) {
        // Replaces the adapter's list by reference, so the list passed in must not be null.
        mAdapter.update(collections);
    }

    @Override
    public void onGetPatientNum(long patientNum) {
        // Fills the markers in the string resource: ${blue_a} and ${blue_b} become an opening and
        // closing font tag in #25B4C7, and ${num} becomes the count. Html.fromHtml renders the
        // result, so 120 patients show as "120" in that colour.
        mPatientCountView.setText(Html.fromHtml(getString(R.string.patient_num)
                .replace("${blue_a}", "<font color=\"#25B4C7\">")
                .replace("${blue_b}", "</font>")
                .replace("${num}", patientNum + "")));
    }

    @Override
    public void onDeletedPatient() {
        // After a deletion the whole list is fetched again rather than the row being removed
        // locally.
        getPresenter().getPatients();
    }

    @Override
    public void onPatientsLoadSuccess(List<PatientCollectionViewModel> patientCollections) {
        // Does the same as onPatientsCollectionLoad; either callback replaces the adapter's
        // collections.
        mAdapter.update(patientCollections);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PatientViewModel child = mAdapter.getChild(groupPosition, childPosition);
        // -1 is passed as the department, so the chat opened is the doctor's own and not a
        // department's.
        ChatRoute.startPatientChat(getContext(), child.getId(), -1);
        getPresenter().zhugeTrack(child.getId());
        // Returning true marks the tap as handled.
        return true;
    }
}
