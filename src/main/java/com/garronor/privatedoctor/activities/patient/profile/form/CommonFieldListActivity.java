/*
 * Hosts a list fragment of common fields for the department id taken from the launching intent.
 * The toolbar menu toggles the fragment's edit mode, and when the fragment reports a selection the
 * chosen fields are returned to the caller as an activity result before the screen closes.
 */
package com.garronor.privatedoctor.activities.patient.profile.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.io.Serializable;
import java.util.List;

public class CommonFieldListActivity extends BaseActivity implements CommonFieldListFragment.OnFieldSelectCallback {

    /**
     * Starts false; each tap on the edit action flips it and pushes the new value to the fragment,
     * keeping the activity and fragment in step.
     */
    private boolean editMode;
    private CommonFieldListFragment fragment;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_field_list);

        // A missing extra yields -1, which is passed to the fragment unchanged.
        long deptId = getIntent().getLongExtra("deptId", -1L);

        getToolBar();
        setTitle(R.string.common_field);
        // The fragment reference is kept so later menu taps can reach it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment = CommonFieldListFragment.newInstance(deptId)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_common_field_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                editMode = !editMode;
                // The title shows what the next tap will do: cancel while editing, edit otherwise.
                item.setTitle(editMode ? R.string.cancel : R.string.edit);
                fragment.setEditMode(editMode);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onFieldsSelected(List<CommonField> fields) {
        // A null or empty selection is reported as cancelled rather than as an empty OK result, so
        // callers only see "selected" when at least one field was chosen.
        if (fields != null && fields.size() > 0) {
            Intent data = new Intent();
            // The list is cast to Serializable so it can travel as an intent extra under the
            // "selected" key.
            data.putExtra("selected", (Serializable) fields);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
