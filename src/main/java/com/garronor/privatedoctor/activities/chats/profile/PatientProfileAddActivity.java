/*
 * Lets the user define a new custom field: each of four buttons opens a form, and the result is
 * turned into a PatientProperties with a name and a type code. The property goes back to the
 * caller as a Serializable extra under EXTRA_PROPERTIES, and extractProperties reads it out. The
 * screen finishes after any form result, whether or not a property was produced.
 */
package com.garronor.privatedoctor.activities.chats.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.profile.form.OptionFormActivity;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.form.TextFormActivity.FormType;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.ValueUtil;

public class PatientProfileAddActivity extends BaseActivity {

    public static final String EXTRA_PROPERTIES = "EXTRA_PROPERTIES";
    private static final String EXTRA_DEPT_ID = "EXTRA_DEPT_ID";

    /**
     * Stays -1 when the extra is absent; only a positive id sets the last flag passed to
     * TextFormActivity.
     */
    private long deptId = -1;

    @Override
    protected AbstractPresenter newPresenter() {
        // This screen works without a presenter, so the base class receives null.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is overridden before super.onCreate so the zoom animation applies on
        // entry.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_profile_add);
        deptId = getIntent().getLongExtra(EXTRA_DEPT_ID, -1);
    }

    @Override
    public void onClick(View view) {
        // Request codes map to type codes: 1 text gives type 0, 2 option gives type 1, 3 picture
        // gives type 3, 4 date gives type 2; the picture and date buttons use a text form only to
        // ask for the field name.
        switch (view.getId()) {
            case R.id.tv_text:
                startActivityForResult(TextFormActivity.createIntent(PatientProfileAddActivity.this,
                        getString(R.string.fragment_common_field_list_edit_text), null, null, FormType.TEXT, deptId > 0), 1);
                break;
            case R.id.tv_option:
                Intent intent = new Intent(this, OptionFormActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_picture:
                startActivityForResult(TextFormActivity.createIntent(PatientProfileAddActivity.this,
                        getString(R.string.fragment_common_field_list_edit_picture), null, null, FormType.TEXT, deptId > 0), 3);
                break;
            case R.id.tv_date:
                startActivityForResult(TextFormActivity.createIntent(PatientProfileAddActivity.this,
                        getString(R.string.fragment_common_field_list_edit_date), null, null, FormType.TEXT, deptId > 0), 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled form, or an empty name, calls no setResult, so the caller gets Android's
        // default RESULT_CANCELED and saves nothing.
        if (resultCode == RESULT_OK && data != null) {
            PatientProperties properties = createProperties();
            switch (requestCode) {
                case 1:
                    String result = TextFormActivity.getResult(data);
                    if (!ValueUtil.isEmpty(result)) {
                        properties.setName(result);
                        properties.setType(0);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, properties));
                    }
                    break;

                case 2:
                    // The option form supplies its own property, which replaces the one built
                    // above, so the timestamp is stamped again on it.
                    properties = OptionFormActivity.getProperties(data);
                    if (properties != null) {
                        properties.setUpdated(com.garronor.doctor.provider.bll.application.ApplicationManager.getAccurateCurrentTime());
                        properties.setType(1);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, properties));
                    }

                    break;
                case 3:
                    result = TextFormActivity.getResult(data);
                    if (!ValueUtil.isEmpty(result)) {
                        properties.setName(result);
                        properties.setType(3);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, properties));
                    }
                    break;

                case 4:
                    result = TextFormActivity.getResult(data);
                    if (!ValueUtil.isEmpty(result)) {
                        properties.setName(result);
                        properties.setType(2);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROPERTIES, properties));
                    }
                    break;
            }
        }
        // super.finish() is called directly here, so the exit animation in the overridden finish()
        // is not applied on this path.
        super.finish();
    }

    private PatientProperties createProperties() {
        PatientProperties properties = new PatientProperties();
        properties.setUpdated(com.garronor.doctor.provider.bll.application.ApplicationManager.getAccurateCurrentTime());
        return properties;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    public static Intent newIntent(Context context, long deptId) {
        return new Intent(context, PatientProfileAddActivity.class)
                .putExtra(EXTRA_DEPT_ID, deptId);
    }

    /**
     * Returns null when data is null, so callers must null-check the result.
     */
    public static PatientProperties extractProperties(Intent data) {
        return data != null ? (PatientProperties) data.getSerializableExtra(PatientProfileAddActivity.EXTRA_PROPERTIES) : null;
    }
}
