/*
 * Shows one PatientSelectionFragment built from the launching intent, tinting the toolbar with the
 * department colour when a positive "PARAMS_DEPT_ID" extra is present. The fragment is also kept
 * as a PatientSortable so the options-menu sort dialog can read and set its sorter. When the
 * fragment calls onSelectDone, the result goes back under "EXTRA_RESULT" with RESULT_OK and the
 * activity finishes.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment.PatientSelectionConfig;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment.PatientSelectionResult;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSelectCallback;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSortable;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSorter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient selection activity.
 */
public class PatientSelectionActivity extends BaseActivity implements PatientSelectCallback {

    /**
     * Set in initFragment during onCreate; showSortList depends on it being non-null.
     */
    private PatientSortable mControllable;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_selection);

        // The default of -1 means no department; newIntent here does not put this extra, so the
        // tint appears only when a caller adds it.
        long deptId = getIntent().getLongExtra("PARAMS_DEPT_ID", -1);
        // The inherited toolbar may be absent, hence the null check.
        if (deptId > 0 && mBaseToolbar != null) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }

        // Runs after setContentView because the transaction needs fl_container to exist.
        initFragment();
    }

    /**
     * Init patient selection fragment.
     */
    protected void initFragment() {
        PatientSelectionFragment fragment = PatientSelectionFragment.newInstance(this, getIntent());
        mControllable = fragment;
        // replace rather than add, so a fragment already in fl_container after recreation is
        // swapped for the new one that mControllable points at.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, PatientSelectionFragment.class.getName()).commit();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_patient_selection, menu);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items, and this one too, still reach the superclass handler.
        if (item.getItemId() == R.id.menu_sort) {
            showSortList();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Show sort list
     */
    private void showSortList() {
        final PatientSorter[] sorters = PatientSorter.values();
        List<String> names = new ArrayList<String>();
        for (PatientSorter sorter : sorters) {
            names.add(sorter.name);
        }

        // The dialog opens with the fragment's current sorter checked, located by its ordinal in
        // PatientSorter.values().
        new AlertDialog.Builder(this).setSingleChoiceItems(names.toArray(new CharSequence[names.size()]), mControllable.getSorter().ordinal(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen sorter is applied straight to the fragment before the dialog closes.
                mControllable.setSorter(sorters[which]);
                dialog.dismiss();
            }
        }).show();
    }

    /** {@inheritDoc} */
    @Override
    public void onSelectDone(PatientSelectionResult results) {
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RESULT", results));
        finish();
    }

    /**
     * Create intent with patient selection configuration.
     * 
     * @param context
     * @param config
     *            {@link PatientSelectionConfig} to pass.
     * @return {@link Intent}
     */
    public static Intent newIntent(Context context, PatientSelectionConfig config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CONFIG", config);
        // The config goes under "EXTRA_CONFIG" so the fragment can read it from the forwarded
        // intent.
        return new Intent(context, PatientSelectionActivity.class).putExtras(bundle);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }
}
