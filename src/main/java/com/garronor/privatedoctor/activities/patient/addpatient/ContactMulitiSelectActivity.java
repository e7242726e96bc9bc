/*
 * Shows a multi-select list of phone contacts for importing as patients. The presenter loads
 * contacts only after the contacts permission is granted, and they appear grouped in a pinned
 * expandable list with a letter index bar. Each tap toggles one contact, keeping addedPatient,
 * selectNum and the action-bar count in step. Confirming sends the selection as JSON, together
 * with the department id, to the presenter, and onBatchAdd reports the outcome and closes the
 * screen.
 */
package com.garronor.privatedoctor.activities.patient.addpatient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.addpatient.Adapter.ContactMulitiSelectPinyinAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.entities.PatientBatchAdd;
import com.garronor.privatedoctor.entities.SysContact;
import com.garronor.privatedoctor.entities.SysSortContact;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ContactMulitiSelectActivity extends BaseActivity implements ContactMulitiSelectPinyinAdapter.OnContactClickListener, ContactMulitiSelectViewer {

    public static final String TAG = "ContactMulitiSelectActivity";

    /**
     * Intent extra key for the department id. When the extra is absent, mDeptId stays 0.
     */
    public static final String PARAMS_DEPT_ID = "deptId";

    private PinnedExpandableListView contactLv;
    private AssortView assortView;
    private TextView actionBarLeftTv, actionBarTitle, actionBarRightTv;
    private ContactMulitiSelectPinyinAdapter<SysContact> adapter;
    private ContactMulitiSelectPresenter presenter;

    private long mDeptId;
    /**
     * Number of contacts currently selected. It is substituted for the "${upCount}" placeholder in
     * the action-bar text and the confirm dialog.
     */
    private int selectNum = 0;
    /**
     * Letter groups shown by the list, filled by onGetContacts and searched by the index bar.
     */
    private List<SysSortContact> contacts = new ArrayList<>();
    private List<PatientBatchAdd> addedPatient = new ArrayList<>(); // 选择的联系人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_contact_select);
        // Views must be bound here before initView sets their text and listeners below.
        initViews();

        // 提取intent包含的参数
        Intent intent = getIntent();
        if (intent != null) {
            mDeptId = intent.getLongExtra(PARAMS_DEPT_ID, 0L);
        }

        initView();
        // Contacts are not loaded here; loading waits for the permission result in
        // onRequestPermissionsResult.
        PermissionChecker.requestContact(this);

        addOnClickListener(R.id.actionbar_common_contact_select_left_tv, R.id.actionbar_common_contact_select_right_tv);
    }

    @Override
    protected Presenter newPresenter() {
        // Keeps the instance in the field as well as returning it, because onClick and
        // onRequestPermissionsResult call it directly.
        return presenter = new ContactMulitiSelectPresenter(this);
    }

    /**
     * 初始View
     */
    private void initViews() {
        contactLv = (PinnedExpandableListView) findViewById(R.id.common_contact_select_lv);
        assortView = (AssortView) findViewById(R.id.common_contact_select_assort);
        actionBarLeftTv = (TextView) findViewById(R.id.actionbar_common_contact_select_left_tv);
        actionBarTitle = (TextView) findViewById(R.id.actionbar_common_contact_select_title);
        actionBarRightTv = (TextView) findViewById(R.id.actionbar_common_contact_select_right_tv);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 初始化title
        actionBarLeftTv.setText(R.string.cancel);
        actionBarLeftTv.setBackgroundResource(0);
        actionBarTitle.setText(R.string.add_patient_title);
        actionBarRightTv.setVisibility(View.VISIBLE);
        // Starts at "0" because selectNum is 0 when the screen opens, and onChildItemClick
        // rewrites the text after each toggle.
        actionBarRightTv.setText(getString(R.string.add_patient_actionbar_right_tv).replace("${upCount}", "" + selectNum));

        // 设置列表和右侧滑动导航
        setListView();
        assortView.setOnTouchAssortListener(getWindow().getDecorView(), getOnTouch());
    }

    /**
     * Jumps the list to the first group whose name equals the touched letter. With groups ["A",
     * "C"], touching "C" selects group 1; touching "B" matches nothing, and the list does not
     * move.
     */
    public AssortView.OnTouchAssortListener getOnTouch() {
        return new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String letter) {
                if (ValueUtils.isEmpty(contacts)) {
                    return;
                }
                int position = -1;
                for (int i=0; i<contacts.size(); i++) {
                    if (letter.equals(contacts.get(i).getName())) {
                        position = i;
                        break;
                    }
                }

                if (position != -1) {
                    contactLv.setSelectedGroup(position);
                }
            }
        };
    }

    /**
     * 设置联系人列表
     */
    private void setListView() {
        adapter = new ContactMulitiSelectPinyinAdapter<SysContact>(ContactMulitiSelectActivity.this, contacts, contactLv, this);
        contactLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_contact_select_left_tv:
                finish();
                break;
            case R.id.actionbar_common_contact_select_right_tv:
                // Asks for confirmation with the current count. Only the right button submits: it
                // serializes addedPatient with Gson and sends it together with mDeptId, which is 0
                // when no department was passed in.
                DialogHelper.createDialog(ContactMulitiSelectActivity.this, null, getString(R.string.add_patient_remind_str).replace("${upCount}", "" + selectNum), "确定", "取消", new DialogHelper.OnButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View view) {
                        super.onRightBtnClick(view);
                        presenter.addBatchPatient(new Gson().toJson(addedPatient), mDeptId);
                    }

                    @Override
                    public void onLeftBtnClick(View view) {
                        super.onLeftBtnClick(view);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onGetContacts(List<SysSortContact> sysSortContacts) {
        contacts.clear();
        contacts.addAll(sysSortContacts);
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            contactLv.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBatchAdd() {
        // The message depends only on selectNum at this point, and the activity finishes in both
        // cases.
        if (selectNum != 0) {
            Toast.makeText(this, "导入成功\n可返回患者列表查看", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "导入0位联系人", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * 点击联系人回调
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onChildItemClick(int groupPosition, int childPosition) {
        // Toggles the tapped contact and mirrors the change in addedPatient and selectNum. Removal
        // builds a new PatientBatchAdd from the phone number and name, so List.remove finds the
        // earlier entry only through PatientBatchAdd's equals.
        SysContact contact = contacts.get(groupPosition).getSysContactList().get(childPosition);
        boolean isSelected = contact.getIsSelected();
        contacts.get(groupPosition).getSysContactList().get(childPosition).setIsSelected(!isSelected);

        PatientBatchAdd patient = new PatientBatchAdd(contact.getPhoneNumber(), contact.getContactName());
        if (!isSelected) {
            addedPatient.add(patient);
            ++selectNum;
        } else {
            addedPatient.remove(patient);
            --selectNum;
        }

        actionBarRightTv.setText(getString(R.string.add_patient_actionbar_right_tv).replace("${upCount}", "" + selectNum));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionChecker.REQUEST_CONTACT:
                // A denied permission closes the screen with a toast. Only a grant asks the
                // presenter for the contact list.
                if (!PermissionChecker.isGranted(grantResults)) {
                    Toast.makeText(this, "需要赋予通讯录访问权限.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                presenter.getContacts();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
