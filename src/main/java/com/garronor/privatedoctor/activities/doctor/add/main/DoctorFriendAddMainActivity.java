/*
 * Screen for adding doctor friends. It shows the signed-in doctor's own number and routes taps to
 * a serial search, to contact-based and department-based search screens, to invitation, to the
 * doctor's QR code and to a code scanner. A typed serial is sent either by the search button or by
 * the keyboard's search action. Both paths go through searchFriendBySerial, which checks for blank
 * input and for certification before asking the presenter. The presenter answers through
 * onSearchBySerialCallback, which opens the doctor's details or reports that no doctor exists.
 */
package com.garronor.privatedoctor.activities.doctor.add.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.DoctorSearchResponse;
import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.invite.CommonInviteActivity;
import com.garronor.privatedoctor.activities.doctor.add.contacts.DoctorFriendAddByContactsActivity;
import com.garronor.privatedoctor.activities.doctor.add.dept.DoctorFriendAddByDeptActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.zxing.CaptureActivity;
import com.garronor.privatedoctor.activities.zxing.DoctorQRCodeActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 增加医生, 搜索, 页面.
 */
public class DoctorFriendAddMainActivity extends BaseActivity implements DoctorFriendAddMainViewer {

    public static final String TAG = "DoctorFriendAddMainActivity";

    private EditText serialEt;
    private TextView tv_xr_number;

    private DoctorFriendAddMainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_friend_add_main);
        intiViews();
        // With no login user, the number label keeps its laid-out text.
        DoctorViewModel self = ApplicationManager.getLoginUser();
        if (self != null){
            tv_xr_number.setText(String.format("%s:%s",getString(R.string.xr_number), self.getSerial()));
        }
        // All six views route their taps to onClick below.
        addOnClickListener(R.id.doctor_friend_add_main_by_contact_view,
                R.id.doctor_friend_add_main_by_dept_view,
                R.id.doctor_friend_add_main_by_invite_view,
                R.id.doctor_friend_add_main_serial_search_btn,
                R.id.doctor_xr_code_iv,
                R.id.doctor_friend_add_main_by_scan_code);

    }

    @Override
    protected Presenter newPresenter() {
        // Kept in a field because searchFriendBySerial calls it directly; the field stays null
        // until the base class has called this method.
        presenter = new DoctorFriendAddMainPresenter(this);
        return presenter;
    }

    /**
     * initialize views
     */
    private void intiViews(){
        serialEt = (EditText)findViewById(R.id.doctor_friend_add_main_serial_et);
        tv_xr_number = (TextView) findViewById(R.id.doctor_xr_number_tv);
        serialEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        String serial = serialEt.getText().toString();
                        searchFriendBySerial(serial == null ? "" : serial);
                        // Returning true consumes the search action; other actions return false so
                        // the field keeps its default handling.
                        return true;
                    default:
                        return false;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.doctor_friend_add_main_serial_search_btn:
                Editable serial = serialEt.getText();
                searchFriendBySerial(serial == null ? "" : serial.toString());
                break;
            case R.id.doctor_friend_add_main_by_contact_view:
                openSearchFriendsByContacts();
                break;
            case R.id.doctor_friend_add_main_by_dept_view:
                openSearchFriendsByDept();
                break;
            case R.id.doctor_friend_add_main_by_invite_view:
                inviteFriend();
                break;
            case R.id.doctor_xr_code_iv:
                startActivity(new Intent(this, DoctorQRCodeActivity.class));
                break;
            case R.id.doctor_friend_add_main_by_scan_code:
                startScanCode();
                break;
            default:
                break;
        }
    }

    /**
     * open activity for scanning code
     */
    private void startScanCode(){
        startActivity(new Intent(this, CaptureActivity.class));
    }

    /**
     * search doctor by serial, click serial search button
     */
    public void searchFriendBySerial(String serial){
        if(!ValueUtils.isBlank(serial)) {
            // Uncertified doctors get a toast and no request is sent; only a certified status
            // reaches the presenter.
            if(ApplicationManager.getLoginUser().getCertifyStatus() != DoctorCertifyStatus.STATUS_OK) {
                showToastMessage(getString(R.string.text_doctor_friend_add_hint_with_out_ceritfied));
            } else {
                presenter.searchBySerial(serial);
            }
        } else {
            showToastMessage("杏仁号不能为空");
        }
    }

    @Override
    public void onSearchBySerialCallback(DoctorSearchResponse response) {
        DoctorContact doctorContact = response.getContact();
        // The presenter calls this only for a successful response, so a null contact means the
        // search found nobody.
        if(doctorContact == null) showInfoDialog(R.string.doctor_do_not_exist);
        else {
            //doctorContact为搜索结果
            EventLogUtil.getInstance().activityEventLog("SeekSerial");
            Intent intent = new Intent(this,ViewDoctorInfoActivity.class);
            // The receiving activity must read the contact under the key doctorContact; the cast
            // relies on DoctorContact being Parcelable.
            intent.putExtra("doctorContact",(Parcelable) doctorContact);
            startActivity(intent);
        }
    }

    /**
     * search doctor by contact, click contact view
     */
    public void openSearchFriendsByContacts(){
        Intent intent = new Intent(this,DoctorFriendAddByContactsActivity.class);
        startActivity(intent);
    }

    /**
     * search doctor by dept, click dept view
     */
    public void openSearchFriendsByDept(){
        Intent intent = new Intent(this,DoctorFriendAddByDeptActivity.class);
        startActivity(intent);
    }


    /**
     * invite app friend, click invite view
     */
    public void inviteFriend(){
        Intent intent = new Intent(this, CommonInviteActivity.class);
        startActivity(intent);
    }
}
