/*
 * Screen that shows one pending department-doctor request and lets the user agree to or ignore it.
 * The request arrives as a DepartDoctorViewModel in the launching intent and fills the doctor
 * card. Taps go to DepartDoctorRequestPresenter, which calls the server and reports back through
 * the DepartDoctorRequestViewer callbacks. On approval the presenter saves locally; on ignore this
 * activity asks it to save, and either way the screen closes.
 */
package com.garronor.privatedoctor.activities.department.doctorrequest.request;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.common.CertifyStatus;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 科室请求界面
 */
public class DepartDoctorRequestActivity extends BaseActivity implements DepartDoctorRequestViewer{

    /**
     * Intent extra key under which the caller must put a serializable DepartDoctorViewModel.
     */
    public static final String PARAMS_DEPART_DOCTOR = "depart_doctor";

    private TextView nameTv;
    private TextView departmentTv;
    private TextView doctorTitleTv;
    private TextView doctorTitleTagTv;
    private TextView introTv;
    private TextView serialTv;
    private ImageView headIv;
    private ImageView verifyIv;

    private TextView hospitalTv;
    private TextView requestApproveTv;

    /**
     * Request being shown, read from the intent; it is the same object handed to the presenter on
     * approve or ignore.
     */
    private DepartDoctorViewModel departDoctorViewModel;

    /**
     * Set inside newPresenter, so onClick and the callbacks reach the same presenter that
     * newPresenter returned.
     */
    private DepartDoctorRequestPresenter departDoctorRequestPresenter;


    private void initialView(){
        nameTv = (TextView) findViewById(R.id.doctor_friend_detail_name_tv);
        departmentTv = (TextView) findViewById(R.id.doctor_friend_detail_department_tv);
        doctorTitleTv = (TextView) findViewById(R.id.doctor_friend_detail_doctor_title_tv);
        doctorTitleTagTv = (TextView) findViewById(R.id.doctor_friend_detail_doctor_title_tag_tv);
        introTv = (TextView) findViewById(R.id.doctor_friend_detail_intro_tv);
        headIv = (ImageView) findViewById(R.id.doctor_friend_detail_head_iv);
        verifyIv = (ImageView) findViewById(R.id.doctor_friend_detail_verify_iv);
        serialTv = (TextView) findViewById(R.id.doctor_friend_detail_serial_tv);
        hospitalTv = (TextView) findViewById(R.id.doctor_friend_detail_hospital_tv);
        requestApproveTv = (TextView) findViewById(R.id.doctor_friend_request_approve_tv);
        // Registers the agree and ignore views; these two ids are the ones handled in onClick.
        addOnClickListener(R.id.doctor_friend_request_approve_tv, R.id.doctor_friend_request_ignore_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_friend_request);
        // Views must be bound before initialData, which writes into them.
        initialView();
        initialData();
    }

    @Override
    protected Presenter newPresenter() {
        // Returns the presenter and keeps it in the field in one step.
        return departDoctorRequestPresenter = new DepartDoctorRequestPresenter(this);
    }

    private void initialData(){
        mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        setTitle("科室医生请求");
        requestApproveTv.setText(getString(R.string.agree));
        departDoctorViewModel = (DepartDoctorViewModel)this.getIntent().getSerializableExtra(PARAMS_DEPART_DOCTOR);
        // A missing extra shows a message and closes the screen; the return keeps the contact
        // fields below from being read on a null model.
        if(departDoctorViewModel == null){
            showInfoDialog("该用户不存在");
            finish();
            return;
        }

        DoctorContact contact = departDoctorViewModel.getDoctorContact();
        nameTv.setText(contact.getName());
        departmentTv.setText(contact.getDepartment());
        introTv.setText(contact.getExpertise());
        String title = contact.getTitle();
        doctorTitleTv.setText(title);
        // The title goes into both the title text and the title tag.
        doctorTitleTagTv.setText(title);
        hospitalTv.setText(contact.getHospital());
        serialTv.setText("松果号：" + contact.getSerial());
        // Picks the verification badge from both the certify status and the auth certify status.
        CertifyStatus.setDoctorVerifyIvImg(verifyIv, contact.getCertifyStatus(), contact.getAuthCertifyStatus());
        // With no thumbnail Picasso is skipped, so headIv keeps whatever image the layout gives
        // it.
        if (!ValueUtils.isEmpty(contact.getThumbnail())) {
            Picasso.with(this)
                    .load(contact.getThumbnail())
                    .centerCrop()
                    .placeholder(R.drawable.default_head)
                    .transform(XRGlobalInstance.getRoundedTransformation())
                    .resize(Utils.dip2px(this, 100.0F), Utils.dip2px(this, 100.0F))
                    .into(headIv);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.doctor_friend_request_approve_tv:
                departDoctorRequestPresenter.approveRequest(departDoctorViewModel);
                break;
            case R.id.doctor_friend_request_ignore_tv:
                // Passing true lets the presenter's base onStart run for this call.
                departDoctorRequestPresenter.ignoreRequest(departDoctorViewModel, true);
                break;
        }
    }

    @Override
    public void onApproveDepartDoctorRequest(DepartDoctorViewModel departDoctorViewModel) {
        showToastMessage("成功添加该医生");
        finish();
    }

    @Override
    public void onIgnoreDepartDoctorRequest(DepartDoctorViewModel departDoctorViewModel) {
        // 2: ignored
        departDoctorRequestPresenter.saveToDealedDepartCrew(departDoctorViewModel, 2);
        finish();
    }

    @Override
    public void onIgnoreDepartDoctorRequestFailed() {

    }
}
