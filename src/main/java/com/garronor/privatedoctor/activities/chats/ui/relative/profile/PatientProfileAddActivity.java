/*
 * Collects the name and kind for a new property. Each of the three options opens TextFormActivity
 * in single-line mode with its own title, and the typed name comes back as a Property whose type
 * is 0, 3 or 2 for the text, picture or date option. The Property is returned to the caller in
 * EXTRA_PROPERTIES, which getResult reads back. Any return from the form closes this page, and a
 * result is set only when the form succeeds with a non-empty name.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 病人-科室病人信息新增页 其中包含3中类型的信息字段 文本输入形式的 图片形式 日期选择形式
 */
public class PatientProfileAddActivity extends BaseActivity {

    /**
     * Each request code decides which type code the returned name is given in onActivityResult.
     */
    private static final int REQ_TEXT = 1;

    private static final int REQ_PICTURE = 3;

    private static final int REQ_DATE = 4;

    private static final String EXTRA_DEPT_ID = "EXTRA_DEPT_ID";

    private static final String EXTRA_PROPERTIES = "EXTRA_PROPERTIES";

    /**
     * Stays -1 when no department id is passed. Only a positive id counts as a department, and
     * that flag is passed as the form's last argument.
     */
    private long mDeptId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate so that it applies to this page opening.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_profile_add);
        mDeptId = getIntent().getLongExtra(EXTRA_DEPT_ID, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text:
                // All three options open the same form and differ only in title and request code.
                startActivityForResult(TextFormActivity.newIntent(this, getString(R.string.fragment_common_field_list_edit_text), null, null, TextFormActivity.Mode.TEXT, mDeptId > 0), REQ_TEXT);
                break;
            case R.id.tv_picture:
                startActivityForResult(TextFormActivity.newIntent(this, getString(R.string.fragment_common_field_list_edit_picture), null, null, TextFormActivity.Mode.TEXT, mDeptId > 0), REQ_PICTURE);
                break;
            case R.id.tv_date:
                startActivityForResult(TextFormActivity.newIntent(this, getString(R.string.fragment_common_field_list_edit_date), null, null, TextFormActivity.Mode.TEXT, mDeptId > 0), REQ_DATE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the form is cancelled, no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            Property property = obtainProperty();
            switch (requestCode) {
                case REQ_TEXT://属性名为文本类型时的名称
                    String text = TextFormActivity.getResult(data);
                    // An empty name also leaves the result unset, so nothing is added.
                    if (!ValueUtils.isEmpty(text)) {
                        property.setName(text);
                        property.setType(0);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, property));
                    }
                    break;
                case REQ_PICTURE://属性名为图片类型的名称
                    String picture = TextFormActivity.getResult(data);
                    if (!ValueUtils.isEmpty(picture)) {
                        property.setName(picture);
                        property.setType(3);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, property));
                    }
                    break;
                case REQ_DATE://属性名为日期类型的名称
                    String date = TextFormActivity.getResult(data);
                    if (!ValueUtils.isEmpty(date)) {
                        property.setName(date);
                        property.setType(2);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, property));
                    }
                    break;
                default:
                    break;
            }
        }
        // The page closes after any result, successful or not. super.finish() calls the base
        // finish directly, so the zoom transition in the finish() override below does not run on
        // this path.
        super.finish();
    }


    private Property obtainProperty() {
        return new Property();
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // This page has no presenter.
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is set after finishing so that it applies as this page closes.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    public static Intent newIntent(Context cxt, Long deptId) {
        Intent intent = new Intent(cxt, PatientProfileAddActivity.class);
        intent.putExtra(EXTRA_DEPT_ID, deptId);
        return intent;
    }

    public static Property getResult(Intent intent) {
        if (intent != null) {
            // Returns null when the intent is null or carries no property.
            return (Property) intent.getSerializableExtra(EXTRA_PROPERTIES);
        }
        return null;
    }
}
