/*
 * Shows one department schedule event loaded through the presenter, together with its patient,
 * alert settings and linked follow-up items. onCreate only checks the department id and registers
 * clicks. onResume reloads the event every time the screen comes back, so changes made in the
 * editor appear on return, and a missing event closes the screen. onNewIntent finishes on the
 * delete action and, on the update action, swaps in the new intent so that the next onResume reads
 * its patient id. The survey and resource links keep their ids in view tags, which openSurvey and
 * openEducationResource read back. The send button builds a message and routes to the patient
 * chat.
 */
package com.garronor.privatedoctor.activities.department.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientEducationResourceDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.article.view.ViewArticleActivity;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.main.activity.event.overbooking.ScheduleEventOverBookingAddActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.DateFormats;
import com.garronor.privatedoctor.util.DurationFormatter;
import com.squareup.picasso.Picasso;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of DepartScheduleDetailPresenter, which supplies the event, patient and
 * contact lookups used in onResume.
 */
public class DepartScheduleDetailActivity extends BaseActivity implements DepartScheduleDetailView{

    /** 日程标题 */
    TextView titleView;

    /** 日程日期 */
    TextView dateView;

    /** 提醒时间格式化 */
    DurationFormatter durationFormatter;

    /** 日程备注 */
    TextView remarksView;

    /** 就诊人卡片 */
    private View patientInfoCard;

    /** 就诊人 */
    TextView patientNameView;

    /** 就诊人头像 */
    private ImageView patientHeadImage;

    /** 发送到就诊人按钮，只有就诊人无微信时隐藏 */
    private Button sendToPatientButton;

    /** 提醒 */
    private TextView alertDateView;

    /** 提醒目标 */
    private TextView alertTargetView;

    /** 事件ID */
    private int eventId;

    /** 就诊人ID */
    private long patientId;

    /** 科室ID */
    private long departId;

    /** 就诊人。可能为空 */
    private DeptPatient patient;

    /** 排班事件 */
    private DepartScheduleEvent event;

    /** Presenter */
    private DepartScheduleDetailPresenter presenter;

    /** 随访量表链接 */
    private TextView surveyLinkView;

    /** 关联文献链接 */
    private TextView educationLinkView;

    /**
     * Containers that onResume shows or hides: the whole follow-up block, its two rows, and the
     * remarks row.
     */
    private View surveyContentView, documentContentView, followUpLayout, remarksLayout;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    /**
     * The presenter is kept in a field as well as returned, because onResume calls it directly.
     */
    protected Presenter createPresenter() {
        presenter = new DepartScheduleDetailPresenter(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_event_detail);
        initViews();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; onResume then closes the screen if no event is
        // found for that id.
        eventId = intent.getIntExtra("eventId", 0);
        departId = intent.getLongExtra("departId", -1);

        // initViews has already run by this point, but the click targets are registered only when
        // a department id is present.
        if(departId == -1) {
            showToastMessage(getResources().getString(R.string.depart_not_found));
            finish();
        } else {
            addOnClickListener(R.id.actionbar_schedule_event_detail_back_tv, R.id.actionbar_schedule_event_detail_edit_tv,
                    R.id.schedule_event_detail_patient_info_card_view, R.id.schedule_event_detail_send_to_patient_btn,
                    R.id.schedule_survey_table_link, R.id.schedule_education_resource_link);
        }

    }
    
