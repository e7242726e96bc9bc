/*
 * Screen that matches the phone's contacts against doctors on the server and lists the results
 * grouped by initial. onCreate builds the views and asks for contact permission, and only a
 * granted result starts loadContacts. That method reads and normalizes phone numbers on an IO
 * thread, then on the main thread shows the permission hint or the empty view, or hands the list
 * to the presenter. The presenter answers through onSearchContactsCallback, which refills the one
 * list instance the adapter shares, expands every group and refreshes. Child taps are routed by
 * the tapped contact's status to a detail screen, a doctor info screen or an SMS invitation sent
 * through the presenter.
 */
package com.garronor.privatedoctor.activities.doctor.add.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.doctor.add.contacts.adapter.ContactsFriendExpandableListViewAdapter;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.entities.SysContact;
import com.garronor.privatedoctor.main.activity.sample.CommonContactSelectActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.net.SmsMessageUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DoctorFriendAddByContactsActivity extends BaseActivity implements DoctorFriendAddByContactsViewer, ContactsFriendExpandableListViewAdapter.OnDeptFriendElvListener {

    public final static String TAG = DoctorFriendAddByContactsActivity.class.getSimpleName();
    private DoctorFriendAddByContactsPresenter presenter;

    private PinnedExpandableListView expandableListView;
    private AssortView assortView;
    /**
     * The same instance is handed to the adapter in initialView and is only cleared and refilled,
     * never replaced, so the adapter keeps seeing current data.
     */
    private List<DoctorDeptFriends> mDoctorDeptFriendsList;
    private ContactsFriendExpandableListViewAdapter adapter;
    private View noneView;
    private TextView permissionHintTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_friend_add_contacts);
        initViews();
        initialView();
        PermissionChecker.requestContact(this);
        // onClick has a case only for the permission button; clicks on the none view reach onClick
        // but match no case.
        addOnClickListener(R.id.doctor_friend_add_contacts_none_view, R.id.btn_open_permission);
    }

    @Override
    protected Presenter newPresenter() {
        // Kept in a field as well as returned so the activity can call presenter methods such as
        // searchByContacts directly.
        presenter = new DoctorFriendAddByContactsPresenter(this);
        return presenter;
    }

    private void initViews() {
        expandableListView = (PinnedExpandableListView) findViewById(R.id.doctor_friend_add_contacts_lv);
        assortView = (AssortView) findViewById(R.id.doctor_friend_add_contacts_assort);
        noneView = findViewById(R.id.doctor_friend_add_contacts_none_view);
        permissionHintTv = (TextView) findViewById(R.id.doctor_friend_add_contacts_permission_hint_tv);
    }

    private void initialView() {
        mDoctorDeptFriendsList = new ArrayList<>();
        adapter = new ContactsFriendExpandableListViewAdapter(this,this,mDoctorDeptFriendsList,expandableListView);
        expandableListView.setAdapter(adapter);

        assortView.setOnTouchAssortListener(getWindow().getDecorView(), new AssortView.OnTouchAssortListener() {

            @Override
            public void onTouchAssortListener(String key) {
                // Groups are scanned in order, and the list jumps to the first one whose name
                // equals the touched key. For example, key "W" with groups ["+", "L", "W"] selects
                // group 2. With no match the list stays where it is.
                int position = -1;
                if (ValueUtils.isEmpty(mDoctorDeptFriendsList)) {
                    return;
                }
                for (int j = 0; j < mDoctorDeptFriendsList.size(); j++) {
                    if (key.equals(mDoctorDeptFriendsList.get(j).getName())) {
                        position = j;
                        break;
                    }
                }
                if (position != -1) {
                    expandableListView.setSelectedGroup(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_permission:
                Route.to(this,"/help/contact");
                break;
        }
    }


    private void loadContacts() {
        // The dialog is dismissed in both the result handler and the error handler below.
        showLoadingDialog(getString(R.string.common_loading_tips));
        Observable.create(new Observable.OnSubscribe<List<SysContact>>() {
            @Override
            public void call(Subscriber<? super List<SysContact>> subscriber) {
                List<SysContact> contactList = new ArrayList<>();
                ContentResolver resolver = getContentResolver();
                Cursor cursor = null;
                try {
                    // The phone table has one row per number, so a contact with several numbers
                    // yields several SysContact entries.
                    cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            CommonContactSelectActivity.PHONES_PROJECTION, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            contactList.add(getSysContact(cursor));
                        }
                    }
                    subscriber.onNext(contactList);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    // A failed query is reported as null rather than as an error, so the
                    // main-thread handler shows the permission hint for it.
                    subscriber.onNext(null);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SysContact>>() {
            @Override
            public void call(List<SysContact> contacts) {
                cancelLoadingDialog();
                // Null means the query failed, an empty list means no phone rows were found, and
                // anything else goes to the server search.
                if (contacts == null) {
                    permissionHintTv.setVisibility(View.VISIBLE);
                } else if (ValueUtils.isEmpty(contacts)) {
                    noneView.setVisibility(View.VISIBLE);
                } else {
                    noneView.setVisibility(View.GONE);
                    onContactsLoadSuccess(contacts);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                cancelLoadingDialog();
                // Only logs here; neither the hint nor the empty view is shown.
                Logger.w2Sys(TAG, throwable);
            }
        });
    }

    /**
     * 获取当前游标中的系统通讯录的信息
     */
    private SysContact getSysContact(Cursor cursor) {
        String contactName = cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String contactNumber = cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Spaces are removed before the prefix check. For example, "+86 138-0000-0000" becomes
        // "+86138-0000-0000", then "138-0000-0000", then "13800000000". Null or empty numbers are
        // passed through unchanged.
        if (!ValueUtils.isEmpty(contactNumber)) {
            contactNumber = contactNumber.replace(" ", "");
            if (contactNumber.startsWith("+86")) {
                contactNumber = contactNumber.substring(3);
            }
            contactNumber = contactNumber.replaceAll("-", "");
        }

        Long contactId = cursor
                .getLong(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        return new SysContact().setContactId(contactId).setContactName(contactName).setPhoneNumber(contactNumber);
    }

    private void onContactsLoadSuccess(List<SysContact> contacts) {
        searchByContacts(contacts);
    }

    @Override
    public void searchByContacts(List<SysContact> contacts) {
        presenter.searchByContacts(contacts);
    }

    @Override
    public void onSearchContactsCallback(List<DoctorDeptFriends> friendsList) {
        // A null or empty result keeps the rows already on screen.
        if(!ValueUtils.isEmpty(friendsList)){
            mDoctorDeptFriendsList.clear();
            mDoctorDeptFriendsList.addAll(friendsList);
            int groupCount = friendsList.size();
            for (int i = 0; i < groupCount; i++) {
                // Every group is opened so all matched contacts are visible without tapping a
                // header.
                expandableListView.expandGroup(i);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestAddFriendCallback(int groupPosition, int childPosition) {
        DoctorContact friend = mDoctorDeptFriendsList.get(groupPosition).getFriends().get(childPosition);
        // Sets status 1 locally so the row's state changes without a new search.
        friend.setStatus(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildClick(int type, int groupPosition, int childPosition) {
        DoctorContact friend = mDoctorDeptFriendsList.get(groupPosition).getFriends().get(childPosition);
        switch (friend.getStatus()){
            case 0:
                showFriendDetail(friend);
                break;
            case 1:
                openDoctorInfo(friend.getLoginId());
                break;
            case 2:
                presenter.sendSmsMessage(friend);
                break;
            default:
                break;
        }
    }

    private void openDoctorInfo(long loginId){
        Intent intent = new Intent(this, DoctorFriendInfoActivity.class);
        intent.putExtra("doctorFriendId", loginId);
        startActivity(intent);
    }

    @Override
    public void sendSmsMessage(String phoneNumber,long loginId){
        String url = "http://app.example/recommend?doctorId=#{doctorId}";
        // The placeholder is replaced with loginId, so 1024 gives doctorId=1024. The message is
        // the share text, then a comma and a space, then the link.
        url = url.replace("#{doctorId}", Long.toString(loginId));
        SmsMessageUtils.sendTextMessage(DoctorFriendAddByContactsActivity.this, phoneNumber, getString(R.string.share_content) + ", " + url);
    }

    @Override
    public void showFriendDetail(DoctorContact contact) {
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        // The cast needs the contact to be Parcelable at run time; it is passed under the
        // doctorContact key.
        intent.putExtra("doctorContact", (Parcelable) contact);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PermissionChecker.REQUEST_CONTACT:
                //取得授权，加载联系人列表
                if(!PermissionChecker.isGranted(grantResults)){
                    // Without contact access the screen has nothing to show, so it closes after
                    // the toast.
                    Toast.makeText(this,"需要赋予通讯录访问权限.",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    // This is the only place contacts are loaded, so nothing is listed until the
                    // grant arrives.
                    loadContacts();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
