/*
 * Runs a chat screen that sends each message to several patients at once. On each resume, while
 * presenter.isWechatBound() is false, a patient chooser is opened for request 513; the chosen
 * patient ids and department are stored both here and in the presenter, and cancelling the chooser
 * closes the screen. The extra actions open quick replies, surveys or education material for a
 * result, and onActivityResult turns a returned survey or resource into a JSON article sent
 * through the presenter, or fills the input box with a quick reply. History loading only hides the
 * refresh indicator, and AvatarTextMessage is an outgoing message model with a settable avatar.
 */
package com.garronor.privatedoctor.activities.patient.toolbar;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.doctor.provider.model.interfaces.Previewable;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatActivity;
import com.garronor.privatedoctor.activities.chat.ChatService;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.common.ChatAdapterItem;
import com.garronor.privatedoctor.activities.common.PicturePreviewActivity;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseActivity;
import com.garronor.privatedoctor.activities.patient.article.EducationResourceActivity;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.survey.MySurveyTableActivity;
import com.garronor.privatedoctor.main.activity.FastReplyListActivity;
import com.garronor.privatedoctor.media.ImageFileInfo;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiPatientChatActivity extends ChatActivity implements PatientChatView {

    /**
     * The full set offered when no department is given; the clinic-plan entry appears only here.
     */
    private static final MoreType[] allMoreTypes = new MoreType[]{
            MoreType.MORE_TYPE_GALLERY,
            MoreType.MORE_TYPE_CAMERA,
            MoreType.MORE_TYPE_QUICK_REPLY,
            MoreType.MORE_SURVEY_TABLE,
            MoreType.MORE_TYPE_PATIENT_EDUCATION_RESOURCE,
            MoreType.MORE_TYPE_CLINIC_PLAN

    };

    /**
     * Offered when a department id is set; the same as the full set minus the clinic-plan entry.
     */
    private static final MoreType[] deptMoreTypes = new MoreType[]{
            MoreType.MORE_TYPE_GALLERY,
            MoreType.MORE_TYPE_CAMERA,
            MoreType.MORE_TYPE_QUICK_REPLY,
            MoreType.MORE_SURVEY_TABLE,
            MoreType.MORE_TYPE_PATIENT_EDUCATION_RESOURCE
    };

    private MultiPatientChatPresenter presenter;
    private long deptId;
    /**
     * Replaced by the chooser's "selected" result and passed to the survey and education screens
     * as the recipient list.
     */
    List<Long> patientIds = new ArrayList<>();

    @Override
    protected AbstractPresenter newPresenter() {
        // Creates and stores the presenter that onResume and the result handlers use.
        return initViews();
    }

    protected MultiPatientChatPresenter initViews() {
        presenter = new MultiPatientChatPresenter(this, this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chooser starts again on every resume while the presenter still reports false, in
        // WECHAT_ONLY mode with the current deptId.
        if (!presenter.isWechatBound()) {
            Intent intent = new Intent(this, PatientGroupChooseActivity.class);
            intent.putExtra("mode", PatientGroupChooseActivity.ChooseMode.WECHAT_ONLY);
            intent.putExtra("deptId", deptId);
            intent.putExtra("button_text", "下一步");
            startActivityForResult(intent, 513);
        }

        refreshChatLayout();

        // Only positive ids tint the bar; the default of -1, or 0, keeps the normal colour.
        if (deptId > 0) {
            findViewById(R.id.layout_actionbar).setBackgroundResource(R.color.dept_title_color);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initBase() {
        // -1 when absent; getMoreItems and onResume read this value, and a chooser result may
        // later replace it.
        deptId = getIntent().getLongExtra("deptId", -1);
    }

    @Override
    protected List<MoreType> getMoreItems() {
        // Example: launched with deptId 7, five entries are listed without clinic plan; launched
        // without the extra, deptId is -1 and all six are listed.
        return deptId != -1 ? Arrays.asList(deptMoreTypes) : Arrays.asList(allMoreTypes);
    }

    @Override
    protected void loadHistory() {
        // No history is fetched; the refresh indicator is just dismissed.
        hideRefreshing();
    }

    @Override
    protected ChatService.ChatType getChatType() {
        return null;
    }

    @Override
    protected ChatService.MessageUpdateListener getMessageUpdateListener() {
        return null;
    }

    @Override
    protected void onMessageSent(MessageViewModel message) {

    }

    @Override
    protected View createTitleView() {
        TextView view = new TextView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText(R.string.patient_multi_chat_title);
        return view;
    }

    @Override
    protected List<ChatAdapterItem> getMoreAdapters() {
        return null;
    }

    @Override
    protected void initAdapter(ChatAdapterItem adapter) {

    }

    @Override
    protected void onMessageAction(ChatMessageItem item) {
        ArrayList<String> pictures = new ArrayList<>();
        // The message content is used as a picture URL and opened as a one-item preview starting
        // at index 0.
        pictures.add(item.getMessage().getContent());
        PicturePreviewActivity.startWithUrlsAndMenu(this, 0, pictures, true);
    }

    @Override
    public void onAvatarClick(ChatMessageItem item) {
        startActivity(new Intent(this, DoctorInfoActivity.class));
    }

    @Override
    protected boolean isMoreButtonHidden() {
        return true;
    }

    @Override
    public void onMessageResend(ChatMessageItem item) {
        presenter.resendMessage(item.getMessage());
    }

    @Override
    public boolean onMoreItemClick(MoreType type) {
        boolean handled;
        switch (type) {
            // Clinic plan asks the presenter to load the plan; each other handled case opens a
            // screen whose reply comes back to onActivityResult under the request code given here.
            case MORE_TYPE_CLINIC_PLAN:
                ((MultiPatientChatPresenter) getPresenter()).loadClinicPlan();
                handled = true;
                break;
            case MORE_TYPE_QUICK_REPLY:
                startActivityForResult(new Intent(this, FastReplyListActivity.class), 516);
                handled = true;
                break;
            case MORE_SURVEY_TABLE:
                Intent surveyIntent = new Intent(this, MySurveyTableActivity.class);
                surveyIntent.putExtra("multiSend", true);
                // The current recipient ids and department travel with the multiSend flag to the
                // survey screen.
                surveyIntent.putExtra("patientIds", (Serializable) patientIds);
                surveyIntent.putExtra("departId", deptId);
                startActivityForResult(surveyIntent, 514);
                handled = true;
                break;
            case MORE_TYPE_PATIENT_EDUCATION_RESOURCE:
                Intent educationIntent = new Intent(this, EducationResourceActivity.class);
                educationIntent.putExtra("isMultiSend", true);
                educationIntent.putExtra("patientIds", (Serializable) patientIds);
                educationIntent.putExtra("departId", deptId);
                startActivityForResult(educationIntent, 515);
                handled = true;
                break;
            default:
                handled = super.onMoreItemClick(type);
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent closes the screen for 513 and is passed to the superclass otherwise.
        if (data == null) {
            if (requestCode == 513) {
                finish();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        // Non-OK results for codes other than 513, and OK results with unlisted codes, fall
        // through to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 513:
                    if (data.getBooleanExtra("cancel", false)) {
                        finish();
                    } else {
                        // These ids replace the earlier list, and the chooser's department
                        // replaces deptId, defaulting to -1 when absent.
                        patientIds = (List<Long>) data.getSerializableExtra("selected");
                        presenter.setPatientIds(patientIds);
                        presenter.setDeptId(data.getLongExtra("deptId", -1));
                        deptId = data.getLongExtra("deptId", -1);
                    }
                    return;
                case 514:
                    String surveyName = data.getStringExtra("surveyName");
                    // A blank survey name sends nothing. Otherwise the survey id replaces the
                    // ${surveyId} placeholder in the preview URL template, and the article is
                    // serialized to JSON with Gson and sent with 3 as the second argument.
                    if (!TextUtils.isEmpty(surveyName)) {
                        MessageArticle article = new MessageArticle();
                        article.setTitle(surveyName);
                        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));
                        article.setUrl(Constants.WebUrl.LOCAL_SURVEY_PREVIEW.replace("${surveyId}", data.getStringExtra("surveyId")));
                        article.setImageRes(R.drawable.icon_survey_table);
                        article.setSummary(getString(R.string.text_survey_introduce));
                        presenter.sendContent(GsonHelper.getGsonInstance().toJson(article), 3);
                    }
                    return;
                case 515:
                    // A null resource sends nothing; otherwise its title and link fill the
                    // article, with a summary naming the logged-in doctor, and it is sent the same
                    // way as a survey.
                    PatientEducationResourceViewModel viewModel = (PatientEducationResourceViewModel) data.getSerializableExtra("educationResource");
                    if (viewModel != null) {
                        MessageArticle article = new MessageArticle();
                        article.setTitle(viewModel.getTitle());
                        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));
                        article.setUrl(viewModel.getLink());
                        article.setImageRes(R.drawable.icon_education_res);
                        article.setSummary(ApplicationManager.getLoginUser().getName() + "医生向您分享了患教资料");
                        presenter.sendContent(GsonHelper.getGsonInstance().toJson(article), 3);
                    }
                    return;
                case 516:
                    String selectContent = data.getStringExtra(FastReplyListActivity.ExtraKey.FAST_REPLY_CONTENT.name());
                    // A null reply leaves the input box unchanged.
                    if (selectContent != null) {
                        setInputText(selectContent);
                    }
                    return;
                default:
                    break;
            }
        } else if (requestCode == 513) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showClinicPlanConfirm(String clinicPlan) {

        // A null or empty plan shows a dialog offering to set one; otherwise the plan is wrapped
        // in a fixed greeting after a newline and shown for confirmation, and
        // ClinicPlanSendListener receives that same text.
        if (clinicPlan == null || clinicPlan.length() == 0) {
            showConfirmDialog(getString(R.string.text_tips), getString(R.string.no_clinic_plan_exist_msg), getString(R.string.set_clinic_plan_btn), getString(R.string.cancel), new ClinicPlanSetListener(this));
        } else {
            String content = "您好！我的门诊时间是：" + "\n" + clinicPlan + "。";
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("你即将发送信息")//标题
                    .setMessage(content)
                    .setPositiveButton("发送", new ClinicPlanSendListener(this, content))
                    .setNegativeButton("取消", null)
                    .create();
            alertDialog.show();
        }
    }

    @Override
    public void sendImage(String url, int width, ImageFileInfo fileInfo) {
        // Forwards the URL and width to presenter.sendContent.
        presenter.sendContent(url, width);
    }

    @Override
    public void onUploadResult(int code, String content, int type) {
    }

    /**
     * A PatientMessage that also serves as a chat view model, shown as outgoing and without a name
     * label; its avatar holds whatever string the constructor or setAvatar supplies.
     */
    public static class AvatarTextMessage extends PatientMessage implements MessageViewModel, Previewable {

        private String avatar;

        /**
         * The second argument is stored as the avatar, not as a display name.
         */
        public AvatarTextMessage(BaseMessage message, String name) {
            super(message);
            avatar = name;
        }

        /**
         * Builds a bare message with the given content and type 7.
         */
        public AvatarTextMessage(String content) {
            setContent(content);
            setType(7);
        }

        @Override
        public boolean isReceive() {
            return false;
        }

        @Override
        public boolean isShowName() {
            return false;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Extras are not kept: getExtra always returns null and setExtra ignores its argument.
         */
        @Override
        public String getExtra() {
            return null;
        }

        @Override
        public void setExtra(String extra) {
        }

        /**
         * Copies type, content, sender, recipient, both statuses, creation time, deleted flag,
         * avatar and guid from another view model; the extra and any other fields are left as they
         * were.
         */
        @Override
        public void copy(MessageViewModel message) {
            setType(message.getType());
            setContent(message.getContent());
            setFrom(message.getFrom());
            setTo(message.getTo());
            setStatus(message.getStatus());
            setSendStatus(message.getSendStatus());
            setCreated(message.getCreated());
            setDeleted(message.isDeleted());
            setAvatar(message.getAvatar());
            setGuid(message.getGuid());
        }

    }
}
