/*
 * Shows one patient's pending request and lets the doctor approve or ignore it. The
 * RequestPatientVM passed in the launching intent fills the header, the presenter fetches the
 * request's key/value fields into the list, and the agree and ignore buttons hand the request to
 * the presenter. The presenter answers through the PatientRequestViewer callbacks. After approving
 * or ignoring, the activity returns RESULT_OK with the patient id and a local status (3 approved,
 * 4 ignored) and closes. patientVM is set once in initData and read by every later step, and
 * initView must run before fillData because fillData writes into the views it looks up.
 */
package com.garronor.privatedoctor.activities.patient.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.network.http.response.patient.RequestField;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientRequestActivity extends BaseActivity<PatientRequestPresenter> implements View.OnClickListener, PatientRequestViewer {

    /**
     * Intent extra key under which newIntent stores the serialized RequestPatientVM and initData
     * reads it back.
     */
    private static final String PARAMS_PATIENT = "patient";

    /**
     * Public result-extra key, so the calling screen can read the local status (3 after approval,
     * 4 after ignoring) from the returned intent.
     */
    public static final String PARAMS_REQUEST_LOCAL_STATUS = "local_status";

    private ImageView mPatientHead;
    private TextView mPatientName;
    private TextView mTel;
    private TextView mAge;

    private TextView mRemind;
    private ListView mFieldLv;
    private FieldAdapter mFieldAdapter;


    private Button mAgreen;
    private Button mIgnore;

    /**
     * The request being shown. It is null only when the intent carried no patient, and in that
     * case the activity finishes before anything reads it.
     */
    private RequestPatientVM patientVM;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_request);

        initView();
        initData();
        // fillData already finished the activity when no patient was passed
        if (patientVM == null) {
            return;
        }
        // The detail query is keyed by the patient id plus the department id; the presenter sends
        // no department when that id is zero or less.
        getPresenter().queryRequestDetail(patientVM.getPatientId(), patientVM.getDepartIdValue());
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so each return to the screen logs another
        // event.
        EventLogUtil.getInstance().activityEventLog("PatientRequestsDetail");
    }

    private void initData() {
        patientVM = (RequestPatientVM) getIntent().getSerializableExtra(PARAMS_PATIENT);
        fillData(patientVM);
    }

    /**
     * Building the launch intent here keeps the extra key and type in step with what initData
     * reads.
     */
    public static Intent newIntent(Context context, RequestPatientVM patientVM) {
        Intent intent = new Intent(context, PatientRequestActivity.class);
        intent.putExtra(PARAMS_PATIENT, patientVM);
        return intent;
    }

    private void initView() {
        mPatientHead = (ImageView) findViewById(R.id.iv_patient_avatar);
        mPatientName = (TextView) findViewById(R.id.tv_name);
        mTel = (TextView) findViewById(R.id.tv_patient_telnumber);
        mAge = (TextView) findViewById(R.id.tv_patient_age);

        mRemind = (TextView) findViewById(R.id.tv_remind_complete_info);
        mFieldLv = (ListView) findViewById(R.id.lv_field);
        // The adapter starts empty, and rows appear only once onQueryRequestDetail delivers
        // fields.
        mFieldAdapter = new FieldAdapter(this);
        mFieldLv.setAdapter(mFieldAdapter);

        mAgreen = (Button) findViewById(R.id.agree_btn);
        mIgnore = (Button) findViewById(R.id.ignore_btn);

        mRemind.setOnClickListener(this);
        mAgreen.setOnClickListener(this);
        mIgnore.setOnClickListener(this);
    }

    @Override protected PatientRequestPresenter newPresenter() {
        return new PatientRequestPresenter(this);
    }

    private void fillData(RequestPatientVM patient) {
        if (patient == null) {
            finish();
            return;
        }
        // A positive department id marks a department join request and gives it the department
        // title colour. The same test picks the department path in the presenter.
        if (patient.getDepartIdValue() > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }

        setTitle(patient.getDisplayName());
        mPatientName.setText(patient.getDisplayName());

        // The gender icon goes to the right of the name; when getGenderDrawable returns null, no
        // icon is drawn.
        mPatientName.setCompoundDrawablesWithIntrinsicBounds(null, null, getGenderDrawable(patient),
                null);
        mTel.setText(patient.getPhone());
        // Age is derived from the patient's birth against ApplicationManager's current time.
        mAge.setText(TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(),
                patient.getBirth()));
        String headIcon = patient.getThumbnail();
        // With no thumbnail URL the avatar keeps what the layout sets. With one, Picasso shows
        // default_head while loading and crops the image to an oval.
        if (!ValueUtils.isEmpty(headIcon)) {
            Picasso.with(this).load(headIcon).placeholder(R.drawable.default_head)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .into(mPatientHead);
        }
    }

    @Nullable private Drawable getGenderDrawable(BasePatient patient) {
        Drawable drawable = null;
        // Any gender value other than the two constants leaves the drawable null.
        switch (patient.getGender()) {
        case Constants.Gender.FEMALE:
            drawable = getResources().getDrawable(R.drawable.icon_female);
            break;
        case Constants.Gender.MALE:
            drawable = getResources().getDrawable(R.drawable.icon_male);
            break;
        }
        return drawable;
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_remind_complete_info:
            showConfirmDialog(getString(R.string.remind_complete_title),
                    getString(R.string.remind_complete_hint), getString(R.string.confirm),
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            remindCompleteInfo();
                        }
                    });
            break;
        case R.id.ignore_btn:
            // The department id picks the endpoint and table. For example, 0 goes the personal
            // route keyed by the view model's id, while 5 goes the department route with the
            // patient id and department 5.
            getPresenter().ignoreRequest(patientVM, patientVM.getDepartIdValue());
            break;
        case R.id.agree_btn:
            getPresenter().approveRequest(patientVM, patientVM.getDepartIdValue());
            break;
        }
    }

    private void remindCompleteInfo() {
    }

    @Override
    public void onQueryRequestDetail(List<RequestField> fields) {
        mFieldAdapter.update(fields);
    }

    @Override
    public void onApprovePatientRequest() {
        // The launching intent is reused as the result data, so it still carries the original
        // patient extra alongside patientId and the status.
        Intent data = getIntent();
        data.putExtra("patientId", patientVM.getPatientId());
        // 3 is the same local status the presenter sets on the view model after a successful
        // approval.
        data.putExtra(PARAMS_REQUEST_LOCAL_STATUS, 3);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onIgnoredPatientRequest() {
        Intent data = getIntent();
        data.putExtra("patientId", patientVM.getPatientId());
        // 4 is the same local status the presenter sets on the view model after a successful
        // ignore.
        data.putExtra(PARAMS_REQUEST_LOCAL_STATUS, 4);
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    /**
     * Backs the field list with its own copy of the request fields, one key/value row each; update
     * replaces the whole copy.
     */
    class FieldAdapter extends BaseAdapter {

        private List<RequestField> fieldList = new ArrayList<>();
        private Context context;

        public FieldAdapter(Context context) {
            this.context = context;
        }

        @Override public int getCount() {
            return fieldList.size();
        }

        @Override public RequestField getItem(int position) {
            return fieldList.get(position);
        }

        @Override public long getItemId(int position) {
            // The position doubles as the id because fields carry no stable identifier.
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder kept in its tag, which skips inflation and view
            // lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_request_field_item, null);
                holder = new ViewHolder();
                holder.key = (TextView) convertView.findViewById(R.id.tv_key);
                holder.value = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RequestField field = getItem(position);
            holder.key.setText(field.getKey());
            holder.value.setText(field.getValue());
            return convertView;
        }

        public void update(List<RequestField> fields) {
            // Clearing first means a null or empty result empties the list instead of leaving old
            // rows.
            fieldList.clear();
            if (!ValueUtils.isEmpty(fields)) {
                fieldList.addAll(fields);
            }
            notifyDataSetChanged();
        }

        private class ViewHolder {
            private TextView key;
            private TextView value;
        }
    }
}
