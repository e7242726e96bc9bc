/*
 * Screen for viewing and editing one department: its logo, name, serial, expertise, approval mode,
 * member grid, and a banner for the latest join request. onCreate builds the views, then asks the
 * presenter for the department; onGetDepatrInfo fills the header and asks for the crew count and a
 * network query, and ongetDepartCrewCount picks how the member list is loaded into
 * onGetDepartDoctorViewModles. Name, introduction and logo edits, and member removals made in edit
 * mode, are held locally in departmentInfo, doctorNewPath, isModified and deleteIds until
 * syncModify sends them through the presenter. Members added from the friend picker, approval-mode
 * changes, and dismiss or quit requests go to the presenter at once. isDirector, set by
 * onGetIsLoginDoctorDirector, selects dismiss or quit, checkbox or plain text for approval, and
 * whether the delete tile is added. Websocket packets for crew or info trigger reloads.
 */
package com.garronor.privatedoctor.activities.department.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.activities.department.doctorrequest.DepartDoctorRequestListActivity;
import com.garronor.privatedoctor.activities.doctor.add.serial.ViewDoctorInfoActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.ui.controls.camera.CameraActivity;
import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.NestedGridView;
import com.landelin.hippo.view.SheetDialog;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 科室管理
 */
public class DepartManagerActivity extends BaseActivity implements DepartManagerAdapter.OnDepartCrewItemClickListener, DepartManagerViewer {

    /**
     * Extra name sent to the form screen; onNewIntent reads it back to tell whether the returned
     * text is the introduction or the name.
     */
    public static final String REQUEST_KEY = "request_key";//请求码标识
    /**
     * The two values carried under REQUEST_KEY; onNewIntent switches on them.
     */
    public static final int REQUEST_INTRODUCE = 18;//科室简介请求码
    public static final int REQUEST_NAME = 19;//科室名称请求码
    /**
     * Passed as VALIDATE_LENGTH_LIMIT to the form screen: 30 for the name, 200 for the
     * introduction.
     */
    public static final int LENGTH_LIMIT_NAME = 30;
    public static final int LENGTH_LIMIT_INTRO = 200;

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; the three values
     * are distinct so each result reaches its own branch.
     */
    public static final int REQUEST_CODE_CAMERA = 4097;
    public static final int CHOOSE_FRIEND_CODE = 21;
    public static final int PHOTO_REQUEST_GALLERY = 22;

    /**
     * 是否是科室管理员
     */
    private boolean isDirector = false;

    /**
     * 是否修改了内容
     */
    private boolean isModified;

    /**
     * 医生新照片路径
     */
    private String doctorNewPath;

    /**
     * Presenter
     */
    private DepartManagerPresenter departManagerPresenter;

    /**
     * 科室
     */
    private DepartmentInfo departmentInfo;

    /**
     * 科室医生状态View
     */
    private List<DepartDoctorViewModel> departDoctorViewModels = new ArrayList<>();

    /**
     * 选中好友列表
     */
    private List<Long> selectedIds = new ArrayList<>();

    /**
     * 要删除的id列表
     */
    private List<Long> deleteIds = new ArrayList<>();

    /**
     * 原科室所有医生的id
     */
    private List<Long> originDepartDoctorIds = new ArrayList<>();

    /**
     * xml
     */
    private View actionBarView, requestDdpartDoctorsView;
    private CheckBox needApproveCb;//审核模式
    private NestedGridView doctorsGridView;//医生gridview
    private ImageView departLogoIv;//科室图标
    private TextView departNameTv, departSerialTv, departExperitise, titleTv, departSaveTv, requestBadeg, needApproveTv,
        requestLastedDoctorName;//科室名、编号、简介、科室标题、修改保存、待申请医生数量、科室审核状态显示、最新加入科室医生
    private Button dismissDepartBtn;//解散科室

    /**
     * adapter
     */
    private DepartManagerAdapter departManagerAdapter;

    /**
     * P层广播事件，刷新
     * @param xrStanza
     * @param packets
     */
    @XRWSEvent(stanza = {XRStanza.DEPT_CREW, XRStanza.DEPT_INFO})
    private void onPackets(XRStanza xrStanza, List<XRPacket> packets) {
        // Both stanzas first re-query director status and the latest join request. A crew packet
        // then reloads the member list. An info packet reloads the department, and that cascades
        // through onGetDepatrInfo into the crew count and the network query.
        refreshAllData();
        switch (xrStanza) {
            case DEPT_CREW: departManagerPresenter.getDepartDoctors(); return;
            case DEPT_INFO: departManagerPresenter.getDepartInfo(); return;
            default: return;
        }
    }

