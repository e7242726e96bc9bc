/*
 * Shows the education documents one doctor has shared, with that doctor's card above the list.
 * onCreate reads the doctor id from the launch intent and puts a DocumentListFragment for that
 * doctor's document path into the content container. It then asks the presenter to look the doctor
 * up, and the presenter answers through onDoctorInfo, which fills the card and the title. Tapping
 * the card opens the doctor's detail page, but only once that answer has arrived.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.customview.DoctorView;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.Locale;

/**
 * 某医生分享的患教资料页
 */
public class DocumentStarActivity extends BaseActivity<DocumentStarPresenter> implements DocumentStarViewer{


    private static final String EXTRA_DOCTOR_ID = "EXTRA_DOCTOR_ID";

    /**
     * Stays -1 when the intent has no doctor id, and that value then goes into both the document
     * path and the doctor query.
     */
    private long mDoctorId = -1;

    private DoctorView mDoctorView;
    private DoctorContact mDoctorContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_star);
        mDoctorView = (DoctorView) findViewById(R.id.dv_doctor);
        mDoctorView.setOnClickListener(this);

        mDoctorId = getIntent().getLongExtra(EXTRA_DOCTOR_ID, -1);

        // Builds the list path from the id, so id 42 gives "/document/doctor/42". All launch
        // extras are forwarded to the fragment as well.
        DocumentListFragment fragment = DocumentListFragment.newInstance(getIntent().getExtras(),
                "/document/doctor/{doctorId}".replace("{doctorId}", String.valueOf(mDoctorId)));

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        this.getPresenter().queryDoctor(mDoctorId);
    }

    @Override
    protected DocumentStarPresenter newPresenter() {
        return new DocumentStarPresenter(this);
    }

    /**
     * Reuses the caller's intent when one is given, keeping its extras so they reach the list
     * fragment.
     */
    public static void start(Context context, long doctorId, @Nullable Intent intent){
        if(intent == null) intent = new Intent();
        intent.setClass(context, DocumentStarActivity.class);
        context.startActivity(intent.putExtra(EXTRA_DOCTOR_ID, doctorId));
    }

    @Override
    public void onDoctorInfo(DoctorContact contact) {
        mDoctorContact = contact;
        mDoctorView.update(contact);
        setTitle(String.format(Locale.CHINA,"%s分享的患教资料", contact.getName()));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.dv_doctor:
                // Taps made before the doctor lookup returns do nothing, since the contact is
                // still null. The contact is passed on as a Parcelable extra.
                if(mDoctorContact != null)
                    startActivity(new Intent(this, ViewDoctorInfoActivity.class)
                    .putExtra("doctorContact", (Parcelable) mDoctorContact));
                break;
        }

    }
}
