/*
 * Shows doctors from the user's school, grouped by department in a pinned expandable list, or a
 * panel explaining why none are shown. Each onResume asks the presenter to sync education entries;
 * its local lookup then calls onGetEducationCount, which picks a path: no entries shows the
 * fill-in panel, an uncertified user gets recommendations plus a certify footer, and a certified
 * user loads school contacts. Results arrive in onGetContactsBySchool, which refills the
 * doctorContacts list that the adapter also reads.
 */
package com.garronor.privatedoctor.activities.doctor.add.byschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.DoctorContactSectionViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.add.byschool.adapter.BySchoolPinnedAdapter;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.profile.education.DoctorEducationEditActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class DoctorFriendAddBySchoolActivity extends BaseActivity implements DoctorFriendAddBySchoolViewer, BySchoolPinnedAdapter.OnBySchoolPinnedListener {

    public static final String TAG = "DoctorFriendAddBySchoolActivity";

    private DoctorFriendAddBySchoolPresenter presenter;

    private PinnedExpandableListView contactLv;

    private BySchoolPinnedAdapter adapter;

    /**
     * 医院同事没有填写的
     */
    private View noneEducationView;

    /**
     * 没有医院同事的
     */
    private View noneSameSchoolView;
    
    /**
     * 没有认证
     */
    private View notVerifyView;
    
    private View footerView;

    /**
     * The same list instance goes to the adapter in onCreate, and callbacks clear and refill it in
     * place before notifyDataSetChanged, so assigning a new list here would leave the adapter on
     * stale rows.
     */
    private List<DoctorContactSectionViewModel> doctorContacts = new ArrayList<DoctorContactSectionViewModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_friend_add_by_school);
        initViews();
        adapter = new BySchoolPinnedAdapter(this, contactLv, doctorContacts);
        adapter.setOnBySchoolPinnedListener(this);
        // Inflated without a parent and hidden at first; onGetEducationCount shows it only for an
        // uncertified user who has education entries.
        footerView = LayoutInflater.from(this).inflate(R.layout.certify_tip, null);
        footerView.findViewById(R.id.go_certify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VerifyActivity.newIntent(getContext()));
            }
        });
        footerView.setVisibility(View.GONE);
        contactLv.addFooterView(footerView);
        contactLv.setAdapter(adapter);
        notVerifyView.setVisibility(View.GONE);
        noneEducationView.setVisibility(View.GONE);
        noneSameSchoolView.setVisibility(View.GONE);
        // These two ids reach onClick below; the footer button has its own listener.
        addOnClickListener(R.id.doctor_friend_add_by_school_none_education_view_add_btn,
                R.id.doctor_friend_add_by_school_not_verify_view_add_btn);
    }

    @Override
    protected Presenter newPresenter() {
        presenter = new DoctorFriendAddBySchoolPresenter(this);
        return presenter;
    }

    /**
     * 初始化页面
     */
    private void initViews() {

        contactLv = (PinnedExpandableListView) findViewById(R.id.doctor_friend_add_by_school_lv);

        noneEducationView = findViewById(R.id.doctor_friend_add_by_school_none_education_view);
        notVerifyView = findViewById(R.id.doctor_friend_add_by_school_not_verify_view);
        noneSameSchoolView = findViewById(R.id.doctor_friend_add_by_school_none_same_school_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt panels are hidden again on each resume so a user back from the education or
        // verify screen sees no stale prompt while the check reruns; noneSameSchoolView keeps its
        // state until a contact callback sets it.
        notVerifyView.setVisibility(View.GONE);
        noneEducationView.setVisibility(View.GONE);
        presenter.queryDoctorEducation();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.doctor_friend_add_by_school_none_education_view_add_btn: {
                startActivity(new Intent(DoctorFriendAddBySchoolActivity.this, DoctorEducationEditActivity.class));
                break;
            }
           case R.id.doctor_friend_add_by_school_not_verify_view_add_btn:
           {
                startActivity(VerifyActivity.newIntent(getContext()));
                break;
            }
        }
    }

    @Override
    public void getContactsBySchool() {
        notVerifyView.setVisibility(View.GONE);

        noneEducationView.setVisibility(View.GONE);
        presenter.getContactsBySchool();

    }


    @Override
    public void onGetContactsBySchool(List<DoctorContactSectionViewModel> doctorContacts) {
        Logger.d(TAG, "addBySchool doctorContacts: " + doctorContacts);
        // Clearing before the emptiness check means an empty result also wipes rows left from an
        // earlier load.
        this.doctorContacts.clear();
        if (ValueUtils.isEmpty(doctorContacts)) {
            adapter.notifyDataSetChanged();
            noneSameSchoolView.setVisibility(View.VISIBLE);
        } else {
            noneSameSchoolView.setVisibility(View.GONE);
            this.doctorContacts.clear();
            this.doctorContacts.addAll(doctorContacts);
            adapter.notifyDataSetChanged();

            // Groups are expanded after notifyDataSetChanged so they exist first; with three
            // departments, groups 0, 1 and 2 open and every section shows its doctors.
            for (int i = 0, size = doctorContacts.size(); i < size; i++) {
                contactLv.expandGroup(i);
            }
        }
    }

    @Override
    public void onGetEducationCount(List<DoctorEducation> counts) {
        // counts is the whole local education list, so any single entry counts as filled in.
        if ( counts == null || counts.size() == 0) {
            // 没有填写经历情况，要求用户填写
            notVerifyView.setVisibility(View.GONE);
            noneEducationView.setVisibility(View.VISIBLE);
        } else {
            // Uncertified users get up to five recommendations, which the presenter also reports
            // through onGetContactsBySchool, with the footer inviting them to certify.
            if (!ApplicationManager.getLoginUser().isCertified()) {
                // 没有认证情况，要求用户认证
                presenter.queryRecommendFriendBySchool();
                footerView.setVisibility(View.VISIBLE);
            } else {
                getContactsBySchool();
                footerView.setVisibility(View.GONE);
            }
        }
    }


	@Override
	public void onChildClick(int groupPosition, int childPosition) {
		// Positions index into doctorContacts, the list the adapter draws from, so they match the
		// tapped row; the contact goes to the detail screen as a Parcelable extra named
		// "doctorContact".
		DoctorContact doctorContact = (DoctorContact) doctorContacts.get(groupPosition).getContacts().get(childPosition);
		startActivity(new Intent(DoctorFriendAddBySchoolActivity.this, ViewDoctorInfoActivity.class).putExtra("doctorContact", (Parcelable) doctorContact));
	}

    @Override
    public void onGetRecommendFriend(List<DoctorContact> resutList) {
        // Clears the shared list; when ValueUtils reports resutList empty, the no-colleague panel
        // is shown too.
        this.doctorContacts.clear();
        if (ValueUtils.isEmpty(resutList)) {
            adapter.notifyDataSetChanged();
            noneSameSchoolView.setVisibility(View.VISIBLE);
        } else {
            this.doctorContacts.clear();
            adapter.notifyDataSetChanged();

            for (int i = 0, size = resutList.size(); i < size; i++) {
                contactLv.expandGroup(i);
            }
        }
    }
}