    @Override
    protected Presenter newPresenter() {
        // Kept in a typed field because the other methods call DepartManagerPresenter methods that
        // the Presenter return type does not expose.
        departManagerPresenter = new DepartManagerPresenter(this);
        return departManagerPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before any presenter request, because every callback writes
        // into these fields.
        init();
        departManagerPresenter.getDepartInfo();
        refreshAllData();
    }

    /**
     * Director status and the latest request are also refetched on each websocket packet; onResume
     * refreshes only the request banner.
     */
    private void refreshAllData() {
        departManagerPresenter.isLoginDoctorDirector();
        departManagerPresenter.getLastedRequestDepartDoctor();
    }

    private void init() {
        setContentView(R.layout.depart_manager);
        doctorsGridView = (NestedGridView) findViewById(R.id.depart_manager_gv_id);
        departLogoIv = (ImageView) findViewById(R.id.depart_manager_depart_logo_iv_id);
        needApproveTv = (TextView) findViewById(R.id.tv_depart_is_approve);
        departNameTv = (TextView) findViewById(R.id.depart_manager_depart_name_tv_id);
        departSerialTv = (TextView) findViewById(R.id.depart_manager_depart_serial_tv_id);
        departExperitise = (TextView) findViewById(R.id.depart_manager_depart_experitise_tv_id);
        departSaveTv = (TextView) findViewById(R.id.actionbar_common_backable_right_tv);
        needApproveCb = (CheckBox) findViewById(R.id.depart_manager_depart_need_approve_cb_id);
        dismissDepartBtn = (Button) findViewById(R.id.depart_manager_dismiss_depart_btn_id);
        titleTv = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        requestBadeg = (TextView) findViewById(R.id.depart_manager_doctor_request_badge_tv_id);
        actionBarView = findViewById(R.id.actionbar_common_backable_view);
        requestDdpartDoctorsView = findViewById(R.id.depart_manager_request_doctor_layout_id);
        requestLastedDoctorName = (TextView) findViewById(R.id.depart_manager_doctor_request_doctor_name_tv_id);

        findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);
        actionBarView.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        titleTv.setText("科室管理");
        departSaveTv.setVisibility(View.VISIBLE);
        departSaveTv.setText("保存");
        // The activity is passed as both arguments; it implements the adapter's item-click
        // listener, so taps on tiles come back to onItemClick.
        departManagerAdapter = new DepartManagerAdapter(this, this);
        doctorsGridView.setAdapter(departManagerAdapter);
        // Hidden until onLastedGetRequestDepartDoctor reports a doctor with a contact.
        requestDdpartDoctorsView.setVisibility(View.GONE);
        // The placeholder tiles must exist before the first member list arrives, because
        // onGetDepartDoctorViewModles appends them.
        initAddAndDelete();
        addOnClickListener(R.id.depart_manager_dismiss_depart_btn_id, R.id.actionbar_common_backable_left_tv, R.id.depart_manager_request_doctor_layout_id,
                R.id.depart_manager_need_patient_approve_layout_id, R.id.depart_manager_depart_need_approve_cb_id,
                R.id.actionbar_common_backable_right_tv, R.id.rl_depart_logo, R.id.rl_depart_name, R.id.rl_depart_experitise, R.id.rl_depart_address);
    }

    /**
     * Builds the two placeholder tiles appended after the real members. They are told apart from
     * members only by the thumbnail strings "add" and "close", which onItemClick compares before
     * doing any id lookup.
     */
    private void initAddAndDelete() {
        addModel = new DepartDoctorViewModel();
        DoctorContact doctorContact = new DoctorContact();
        doctorContact.setThumbnail("add");
        addModel.setDoctorContact(doctorContact);
        addModel.setIsEditable(true);

        deleteModel = new DepartDoctorViewModel();
        DoctorContact doctorContact2 = new DoctorContact();
        doctorContact2.setThumbnail("close");
        deleteModel.setDoctorContact(doctorContact2);
        deleteModel.setIsEditable(true);
    }

    /**
     * 添加与删除
     */
    private DepartDoctorViewModel addModel;
    private DepartDoctorViewModel deleteModel;

    /**
     * 获得科室信息完成
     * @param department
     */
    @Override
    public void onGetDepatrInfo(DepartmentInfo department) {
        // A null result means the department does not exist, so the screen shows a toast and
        // closes instead of rendering empty fields.
        if (department == null) {
            showToastMessage("科室不存在!");
            finish();
            return;
        }
        this.departmentInfo = department;
        // The logo is only loaded when a thumbnail is set; otherwise the image view keeps its
        // layout default. The oval transform makes it round, and default_head is shown while
        // loading and on error.
        if (!ValueUtils.isEmpty(department.getThumbnail())) {
            Picasso.with(this).load(department.getThumbnail()).placeholder(R.drawable.default_head).error(R.drawable.default_head).transform(
                    new RoundedTransformationBuilder().oval(true).build()).into(departLogoIv);;
        }
        departNameTv.setText(department.getName());
        departSerialTv.setText(department.getSerial());
        departExperitise.setText(department.getExpertise());
        // Both widgets reflect the same flag; onGetIsLoginDoctorDirector shows the checkbox to a
        // director and the on/off text to everyone else.
        needApproveCb.setChecked(department.isNeedApprove());
        needApproveTv.setText(department.isNeedApprove() ? "开启" : "关闭");
        // The count's callback decides how members are loaded. The network query is also started
        // here with the same department id.
        departManagerPresenter.getDepartCrewCount(department.getId());
        departManagerPresenter.queryDoctorsFromNetWork(department.getId());
    }

    /**
     * 获得是否为科室管理员完成
     * @param isDirector
     */
    @Override
    public void onGetIsLoginDoctorDirector(Boolean isDirector) {
        // A single button serves both roles. Only its label changes here, and onClick and
        // dismissOrQuitDepartment read isDirector to pick the action.
        dismissDepartBtn.setVisibility(View.VISIBLE);
        this.isDirector = isDirector;
        if (isDirector) {
            dismissDepartBtn.setText(R.string.depart_dismiss);
            needApproveTv.setVisibility(View.GONE);
            needApproveCb.setVisibility(View.VISIBLE);
        } else {
            dismissDepartBtn.setText(R.string.depart_quit);
            needApproveCb.setVisibility(View.GONE);
            needApproveTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取科室所有医生列表完成
     * @param list
     */
    @Override
    public void onGetDepartDoctorViewModles(List<DepartDoctorViewModel> list) {
        // A null or empty list is ignored, so the grid and title keep whatever they showed before.
        if (ValueUtils.isEmpty(list)) {
            return;
        }
        departDoctorViewModels.clear();
        departDoctorViewModels.addAll(list);
        // Original member ids are taken before the placeholder tiles are appended. onItemClick
        // uses them to queue a server-side delete only for members the department already had.
        originDepartDoctorIds = departManagerPresenter.getAllIdList(departDoctorViewModels);
        // The tiles appended depend on isDirector at the moment the list arrives: directors get
        // add and delete, others only add.
        if (isDirector) {
            departDoctorViewModels.add(addModel);
            departDoctorViewModels.add(deleteModel);
        } else {
            departDoctorViewModels.add(addModel);
        }
        departManagerAdapter.setData(departDoctorViewModels);
        if (isDirector) {
            // The count excludes the placeholder tiles. For example, 5 members plus 2 tiles gives
            // size 7, and the title reads 科室管理(5); for a non-director, 5 members plus 1 tile also
            // shows 5.
            titleTv.setText("科室管理(" + (departDoctorViewModels.size() - 2) + ")");
        } else {
            titleTv.setText("科室管理(" + (departDoctorViewModels.size() - 1) + ")");
        }
    }

    /**
     * 获取最新待申请医生完成
     * @param departDoctorViewModel
     */
    @Override
    public void onLastedGetRequestDepartDoctor(DepartDoctorViewModel departDoctorViewModel) {
        // The banner is hidden when there is no pending doctor or the doctor has no contact, since
        // the name comes from the contact.
        if (departDoctorViewModel == null || departDoctorViewModel.getDoctorContact() == null) {
            requestDdpartDoctorsView.setVisibility(View.GONE);
        } else {
            requestDdpartDoctorsView.setVisibility(View.VISIBLE);
            requestLastedDoctorName.setText(departDoctorViewModel.getDoctorContact().getName() + "医生请求进入科室");
        }
    }

    /**
     * 获取申请医生数量完成
     * @param num
     */
    @Override
    public void onGetRequestDepartDoctorNum(int num) {
        // Counts from 1 to 99 are shown as the number, and 100 or more are shown as "99+" (for
        // example, 150 shows "99+"). Zero or less hides the badge.
        if (num > 0) {
            requestBadeg.setVisibility(View.VISIBLE);
            if (num < 100) {
                requestBadeg.setText(num + "");
            } else {
                requestBadeg.setText("99+");
            }
        } else {
            requestBadeg.setVisibility(View.GONE);
        }
    }

    /**
     * 修改审核模式完成
     * @param mode
     */
    @Override
    public void onChangeApproveMode(boolean mode) {
        // Sets the checkbox to the mode the presenter reports after the change.
        needApproveCb.setChecked(mode);
    }

    /**
     * 解散科室或退出科室
     */
    @Override
    public void onDepartQuitOrDismissSuccess() {
        finish();
    }

    /**
     * 保存科室信息
     */
    @Override
    public void onMotifyInfoSuccess() {
        finish();
    }

    /**
     * A positive count loads the members through getDepartDoctors; a count of zero asks
     * queryDoctorsFromNetWork for this department. Either path ends in
     * onGetDepartDoctorViewModles.
     */
    @Override
    public void ongetDepartCrewCount(Long count) {
        if (count > 0l) {
            departManagerPresenter.getDepartDoctors();
        } else {
            departManagerPresenter.queryDoctorsFromNetWork(departmentInfo.getId());
        }
    }

    @Override
    public void onErrorHandler() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv: {
                // Unsaved name, introduction or logo edits, or queued removals, raise a prompt.
                // Save runs syncModify, which closes the screen through onMotifyInfoSuccess; quit
                // discards the local changes.
                if (isModified || !ValueUtils.isEmpty(deleteIds)) {
                    DialogHelper.createDialog(DepartManagerActivity.this, "提醒", "修改的科室信息还未保存，是否保存？",
                            getString(R.string.save),
                            getString(R.string.quit),
                            new DialogHelper.OnButtonClickListener() {
                                @Override
                                public void onRightBtnClick(View v) {
                                    super.onRightBtnClick(v);
                                    syncModify();
                                }

                                @Override
                                public void onLeftBtnClick(View v) {
                                    super.onLeftBtnClick(v);
                                    finish();
                                }
                            }
                    ).show();
                } else {
                    finish();
                }
                break;
            }
            case R.id.actionbar_common_backable_right_tv: {
                syncModify();
                break;
            }
            case R.id.depart_manager_request_doctor_layout_id: {
                startActivity(new Intent(this, DepartDoctorRequestListActivity.class));
                break;
            }
            case R.id.rl_depart_logo: {
                choosePicture();
                break;
            }
            case R.id.rl_depart_name: {
                // Name editing needs the loaded department for its initial value and id; the other
                // edit helpers make the same check themselves.
                if (departmentInfo == null) {
                    return;
                }
                setDoctorName();
                break;
            }
            case R.id.rl_depart_experitise: {
                setIntroduce();
                break;
            }
            case R.id.rl_depart_address: {
                setDetialAddress();
                break;
            }
            // There is no break here, so after a director taps the row and the checkbox flips,
            // control falls into the next case and sends the new state. A tap on the checkbox
            // itself has already been toggled by the widget, so that case only sends it.
            case R.id.depart_manager_need_patient_approve_layout_id: {
                if (isDirector) {
                    needApproveCb.setChecked(!needApproveCb.isChecked());
                }
            }
            case R.id.depart_manager_depart_need_approve_cb_id: {
                if (isDirector) {
                    // Non-directors can neither change nor send the mode.
                    departManagerPresenter.modifyDepartmentNeedApproveMode(departmentInfo.getId(), needApproveCb.isChecked());
                }
                break;
            }
            case R.id.depart_manager_dismiss_depart_btn_id: {
                dismissOrQuitDepartment();
                break;
            }
            default: break;
        }
    }

    /**
     * The message and action both follow isDirector. Confirming is ignored until the department is
     * loaded, and success closes the screen through onDepartQuitOrDismissSuccess.
     */
    private void dismissOrQuitDepartment() {
        DialogHelper.createDialog(this, null,
                isDirector ? getString(R.string.dismiss_depart_remind) : getString(R.string.quit_depart_remind),
                getString(R.string.sure),
                getString(R.string.cancel), new DialogHelper.OnButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View v) {
                        if (departmentInfo == null) {
                            return;
                        }
                        if(isDirector){
                            departManagerPresenter.dismissDepartment(departmentInfo.getId());
                        }else{
                            departManagerPresenter.quitDepartment(departmentInfo.getId());
                        }
                    }
                }).show();
    }

    /**
     * AdapterView item 点击事件
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // position indexes departDoctorViewModels, the same list handed to the adapter, including
        // the placeholder tiles at the end.
        DepartDoctorViewModel doctorViewModel = departDoctorViewModels.get(position);
        if ("add".equals(doctorViewModel.getDoctorContact().getThumbnail())) {
            Intent intent = new Intent(this, FriendChooseActivity.class);
            intent.putExtra("title", "添加医生");
            intent.putExtra("button_text", "加入科室");
            intent.putExtra("is_show_group", false);
            intent.putExtra("mode", false);
            intent.putExtra("isDept", true);
            // The ids of the currently shown members are sent as "options". Members already
            // removed in edit mode are no longer in this list.
            intent.putExtra("options", (Serializable) departManagerPresenter.getAllIdList(departDoctorViewModels));
            startActivityForResult(intent, CHOOSE_FRIEND_CODE);
        } else if("close".equals(doctorViewModel.getDoctorContact().getThumbnail())) {
            // The delete tile only toggles edit mode; it never touches the list.
            departManagerAdapter.setIsEdit(!departManagerAdapter.isEdit());
            return;
        } else {
            // In edit mode, a tap removes the member from the grid at once. Only an id present in
            // originDepartDoctorIds is queued in deleteIds for syncModify; for example, an
            // original member with crew id 42 adds 42.
            if (departManagerAdapter.isEdit()) {
                long id = getDoctorId(doctorViewModel);
                if (originDepartDoctorIds.contains(id)) {
                    deleteIds.add(id);
                }
                departDoctorViewModels.remove(doctorViewModel);
                departManagerAdapter.setData(departDoctorViewModels);
            } else {
                toParticipantInfo(getDoctorId(doctorViewModel));
            }
        }
    }

    /**
     * The crew id is preferred, and the contact's login id is used when the crew id is null.
     */
    private long getDoctorId(DepartDoctorViewModel doctorViewModel) {
        return doctorViewModel.getCrewId() == null ? doctorViewModel.getDoctorContact().getLoginId() : doctorViewModel.getCrewId();
    }

    /**
     * 跳转到科室成员详情界面
     * @param id
     */
    private void toParticipantInfo(long id) {
        if (departmentInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ViewDoctorInfoActivity.class);
        intent.setData(Uri.parse(String.format("xr://doctor/%d", id)));
        intent.putExtra("departId", departmentInfo.getId());
        startActivity(intent);
    }

    /**
     * 同步更改
     */
    private void syncModify() {
        // Nothing is sent until the department is loaded, since every request needs its id.
        if (departmentInfo == null) {
            return;
        }
        // Queued removals are sent only by a director. Both presenter calls receive the same id
        // list.
        if (isDirector && !ValueUtils.isEmpty(deleteIds)) {
            departManagerPresenter.deleteDoctorsFromDepart(departmentInfo.getId(), deleteIds);
            departManagerPresenter.updateDelete(departmentInfo.getId(), deleteIds);
        }
        // Always called, even with no changes: doctorNewPath is null if the logo was not replaced,
        // and isModified tells the presenter whether anything was edited.
        departManagerPresenter.modifyDepartInfo(departmentInfo.getName(), departmentInfo.getExpertise(), doctorNewPath, isModified);
    }

    /**
     * 设置详细地址
     */
    public void setDetialAddress() {
        if (departmentInfo == null) {
            return;
        }
        // Address editing is a web page given the department id; no result comes back to this
        // screen.
        WebCommonActivity.newBuilder(this, "/page/account/info/address")
                        .setTitle(R.string.edit_detial_address)
                        .setDeptId(departmentInfo.getId())
                        .start();;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the join-request banner each time the screen returns to the foreground, for
        // example after leaving the request list.
        departManagerPresenter.getLastedRequestDepartDoctor();
    }

    /**
     * 设置简介
     */
    public void setIntroduce() {
        if (departmentInfo == null) {
            return;
        }

        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), false);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), getString(R.string.intro));
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.HINT_FORM.name(), getString(R.string.text_hint_form_introduce));
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name(),
                departmentInfo.getExpertise());
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.VALIDATE_LENGTH_LIMIT.name(), LENGTH_LIMIT_INTRO);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FROM_SINGLE_TASK.name(), true);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.DEPART_ID.name(), departmentInfo.getId());
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.SINGLE_TASK_ACTIVITY_NAME.name(), DepartManagerActivity.class.getName());
        intent.putExtra(DepartManagerActivity.REQUEST_KEY, DepartManagerActivity.REQUEST_INTRODUCE);
        startActivity(intent);
    }

    /**
     * 设置名称
     */
    public void setDoctorName() {
        if (departmentInfo == null) {
            return;
        }

        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), true);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), getString(R.string.name));
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.HINT_FORM.name(), getString(R.string.text_hint_form_name));
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name(),
                departmentInfo.getName());
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.VALIDATE_LENGTH_LIMIT.name(), LENGTH_LIMIT_NAME);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FROM_SINGLE_TASK.name(), true);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.DEPART_ID.name(), departmentInfo.getId());
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.SINGLE_TASK_ACTIVITY_NAME.name(), DepartManagerActivity.class.getName());
        intent.putExtra(DepartManagerActivity.REQUEST_KEY, DepartManagerActivity.REQUEST_NAME);
        startActivity(intent);
    }

    // 选择相册
    String[] choosePhotoItems;
    /**
     * The items and the dialog are created on first use and reused on later taps.
     */
    Dialog choosePhotoDialog;
    public void choosePicture() {
        if (choosePhotoItems == null)
            choosePhotoItems = getResources().getStringArray(R.array.choose_photo_array);

        if (choosePhotoDialog == null) {
            choosePhotoDialog = SheetDialog.createVerticalMenu(this, 0, getResources().getString(R.string.text_choose), getResources()
                    .getString(R.string.cancel), choosePhotoItems, new SheetDialog.OnVertMenuItemClickListener() {
                @Override
                public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choosePhotoDialog.dismiss();

                    // Position 0 opens the camera and position 1 opens the gallery picker,
                    // following the order of choose_photo_array; any other position does nothing.
                    switch (position) {
                        case 0:
                            startCamera();
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        choosePhotoDialog.show();
    }

    private void startCamera() {
        startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so no branch runs without a successful return.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                onPictureTaken(data);
                break;
            case CHOOSE_FRIEND_CODE:
                selectedIds.clear();
                // The picker returns the chosen ids under "value". Additions go straight to the
                // presenter rather than waiting for save, and only when something was chosen and
                // the department is loaded.
                selectedIds.addAll((List)data.getSerializableExtra("value"));
                if (!ValueUtils.isEmpty(selectedIds) && departmentInfo != null) {
                    departManagerPresenter.addFriendToDepart(departmentInfo.getId(), selectedIds);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                Uri uri = data.getData();
                if (uri == null) {
                    break;
                }

                // The picked URI is resolved to a local file; if that fails, a toast is shown and
                // no state changes.
                File path = FileUtils.uri2FileInteral(DepartManagerActivity.this, uri);
                if (path != null) {
                    doctorNewPath = path.getPath();
                    if (departmentInfo != null) {
                        departmentInfo.setThumbnail(doctorNewPath);
                    }
                    isModified = true;
                    // The preview is a downscaled 150x150 bitmap. The full path is kept in
                    // doctorNewPath for upload on save.
                    departLogoIv.setImageBitmap(ImageUtils.getSmallBitmap(path.getPath(), 150, 150));
                } else {
                    ToastSingle.showToast(DepartManagerActivity.this,
                            getString(R.string.doctor_info_cannot_find_gallery_error_msg));
                }
                break;
        }
    }

    private void onPictureTaken(Intent data) {
        // The camera screen hands back its file path under "OUT_PUT_FILE_PATH". The path is stored
        // for upload and, once loaded, on the local department copy.
        doctorNewPath = data.getStringExtra("OUT_PUT_FILE_PATH");
        if (departmentInfo != null) {
            departmentInfo.setThumbnail(doctorNewPath);
        }
        isModified = true;
        // Marks the info as modified, so both back-navigation and save treat the new logo as
        // pending. The preview is 200x200 at quality 90.
        departLogoIv.setImageBitmap(ImageUtils.getSmallBitmapQuality(doctorNewPath, 200, 200, 90));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The default of -1 matches neither case, so intents without REQUEST_KEY are ignored.
        int requestKey = intent.getIntExtra(REQUEST_KEY, -1);
        switch (requestKey) {
            case REQUEST_INTRODUCE:
                String introduce = intent.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
                // Only the local copy and the label change here; the new text reaches the server
                // when syncModify calls modifyDepartInfo with departmentInfo's name and expertise.
                departmentInfo.setExpertise(introduce);
                isModified = true;
                departExperitise.setText(introduce);
                break;
            case REQUEST_NAME:
                String name = intent.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
                departmentInfo.setName(name);
                isModified = true;
                departNameTv.setText(name);
                break;
        }
    }

}
