/*
 * Shows doctors recommended as possible friends, matched against the phone's own contacts, plus
 * shortcuts to other ways of adding friends. onCreate builds the list and asks for contact
 * permission. Only a grant starts loadContacts, which reads and cleans phone numbers off the main
 * thread and then hands them to the presenter. The presenter replies through onGetRecommendFriend,
 * which fills the list shared with the adapter or shows the empty view. Tapping a row opens the
 * doctor's details for a result, and the remembered position is then marked as applying if the
 * friend status changed.
 */
package com.garronor.privatedoctor.activities.doctor.add.mayknow;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.invite.CommonInviteActivity;
import com.garronor.privatedoctor.activities.doctor.add.byschool.DoctorFriendAddBySchoolActivity;
import com.garronor.privatedoctor.activities.doctor.add.contacts.DoctorFriendAddByContactsActivity;
import com.garronor.privatedoctor.activities.doctor.add.dept.DoctorFriendAddByDeptActivity;
import com.garronor.privatedoctor.activities.doctor.add.mayknow.adapter.FriendAddRecommendAdapter;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.entities.SysContact;
import com.garronor.privatedoctor.main.activity.sample.CommonContactSelectActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendAddByRecommendActivity extends BaseActivity implements FriendAddByRecommendViewer,
        FriendAddRecommendAdapter.OnRecommendFriendItemClick {

    private static final String TAG = FriendAddByRecommendActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult when a recommended doctor's details are opened
     * from the list.
     */
    private static final int IS_STATUS_CHANGE = 0x00000101;

    private ListView lvRecommendFriend;

    /**
     * onGetRecommendFriend refills this list in place, so it stays the same instance that initView
     * handed to the adapter constructor.
     */
    private List<DoctorContact> recommendFriends = new ArrayList<>();

    /**
     * Set only in the loadContacts callback, and set to an empty list rather than null when
     * reading contacts failed.
     */
    private List<SysContact> sysContacts;

    private RelativeLayout llNoRecommendFriendView;

    private FriendAddRecommendAdapter adapter;

    private TextView tvShareToFriend;

    private FriendAddByRecommendPresenter mPresenter;

    /**
     * Adapter position of the last tapped row, which onActivityResult uses to find the item whose
     * status changed.
     */
    private int position;


    private View contactView;
    private View deptView;
    private View schoolView;
    private View certifyTip;

    private void openContacts() {
        Intent intent = new Intent(this, DoctorFriendAddByContactsActivity.class);
        startActivity(intent);
    }

    private void addFriendByDept() {
        Intent intent = new Intent(this, DoctorFriendAddByDeptActivity.class);
        startActivity(intent);
    }

    private void openBySchool() {
        Intent intent = new Intent(this, DoctorFriendAddBySchoolActivity.class);
        startActivity(intent);
    }

    private void openCommonInvite() {
        Intent intent = new Intent(this, CommonInviteActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // Contacts are not read here; loadContacts runs only from onRequestPermissionsResult once
        // the contact permission is granted.
        PermissionChecker.requestContact(this);
    }

    /**
     * One listener serves the three header shortcuts, the share text and the certify link in the
     * footer, choosing the action by view id; any other id does nothing.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_doctor_fragment_tool_header_contact_view:
                    openContacts();
                    break;
                case R.id.tab_doctor_fragment_tool_header_dept_view:
                    addFriendByDept();
                    break;

                case R.id.tab_doctor_fragment_tool_header_school_view:
                    openBySchool();
                    break;

                case R.id.tv_share_friend:
                    openCommonInvite();
                    break;

                case R.id.go_certify:
                    startActivity(VerifyActivity.newIntent(getContext()));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Footer under the list: a certification prompt for uncertified users, otherwise the
     * more-recommendations layout; onGetRecommendFriend removes it when there is nothing to show.
     */
    private View footView;

    /**
     * Initialize view.
     */
    private void initView() {
        setContentView(R.layout.add_friend_by_recommend);
        lvRecommendFriend = (ListView) findViewById(R.id.lv_recommend_friend);
        llNoRecommendFriendView = (RelativeLayout) findViewById(R.id.ll_no_recommend_friend);
        tvShareToFriend = (TextView) findViewById(R.id.tv_share_friend);

        // The string resource is parsed as HTML, so markup in it is rendered as styled text.
        tvShareToFriend.setText(Html.fromHtml(getResources().getString(R.string.no_recommend_friend_text)));

        contactView = findViewById(R.id.tab_doctor_fragment_tool_header_contact_view);
        deptView = findViewById(R.id.tab_doctor_fragment_tool_header_dept_view);
        schoolView = findViewById(R.id.tab_doctor_fragment_tool_header_school_view);


        contactView.setOnClickListener(toolClickListener);
        deptView.setOnClickListener(toolClickListener);
        schoolView.setOnClickListener(toolClickListener);
        tvShareToFriend.setOnClickListener(toolClickListener);

        // 当前用户未认证时显示认证提示
        if (!ApplicationManager.getLoginUser().isCertified()) {
            // The certify link lives in the inflated footer, not in the content view, so it must
            // be looked up and wired on the footer itself.
            footView = LayoutInflater.from(this).inflate(R.layout.certify_tip, null);
            footView.findViewById(R.id.go_certify).setOnClickListener(toolClickListener);
        } else {
            footView = LayoutInflater.from(this).inflate(R.layout.show_more_recommend_friend, null);
        }
        lvRecommendFriend.addFooterView(footView);

        adapter = new FriendAddRecommendAdapter(this, recommendFriends);
        adapter.setItemClickListener(this);
        lvRecommendFriend.setAdapter(adapter);
    }

    /**
     * Reads every phone row on an IO thread, then on the main thread sends the contacts to the
     * presenter. Certified users get a limit of 200 and uncertified users a limit of 5, both with
     * typ 0.
     */
    private void loadContacts() {
        Observable.create(
                new Observable.OnSubscribe<List<SysContact>>() {
                    @Override
                    public void call(Subscriber<? super List<SysContact>> subscriber) {
                        List<SysContact> sysContact = new ArrayList<>();
                        ContentResolver cr = getContentResolver();
                        Cursor phones = null;
                        try {
                            // The query returns one row per phone number, so a contact with
                            // several numbers becomes several SysContact entries sharing the same
                            // contact id.
                            phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CommonContactSelectActivity.PHONES_PROJECTION, null, null, null);
                            if (null != phones) {
                                while (phones.moveToNext()) {
                                    sysContact.add(getSysContact(phones));
                                }
                            }
                            // Failures are reported as a null list through onNext rather than
                            // onError, so the success callback below also handles the failed read.
                            subscriber.onNext(sysContact);
                        } catch (Exception e) {
                            Logger.w2Sys(TAG, e);
                            // The cursor is closed in finally on both the success and the
                            // exception path.
                            subscriber.onNext(null);
                        } finally {
                            if (null != phones) {
                                phones.close();
                            }
                        }
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SysContact>>() {
                    @Override
                    public void call(List<SysContact> sysContacts) {
                        // The dialog is dismissed here, but queryRecommendFriend shows it again
                        // for the network request that follows.
                        cancelLoadingDialog();
                        Logger.d(TAG, "On search contacts finished");
                        // A null result, from the catch above, becomes an empty list, so the
                        // presenter still sends a request with no phones.
                        if (sysContacts == null) {
                            FriendAddByRecommendActivity.this.sysContacts = new ArrayList<SysContact>();
                        } else {
                            FriendAddByRecommendActivity.this.sysContacts = sysContacts;
                        }

                        if (ApplicationManager.getLoginUser().isCertified()) {
                            mPresenter.queryRecommendFriend(FriendAddByRecommendActivity.this.sysContacts, 0, 200);
                        } else {
                            mPresenter.queryRecommendFriend(FriendAddByRecommendActivity.this.sysContacts, 0, 5);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoadingDialog();
                        Logger.w2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Builds one SysContact from the cursor's current row. For example, "+86 123-4567" loses its
     * spaces to give "+86123-4567", then its prefix to give "123-4567", then its hyphens to give
     * "1234567".
     */
    private SysContact getSysContact(Cursor cursor) {
        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String contactPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // A null or empty number is kept as it is. Spaces are removed before the prefix check, so
        // "+86 " still matches.
        if (!ValueUtils.isEmpty(contactPhone)) {
            contactPhone = contactPhone.replace(" ", "");
            if (contactPhone.startsWith("+86")) {
                contactPhone = contactPhone.substring(3);
            }
            contactPhone = contactPhone.replaceAll("-", "");
        }
        Long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        return new SysContact().setContactId(contactId).setContactName(contactName).setPhoneNumber(contactPhone);
    }

    @Override
    protected Presenter newPresenter() {
        // Keeps a typed reference, because loadContacts calls queryRecommendFriend on it, and
        // mPresenter is assigned only here.
        mPresenter = new FriendAddByRecommendPresenter(this);
        return mPresenter;
    }

    @Override
    public void onGetRecommendFriend(List<DoctorContact> recommendFriends) {
        // A null or empty reply removes the footer if one is attached and shows the
        // no-recommendation view; the list data is left untouched.
        if (recommendFriends == null || recommendFriends.size() == 0) {
            if (lvRecommendFriend.getFooterViewsCount() != 0) {
                lvRecommendFriend.removeFooterView(footView);
            }
            llNoRecommendFriendView.setVisibility(View.VISIBLE);
        } else {
            // Replaces the contents rather than the list object, so the adapter sees the new items
            // after notifyDataSetChanged.
            this.recommendFriends.clear();
            this.recommendFriends.addAll(recommendFriends);
            adapter.notifyDataSetChanged();
            llNoRecommendFriendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecFriendItemClickListener(View view, int position) {
        // Saved so that onActivityResult can update the same item when the details screen returns.
        this.position = position;
        View btnName = view.findViewById(R.id.doctor_friend_add_expandable_list_child_item_name);
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        // The DoctorContact comes from the tag on the row's name view and must be Parcelable to
        // travel in the intent; fromRecommend tells the details screen where it was opened from.
        intent.putExtra("doctorContact", (Parcelable) btnName.getTag());
        intent.putExtra("fromRecommend", true);
        startActivityForResult(intent, IS_STATUS_CHANGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying statusChange true changes anything. The row is then marked
        // APPLYING locally and redrawn without asking the server again.
        if (resultCode == RESULT_OK) {
            boolean statusChange = data.getBooleanExtra("statusChange", false);
            if (statusChange) {
                DoctorContact doctorContact = ((DoctorContact) adapter.getItem(position));
                doctorContact.setFriendStatus(DoctorContact.FriendStatus.APPLYING);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            // A refused contact permission shows a toast and closes the screen, because
            // recommendations are built from contacts. A grant starts loadContacts.
            case PermissionChecker.REQUEST_CONTACT://通信录权限
                if (!PermissionChecker.isGranted(grantResults)) {
                    Toast.makeText(this, "需要赋予通讯录访问权限.", Toast.LENGTH_SHORT).show();
                    this.finish();
                } else {
                    loadContacts();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
