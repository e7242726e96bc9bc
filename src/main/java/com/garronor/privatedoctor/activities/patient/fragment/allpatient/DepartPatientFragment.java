/*
 * Lists the patients of the doctor's department in a PinnedExpandableListView through
 * DeptAllPatientAdapter and shows the total above it. On every resume the presenter is given the
 * current department id and reloads the list. Its callbacks then fill the adapter and the count. A
 * tap on a patient opens that patient's chat for their department and reports it through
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

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientAdapter;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientPresenter;
import com.garronor.privatedoctor.activities.department.all.DeptAllPatientViewer;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

/**
 * The patients of the doctor's department by group, with their count; a tap opens the patient's
 * department chat.
 */
public class DepartPatientFragment extends BaseFragment<DeptAllPatientPresenter> implements DeptAllPatientViewer, DeptAllPatientAdapter.OnChildClickListener {

    /**
     * Created in onCreateView; the presenter callbacks assume the view exists before they arrive.
     */
    private DeptAllPatientAdapter mAdapter;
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
        // This fragment is the adapter's child-click listener, so taps arrive in onChildClick
        // below.
        mAdapter = new DeptAllPatientAdapter(getContext(), listView);
        mAdapter.setOnChildClickListener(this);
        listView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected DeptAllPatientPresenter newPresenter() {
        return new DeptAllPatientPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read fresh on every resume so a department change is picked up. If there is no
        // department or it has no id, -1 is passed to the presenter.
        DepartmentInfo department = ((DepartmentInfoManager) ManagerFactory.getManager(DepartmentInfoManager.class)).getDepartmentInfoOnlyId();
        getPresenter().setDepartId(department != null && department.getId() != null ? department.getId() : -1L);
        // Reloads every time the fragment comes back into view, not only the first time.
        getPresenter().loadDepartmentPatients();
    }

    @Override
    public void onPatientsCollectionLoad(List<DepartmentPatientCollectionViewModel> groups) {
        mAdapter.update(groups);
    }

    @Override
    public void onGetPatientNum(long size) {
        // Fills the markers in the string resource: ${blue_a} and ${blue_b} become an opening and
        // closing font tag in #25B4C7, and ${num} becomes the count. Html.fromHtml then renders
        // the result, so a size of 8 shows as "8" in that colour wherever the resource places the
        // markers.
        mPatientCountView.setText(Html.fromHtml(getString(R.string.patient_num)
                .replace("${blue_a}", "<font color=\"#25B4C7\">")
                .replace("${blue_b}", "</font>")
                .replace("${num}", size + "")));
    }

    @Override
    public void onDeletePatientSuccess() {
        // After a deletion the whole list is fetched again rather than the row being removed
        // locally.
        getPresenter().loadDepartmentPatients();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions come from the adapter's own click listener, so they index its groups
        // directly.
        DeptPatientViewModel child = mAdapter.getChild(groupPosition, childPosition);
        ChatRoute.startPatientChat(getContext(), child.getId(), child.getDepartId());
        getPresenter().zhugeTrack(child.getId(), child.getDepartId());
        // Returning true marks the tap as handled.
        return true;
    }
}
