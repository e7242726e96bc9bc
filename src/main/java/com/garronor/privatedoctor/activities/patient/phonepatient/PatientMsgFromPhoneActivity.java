/*
 * Shows one patient, chosen by the patientId extra: name, group, alias and nearest schedule
 * events. It has buttons to call, open the SMS template screen or open settings, plus a drop-down
 * menu for the case book, events, settings and a call. onCreate checks the id and builds the
 * managers. onResume re-queries everything through refreshData, so the screen is rebuilt each time
 * it returns to the foreground. The menu list is refilled with fresh counts each time it opens,
 * and the order in which items are added decides which handler each position runs. A
 * PatientPresenter is created with this activity as its callback; of those callbacks only
 * onSmsSent does anything here.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.event.ScheduleEventManager;
import com.garronor.doctor.provider.bll.patient.PatientGroupManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.bll.patient.casephoto.PatientCasePhotoManager;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.book.PatientCaseActivity;
import com.garronor.privatedoctor.activities.patient.info.PatientSetActivity;
import com.garronor.privatedoctor.activities.patient.phonepatient.adapter.PatientEventListAdapter;
import com.garronor.privatedoctor.activities.patient.phonepatient.smstemplate.SmsTemplateActivity;
import com.garronor.privatedoctor.adapter.menu.PopupMenuAdapter;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.customview.toast.ToastUtil;
import com.garronor.privatedoctor.main.activity.PhoneCallActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventDetailActivity;
import com.garronor.privatedoctor.main.activity.event.normal.ScheduleEventPerActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.view.NestedListView;
import com.wangjie.androidbucket.customviews.dropdownmenu.common.CommonDropMenu;
import com.landelin.hippo.utils.AppUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过电话接入的患者信息界面
 */
public class PatientMsgFromPhoneActivity extends BaseActivity implements PatientEventListAdapter.PatientEventListener, PatientMsgCallback, CommonDropMenu.ICommonDropMenu {

    public static final String TAG = PatientMsgFromPhoneActivity.class.getSimpleName();

    /**
     * Set by buildPresenter, which newPresenter calls.
     */
    PatientPresenter presenter;

    /*****患者信息content*****/
    private View infoView;
    private TextView nameView;
    private View groupView;
    private TextView groupText;
    private View descriptionView;
    private TextView descriptionText;
    private NestedListView scheduleEventList;

    private TextView titleView;
    private ImageButton menuButton;

    /******Manager*****/
    private ScheduleEventManager scheduleEventManager;
    private PatientCasePhotoManager casePhotoManager;
    private PatientManager patientManager;
    private PatientGroupManager groupManager;


    private CommonDropMenu<com.garronor.privatedoctor.media.PopupMenuItem> dropMenu;

    /**********Data Model********/
    private Patient patient;
    private List<ScheduleEvent> scheduleEvents = new ArrayList<>();
    /**
     * Read from the patientId extra. A value of -1 means the extra was absent.
     */
    long patientId;

    /**
     * 点击弹出的menu item
     */
    List<com.garronor.privatedoctor.media.PopupMenuItem> menuItems = new ArrayList<>();

