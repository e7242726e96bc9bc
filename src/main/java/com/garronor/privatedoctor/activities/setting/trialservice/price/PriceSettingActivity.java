/*
 * Loads the price groups for departId (null when no positive id was passed) and shows their names
 * in a single-choice list. On confirm it moves the one patient from the intent into the checked
 * group. groups and names are filled together in the same order, so a list position indexes both.
 * A successful move finishes with RESULT_OK and no data, while a failed one shows the response
 * message and keeps the screen open.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.PriceGroupsResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PriceGroup;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 为一位患者选择价格组：列出医生（科室）的价格组，确认后把患者移入所选的组
 */
public class PriceSettingActivity extends BaseActivity<Presenter<Viewer>> {

    private static final String EXTRA_PATIENT_ID = "patientId";
    private static final String EXTRA_DEPART_ID = "departId";
    private static final String EXTRA_BUTTON_TEXT = "buttonText";

    private final List<PriceGroup> groups = new ArrayList<PriceGroup>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView groupLv;
    /**
     * Null rather than -1 when there is no department, so both requests receive null instead of a
     * negative id.
     */
    private Long departId;

    public static Intent newIntent(Context context, long patientId, long departId, String buttonText) {
        return new Intent(context, PriceSettingActivity.class)
                .putExtra(EXTRA_PATIENT_ID, patientId)
                .putExtra(EXTRA_DEPART_ID, departId)
                .putExtra(EXTRA_BUTTON_TEXT, buttonText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_setting);
        setTitle(R.string.price_setting_title);
        long id = getIntent().getLongExtra(EXTRA_DEPART_ID, -1);
        // For example, 42 stays 42, while 0 or the -1 default becomes null.
        departId = id > 0 ? id : null;
        groupLv = (ListView) findViewById(R.id.price_setting_lv);
        // The adapter wraps names itself, so adding to names and calling notifyDataSetChanged
        // refreshes the rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names);
        groupLv.setAdapter(adapter);
        Button confirmBtn = (Button) findViewById(R.id.price_setting_confirm_btn);
        String buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
        // Without the extra, the layout's own button text stays.
        if (buttonText != null) {
            confirmBtn.setText(buttonText);
        }
        addOnClickListener(R.id.price_setting_confirm_btn);
        getPresenter().enqueue(XRWrapper.createService(ServiceService.class).getPriceGroup(departId),
                new RequestCallback<Viewer, PriceGroupsResponse>(this) {
                    @Override
                    public void onResponse(PriceGroupsResponse response) {
                        // An unsuccessful response only shows its message, and a successful one
                        // with null groups also leaves the list empty.
                        if (!response.isSuccess()) {
                            showToastMessage(response.getMsg());
                        } else if (response.getGroups() != null) {
                            // Appends rather than replaces; the load happens once per onCreate.
                            groups.addAll(response.getGroups());
                            for (PriceGroup group : groups) {
                                names.add(group.getName());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        return new Presenter<Viewer>(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.price_setting_confirm_btn) {
            super.onClick(v);
            return;
        }
        // With no row checked the position is negative and only the hint toast is shown.
        int position = groupLv.getCheckedItemPosition();
        if (position < 0 || position >= groups.size()) {
            showToastMessage(R.string.price_setting_choose_hint);
            return;
        }
        // Sends a one-element list; a missing patient id extra becomes 0.
        List<Long> patientIds = Collections.singletonList(getIntent().getLongExtra(EXTRA_PATIENT_ID, 0));
        getPresenter().enqueue(XRWrapper.createService(ServiceService.class).modifyGroupPrice(patientIds, groups.get(position).getId(), departId),
                new RequestCallback<Viewer, XRResponse>(this) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // No result data is set, so callers learn only that the move
                            // succeeded.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showInfoDialog(response.getMsg());
                        }
                    }
                });
    }
}
