/*
 * Lets the user pick one value from an integer array resource in a single-choice list and returns
 * it. The adapter asks this activity for each row's label and for the current selection. A tap
 * writes the chosen value into the launching intent and finishes with RESULT_OK.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.adapter.TrialServiceCommonDayAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择天数：-1 不限天数，0 不提供，其余为天数；选中的值放在 RESULT_SELECTED_OPTION 返回
 */
public class TrialServiceCommonDayActivity extends BaseActivity<Presenter> implements
        TrialServiceCommonDayAdapter.OnTrialServiceCommonDayListener {

    /**
     * Extras are keyed by each constant's name(), so callers must use these same constants to
     * build and read them.
     */
    public enum IntentKey {
        REQUEST_INIT_SELECTED_OPTION,
        REQUEST_TRIAL_SERVICE,
        REQUEST_INIT_DEPARTMENT,
        RESULT_SELECTED_OPTION
    }

    private ListView optionLv;
    private List<Integer> options = new ArrayList<Integer>();
    private int selectedOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_service_common_day);
        setTitle(R.string.trial_service_common_day_title);
        Intent intent = getIntent();
        // Without the extra the selection defaults to 0, the "not offered" value, so that row is
        // ticked if the array contains it.
        selectedOption = intent.getIntExtra(IntentKey.REQUEST_INIT_SELECTED_OPTION.name(), 0);
        // Only a positive department id changes the toolbar colour; zero, negatives and the -1
        // default keep the normal one.
        if (intent.getLongExtra(IntentKey.REQUEST_INIT_DEPARTMENT.name(), -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        for (int value : getResources().getIntArray(R.array.trial_service_day_array)) {
            options.add(value);
        }
        optionLv = (ListView) findViewById(R.id.trial_service_common_day_lv);
        TrialServiceCommonDayAdapter adapter = new TrialServiceCommonDayAdapter(this, options);
        adapter.setOnTrialServiceCommonDayListener(this);
        optionLv.setAdapter(adapter);
        addOnItemClickListener(R.id.trial_service_common_day_lv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When ValidateUtil rejects the position, the method returns without a result and the
        // screen stays open.
        if (!ValidateUtil.validateList(options, position)) {
            return;
        }
        selectedOption = options.get(position);
        // Reusing the incoming intent sends the request extras back together with the result.
        Intent intent = getIntent();
        intent.putExtra(IntentKey.RESULT_SELECTED_OPTION.name(), selectedOption);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }

    @Override
    public int getSelectedTrailServiceDay() {
        return selectedOption;
    }

    @Override
    public String getDisplayContent(int position) {
        int option = options.get(position);
        // -1 shows the unlimited label; any other value, 0 included, is shown as the number
        // followed by the unit string, e.g. 7 becomes "7" plus the unit.
        return -1 == option ? getString(R.string.trial_service_common_day_unlimited) : option + getString(R.string.trial_service_common_day_unit);
    }
}