    /**
     * Formatter used for the event date line in onResume.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    /** View初始化 */
    private void initViews(){
        titleView = (TextView) findViewById(R.id.schedule_event_detail_title_tv);
        dateView = (TextView) findViewById(R.id.schedule_event_detail_date_tv);
        remarksView = (TextView) findViewById(R.id.schedule_event_detail_remarks_tv);
        patientInfoCard = findViewById(R.id.schedule_event_detail_patient_info_card_view);
        patientNameView = (TextView) findViewById(R.id.schedule_event_detail_patient_info_card_name_tv);
        patientHeadImage = (ImageView) findViewById(R.id.schedule_event_detail_patient_info_card_head_iv);
        sendToPatientButton = (Button) findViewById(R.id.schedule_event_detail_send_to_patient_btn);
        alertDateView = (TextView) findViewById(R.id.schedule_event_detail_alert_date_tv);
        alertTargetView = (TextView) findViewById(R.id.schedule_event_detail_alert_target_tv);
        remarksLayout = findViewById(R.id.schedule_event_detail_remarks_view);
        findViewById(R.id.bg_title).setBackgroundResource(R.color.dept_title_color);

        surveyLinkView  = (TextView) findViewById(R.id.schedule_survey_table_link);
        educationLinkView = (TextView) findViewById(R.id.schedule_education_resource_link);
        followUpLayout = findViewById(R.id.ll_fllowup_layout);
        surveyContentView = findViewById(R.id.rl_survey_content);
        documentContentView = findViewById(R.id.rl_document_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so edits saved in the editor, or an update intent, show up
        // without restarting the screen.
        event = presenter.getEvent(eventId);
        if (event == null) {
            showToastMessage(getString(R.string.schedule_not_found));
            finish();
            return;
        }
        // Prefer the patient passed in the intent, otherwise the event's patient.
        patientId = getIntent().getLongExtra("patientId", event.getPatientId());
        patient = presenter.getPatient(departId, patientId);
        // The card needs both a positive id and a patient record. The send button is also limited
        // to patients with isWeixin set.
        if(patientId > 0 && patient != null) {
            sendToPatientButton.setVisibility((patient.isWeixin() ? View.VISIBLE : View.GONE));
            patientInfoCard.setVisibility(View.VISIBLE);
            patientNameView.setText(patient.getDisplayName());
            // The avatar is cropped and resized to 45dp square, with the default head shown until
            // it loads.
            Picasso.with(this).load(patient.getThumbnail())
                    .centerCrop().placeholder(R.drawable.default_head)
                    .transform(XRApplication.getAvatarTransformation()).resize(ABTextUtil.dip2px(this, 45), ABTextUtil.dip2px(this, 45))
                    .into(patientHeadImage);
        } else {
            patientInfoCard.setVisibility(View.GONE);
            sendToPatientButton.setVisibility(View.GONE);
        }

        //　事件时间
        dateView.setText(dateFormat.format(new Date(event.getEventDate())));

        //事件标题
        titleView.setText(event.getEventTitle());

        //事件备注
        String remarks = event.getRemarks();
        if (ABTextUtil.isEmpty(remarks)) {
            remarksLayout.setVisibility(View.GONE);
        } else {
            remarksLayout.setVisibility(View.VISIBLE);
            remarksView.setText(remarks);
        }

        // 提醒时间
        durationFormatter = new DurationFormatter(this);
        // The doctor alert takes precedence over the patient alert, and the text shows the lead
        // time before the event. For example, an event at 10:00 with an alert at 09:30 formats a
        // 30-minute gap. When both alert times are 0 or less, the "none" string is shown.
        alertDateView.setText(event.getAlertDate() > 0 ? durationFormatter.format(event.getEventDate() - event.getAlertDate())
                : (event.getPatientAlertDate() > 0 ? durationFormatter.format(event.getEventDate() - event.getPatientAlertDate())
                : getString(R.string.text_none)));

        // 提醒目标。可能为医生、患者、或者医生和患者
        DoctorContact notify = presenter.getContact(departId, event.getNotifyId());
        String alertHint = getString(R.string.text_alert);
        StringBuilder alertTarget = new StringBuilder(alertHint);
        // Builds the alert hint followed by the doctor target, a joining word when both alerts are
        // set, and then the patient target. For example, with both alerts set, no contact and a
        // patient found, the text is the hint, the generic doctor label, the joiner and the
        // patient's display name. With neither alert set, only the hint remains.
        if(event.getAlertDate() > 0) {
            alertTarget.append((notify != null ? notify.getName() : "所有医生"));
        }

        if(event.getAlertDate() > 0 && event.getPatientAlertDate() > 0){
            alertTarget.append("和");
        }

        if(event.getPatientAlertDate() > 0){
            alertTarget.append((patient != null ? patient.getDisplayName() : "患者"));
        }

        alertTargetView.setText(alertTarget.toString());

        // 关联随访
        String documentJson = event.getDocumentStr();
        String surveyJson = event.getSurveyStr();
        // The whole follow-up block is hidden only when both JSON strings are empty.
        if(TextUtils.isEmpty(documentJson) && TextUtils.isEmpty(surveyJson)){
            followUpLayout.setVisibility(View.GONE);
        } else {
            followUpLayout.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(documentJson)){
                try {
                    // The row is shown before parsing and hidden again if the JSON lacks a valid
                    // "title" or "id". The id stored in the tag is what openEducationResource
                    // reads later.
                    documentContentView.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject(documentJson);
                    educationLinkView.setText(jsonObject.getString("title"));
                    educationLinkView.setTag(jsonObject.getLong("id"));
                } catch (JSONException e) {
                    documentContentView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                documentContentView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(surveyJson)){
                surveyContentView.setVisibility(View.VISIBLE);
                try {
                    // Same layout as the document JSON. The "id" becomes the tag that openSurvey
                    // puts into the preview URL.
                    JSONObject jsonObject = new JSONObject(surveyJson);
                    surveyLinkView.setText(jsonObject.getString("title"));
                    surveyLinkView.setTag(jsonObject.getLong("id"));
                } catch (JSONException e) {
                    surveyContentView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                surveyContentView.setVisibility(View.GONE);
            }
        }

        Logger.d("DepartScheduleDetailActivity", "event.getPatientAlertDate(): " + event.getPatientAlertDate());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            String action = intent.getAction();
            // A delete broadcast closes the screen. An update replaces the intent because
            // onResume, which runs after this, reads the patientId extra from getIntent().
            if("com.garronor.ACTION_SCHEDULE_EVENT_DELETE".equals(action)){
                finish();
            } else if("com.garronor.ACTION_SCHEDULE_EVENT_UPDATE".equals(action)) {
                setIntent(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_schedule_event_detail_edit_tv:
                //更改
                Class clazz;
                Logger.d("DepartScheduleDetailActivity", "event.getEventType: " + event.getEventType());
                // Event type 1 opens the overbooking editor. Type 0 and any other value open the
                // normal schedule editor.
                switch (event.getEventType()){
                    case 0:
                        clazz = DepartScheduleAddActivity.class;
                        break;
                    case 1:
                        clazz = ScheduleEventOverBookingAddActivity.class;
                        break;
                    default:
                        clazz = DepartScheduleAddActivity.class;
                        break;
                }
                Intent intent = new Intent(this, clazz);
                intent.putExtra("patientId", patientId);
                intent.putExtra("departId", departId);
                intent.putExtra("isUpdate", true);
                intent.putExtra("eventId", eventId);
                // The editor opens in update mode. The refreshed data is picked up by onResume
                // when this screen returns.
                startActivityForResult(intent, 4099);
                break;

            case R.id.actionbar_schedule_event_detail_back_tv:
                //返回
                finish();

                break;

            case R.id.schedule_event_detail_patient_info_card_view:

                // Open the department chat with the patient.

                ChatRoute.startPatientChat(this, patientId, departId);

                break;
            case R.id.schedule_survey_table_link:
                // 关联随访-量表预览
                openSurvey();
                break;
            case R.id.schedule_education_resource_link:
                // 关联随访-关联文献预览
                openEducationResource();
                break;

            case R.id.schedule_event_detail_send_to_patient_btn:
                // Send message about the schedule to patient chatting.
                if(patient == null){
                    showToastMessage(getString(R.string.patient_not_found));
                } else {
                    String text;

                    // 超约事件使用不同的消息内容
                    if(1 == event.getEventType()){
                        text = getString(R.string.text_overbooking_notify_patient)
                                .replace("${patient_name}", patient.getDisplayName())
                                .replace("${date}", DateFormats.OVERBOOKING_DATE_FORMAT.format(new Date(event.getEventDate())));
                    } else {
                        text = getString(R.string.text_send_to_patient_event_content_format)
                        .replace("${event_patient_name}", patient.getDisplayName())
                        .replace("${event_date}", new SimpleDateFormat(getString(R.string.text_date_pattern_ymd)).format(new Date(event.getEventDate())))
                        .replace("${event_title}", event.getEventTitle());
                    }
                    // The message is URI-encoded so that characters such as & or spaces stay
                    // inside the message query parameter.
                    Route.to(this, ChatRoute.getUrl(ChatRoute.XR_PATIENT_DEPT, patientId, -1) + "&message=" + Uri.encode(text));
                }

                break;

        }
    }

    /**
     * 随访量表预览
     */
    private void openSurvey(){
        Intent intent = new Intent(this, WebCommonActivity.class);
        intent.putExtra(WebCommonActivity.ExtraKey.TITLE.name(), getString(R.string.survey_detail));

        // The survey id from the tag is put into the preview URL template. The patient and
        // department ids are then added as query parameters only when positive. For example,
        // patientId 5 and departId 3 give "?patientId=5&departId=3", while patientId -1 and
        // departId 3 give "?departId=3".
        String url = Constants.WebUrl.SURVEY_PREVIEW.replace("#{surveyId}", surveyLinkView.getTag() + "");
        if(patientId > 0) {
            url = url + "?patientId=" + patientId;
        }

        if(departId > 0) {
            url = url + (url.contains("?") ? "&" : "?") + "departId=" + departId;
        }

        intent.putExtra(WebCommonActivity.ExtraKey.URL.name(), url);
        startActivity(intent);
    }

    /**
     * 关联文献预览
     */
    private void openEducationResource(){
        PatientEducationResource patientEducationResource = null;
        try {
            // The resource is looked up in the local database by the id held in the tag. An SQL
            // failure leaves it null, so nothing opens.
            PatientEducationResourceDao dao = (PatientEducationResourceDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_EDUCATION_RESOURCE);
            patientEducationResource = dao.queryById(Long.parseLong(educationLinkView.getTag() + ""));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(patientEducationResource != null) {
            // The article screen also receives the department id as an extra, so it can keep the
            // department context.
            Intent intent = ViewArticleActivity.createIntent(this, patientId, -1L, new PatientEducationResourceViewModel(patientEducationResource));
            intent.putExtra("departId", departId);
            startActivity(intent);
        }
    }

    /**
     * Builds the intent with the three extras read by onCreate and onResume; a patientId passed
     * here overrides the event's own patient.
     */
    public static Intent newIntent(Context context, long departId, long patientId, int eventId){
        Intent intent = new Intent(context, DepartScheduleDetailActivity.class);
        intent.putExtra("departId", departId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("eventId", eventId);
        return intent;
    }
}
