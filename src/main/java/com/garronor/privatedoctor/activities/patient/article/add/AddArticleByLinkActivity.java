package com.garronor.privatedoctor.activities.patient.article.add;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.DeptChooseActivity;
import com.garronor.privatedoctor.activities.web.sub.DocumentDetailActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an article to the doctor's library from a pasted link, optionally shared to a department.
 */
public class AddArticleByLinkActivity extends BaseActivity<AddArticleByLinkPresenter>
        implements AddArticleImageViewer, CompoundButton.OnCheckedChangeListener {

    private static final int REQ_SELECT_DEPARTMENT = 3;

    private EditText mLinkText;
    private EditText mTitleText;
    private CheckBox mCheckBox;
    private TextView mDeptText;
    private List<ChooseOption> mOptions;

    /**
     * @param event the event logged once an article is added this way
     */
    public static Intent newIntent(Context context, String event, @Nullable Intent intent) {
        intent = intent == null ? new Intent() : intent;
        return intent.setClass(context, AddArticleByLinkActivity.class).putExtra("event", event);
    }

    @Override
    protected AddArticleByLinkPresenter newPresenter() {
        return new AddArticleByLinkPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article_link);
        mLinkText = (EditText) findViewById(R.id.et_link);
        mTitleText = (EditText) findViewById(R.id.et_title);
        mCheckBox = (CheckBox) findViewById(R.id.cb_share);
        mDeptText = (TextView) findViewById(R.id.tv_department);
        mCheckBox.setOnCheckedChangeListener(this);
        mDeptText.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        getPresenter().loadUserDept(ApplicationManager.getLoginUser().getDepartment());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_department) {
            Intent intent = new Intent(this, DeptChooseActivity.class);
            intent.putExtra("com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter",
                    new ChooseOption(getString(R.string.department)));
            startActivityForResult(intent, REQ_SELECT_DEPARTMENT);
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        String link = mLinkText.getText().toString().trim();
        String title = mTitleText.getText().toString().trim();
        if (TextUtils.isEmpty(link)) {
            showToastMessage(R.string.add_article_link_empty);
        } else if (TextUtils.isEmpty(title)) {
            showToastMessage(R.string.patient_article_education_resource_add_no_title_tips);
        } else if (mCheckBox.isChecked() && mOptions == null) {
            showToastMessage(R.string.patient_article_education_resource_add_no_dept_tips);
        } else {
            getPresenter().addArticleByLink(title, mCheckBox.isChecked(), link, mCheckBox.isChecked() ? mOptions : null,
                    getIntent().getLongExtra("departId", -1L));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_DEPARTMENT && resultCode == Activity.RESULT_OK) {
            ChoseResult result = data.getParcelableExtra("selected");
            mOptions = result.getChoseOptionList();
            mDeptText.setText(mOptions.size() > 1
                    ? String.format("%s-%s", mOptions.get(0).getValue(), mOptions.get(1).getValue())
                    : mOptions.isEmpty() ? "" : mOptions.get(0).getValue());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mDeptText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveSuccess(final DocumentVO documentVO) {
        String event = getIntent().getStringExtra("event");
        if (event != null) {
            EventLogUtil.getInstance().activityEventLog(event);
        }
        showConfirmDialog(getString(R.string.patient_article_education_resource_add_success_tips),
                getString(R.string.patient_article_education_resource_add_success_view),
                getString(R.string.ok), getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DocumentDetailActivity.fromIntent(getContext(), getIntent(), documentVO).start();
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void onPatientDeptLoaded(String parentDept) {
        String dept = ApplicationManager.getLoginUser().getDepartment();
        mOptions = new ArrayList<>();
        mOptions.add(new ChooseOption(parentDept));
        mOptions.add(new ChooseOption(dept));
        mDeptText.setText(String.format("%s-%s", parentDept, dept));
    }
}