    @Override
    protected AbstractPresenter newPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.patient_msg_from_phone);
        initViews();

        patientId = getIntent().getLongExtra("patientId", -1);

        // Calling finish() from onCreate makes the system skip onStart and onResume, so
        // refreshData never runs without the managers created in the else branch.
        if (-1 == patientId) {
            showToastMessage("无此患者信息");
            finish();
        } else {

            // 日程
            scheduleEventManager = new ScheduleEventManager();

            // casebook
            casePhotoManager = new PatientCasePhotoManager();

            groupManager = new PatientGroupManager();

            // These are the ids onClick handles. The menu button among them opens the drop-down.
            addOnClickListener(
                    R.id.patient_msg_from_phone_back_tv,
                    R.id.patient_msg_from_phone_call_view_id,
                    R.id.patient_msg_from_phone_check_review_in_sms_id,
                    R.id.patient_msg_from_phone_menu_ibtn,
                    R.id.patient_msg_from_phone_scan_in_weixin_btn_id,
                    R.id.patient_msg_from_phone_header_view_id
            );
        }
    }


    protected Presenter buildPresenter() {
        // Stores the presenter in the field as well as returning it, with this activity as its
        // PatientMsgCallback.
        return presenter = new PatientPresenter(this);
    }


    private void initViews() {
        scheduleEventList = (NestedListView) findViewById(R.id.patient_msg_from_phone_schedule_event_list_id);
        menuButton = (ImageButton) findViewById(R.id.patient_msg_from_phone_menu_ibtn);

        nameView = (TextView) findViewById(R.id.patient_msg_from_phone_name_tv);
        groupView = findViewById(R.id.patient_msg_from_phone_group_view_id);
        groupText = (TextView) findViewById(R.id.patient_msg_from_phone_group_txt_id);
        descriptionView = findViewById(R.id.patient_msg_from_phone_description_view_id);
        descriptionText = (TextView) findViewById(R.id.patient_msg_from_phone_description_txt_id);

        infoView = findViewById(R.id.patient_msg_from_phone_info_view_id);
        titleView = (TextView) findViewById(R.id.patient_msg_from_phone_title_tv);
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 患者信息
        patientManager = new PatientManager();
        // Re-queried on every resume rather than cached from onCreate, so the shown fields follow
        // the stored record.
        patient = patientManager.queryByPatientId(patientId);
        nameView.setText(patient.getDisplayName());
        titleView.setText(patient.getDisplayName());
        // Made visible first, then hidden again at the end only when group, alias and events are
        // all empty.
        infoView.setVisibility(View.VISIBLE);

        // 处理分组信息
        String groupName = null;
        // A failed group lookup is logged and treated like having no group, which hides the group
        // row instead of stopping the refresh.
        try {
            PatientGroupViewModel patientGroupViewModel = groupManager.queryPatientGroupByPatientId(patientId);
            if (patientGroupViewModel != null) {
                groupName = patientGroupViewModel.getGroupName();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        if (ABTextUtil.isEmpty(groupName)) {
            groupView.setVisibility(View.GONE);
        } else {
            groupView.setVisibility(View.VISIBLE);
            groupText.setText(groupName);
        }

        // 处理简述
        if (ABTextUtil.isEmpty(patient.getAlias())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionText.setText(patient.getAlias());
        }

        // 日程
        scheduleEvents = scheduleEventManager.findScheduleEventClosestByPatient(patientId, 2);
        PatientEventListAdapter patientEventListAdapter = new PatientEventListAdapter(
                this, scheduleEventList, scheduleEvents, this);

        scheduleEventList.setAdapter(patientEventListAdapter);

        // Example: no group, an empty alias and no events hide the whole info block, while any one
        // of the three keeps it shown.
        if (ABTextUtil.isEmpty(groupName) && ABTextUtil.isEmpty(patient.getAlias()) && ABTextUtil.isEmpty(scheduleEvents)) {
            infoView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patient_msg_from_phone_back_tv: {
                finish();
                break;
            }
            case R.id.patient_msg_from_phone_call_view_id: {
                callPatient();
                break;
            }
            case R.id.patient_msg_from_phone_check_review_in_sms_id: {
                Intent intent = new Intent(this, SmsTemplateActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                break;
            }
            case R.id.patient_msg_from_phone_header_view_id: {
                Intent intent = new Intent(this, PatientSetActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                break;
            }
            // Asks for confirmation first. What happens on confirm is up to CallConfirmListener,
            // which receives this activity.
            case R.id.patient_msg_from_phone_scan_in_weixin_btn_id: {

                // 确认发短信
                ConfirmDialog.create(this,
                        getString(R.string.text_tips),
                        getString(R.string.text_patient_msg_from_phone_hint_notify_by_sms_alert),
                        getString(R.string.sure),
                        getString(R.string.cancel),
                        new CallConfirmListener(this)).show();
                break;
            }
            case R.id.patient_msg_from_phone_menu_ibtn: {
                // Items are refilled before the menu is fetched, so on the first open the lazily
                // built adapter already sees them, and later opens get fresh counts.
                prepareMenuItems();
                // Places the popup half the screen width across and the menu button's height down.
                // On a 1080 px wide screen it sits at x 540, and getDropDownMenu sizes it 540
                // wide.
                getDropDownMenu().getPopupMenu().showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                        AppUtils.getDeviceWidth(this) / 2, menuButton.getHeight());
                break;
            }
            default:
                break;
        }
    }

    private CommonDropMenu getDropDownMenu() {
        // Built once on first use and then reused. It draws from menuItems, so later refills only
        // need notifyDataSetChanged.
        if (dropMenu == null) {
            dropMenu = CommonDropMenu.createCommonDropDownMenu(this, this, R.drawable.pop_blackground_right);
            dropMenu.setAdapter(new PopupMenuAdapter(this, menuItems));
            dropMenu.getPopupMenu().setWidth(AppUtils.getDeviceWidth(this) / 2);
        }
        return dropMenu;
    }

    public void prepareMenuItems() {
        menuItems.clear();
        // The add order here fixes the positions onDropDownMenuItemClick switches on: 0 case book,
        // 1 schedule events, 2 settings, 3 free call.
        menuItems.add(new com.garronor.privatedoctor.media.PopupMenuItem()
                .setTitle(getString(R.string.casebook))
                .setIconRes(R.drawable.icon_patient_case)
                .setCount(casePhotoManager.findPateintCasePhotosByScope(
                        patientId, 0L, Long.MAX_VALUE, true, -1).size()));

        // Each count is a full query run every time the menu opens. The settings and call items
        // carry no count.
        menuItems.add(new com.garronor.privatedoctor.media.PopupMenuItem()
                .setTitle(getString(R.string.text_schedule_event))
                .setIconRes(R.drawable.icon_patient_event).setCount(scheduleEventManager.findScheduleEventsByPatientId(patientId, -1).size()));

        menuItems.add(new com.garronor.privatedoctor.media.PopupMenuItem()
                .setTitle(getString(R.string.setting))
                .setIconRes(R.drawable.icon_patient_setting));

        menuItems.add(new com.garronor.privatedoctor.media.PopupMenuItem()
                .setTitle(getString(R.string.text_phone_call_free))
                .setIconRes(R.drawable.icon_patient_phone_call));

        // Skipped on the first open, because the menu and its adapter do not exist yet.
        if (dropMenu != null) {
            dropMenu.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // These positions must stay in step with the add order in prepareMenuItems.
        switch (position) {
            case 0: {
                // case book
                Intent intent = new Intent(this, PatientCaseActivity.class);
                intent.putExtra(PatientCaseActivity.CaseExtraKey.PATIENT_ID.name(), patientId);
                startActivity(intent);
                break;
            }
            case 1: {
                // schedule event
                Intent intent = new Intent(this, ScheduleEventPerActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                break;
            }
            case 2: {
                // settings
                Intent intent = new Intent(this, PatientSetActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                break;
            }
            case 3: {
                // call patient
                callPatient();
            }
            default:
                break;
        }
        // Runs after any item, closing the menu whether or not the item opened another screen.
        getDropDownMenu().getPopupMenu().dismiss();
    }

    /**
     * Shared by the call button and the menu's call item. The id goes under PhoneCallActivity's
     * own extra key, not under patientId.
     */
    private void callPatient() {
        Intent intent = new Intent(this, PhoneCallActivity.class);
        intent.putExtra(PhoneCallActivity.ExtraKey.PATIENT_ID.name(), patientId);
        startActivity(intent);
    }

    @Override
    public void onDataLoaded(PatientViewModel patient, List<MessageViewModel> patientMessages, List<ScheduleEvent> scheduleEvents, PhoneConsult consult, PatientGroup group) {
    }

    @Override
    public void onSmsSent() {
        // 发短信成功
        ToastUtil.show(this, getString(R.string.text_patient_msg_from_phone_hint_notify_by_sms_success),
                R.drawable.dialog_toast_tick);
    }

    @Override
    public void onScheduleEventClick(int position) {

        // The position comes from the adapter and indexes the list refreshData last gave it. An
        // empty list starts nothing.
        if (!ABTextUtil.isEmpty(scheduleEvents)) {
            Intent intent = new Intent(this, ScheduleEventDetailActivity.class);
            intent.putExtra("eventId", scheduleEvents.get(position).getEventId());
            intent.putExtra("patientId", patientId);
            startActivity(intent);
        }
    }

}
