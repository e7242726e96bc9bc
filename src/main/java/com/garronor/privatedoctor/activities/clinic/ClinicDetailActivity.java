/*
 * Shows the detail entries for a set of clinic types and lets the user edit each entry's address,
 * price or remark. The type array from the launching intent goes to the presenter, which returns
 * the entries through onDetailsLoaded. The adapter calls openEditor, which opens
 * ClinicInputActivity with a request code that encodes the type label. onActivityResult maps that
 * code back to the label, and updateDetail changes the matching entries in place. The details list
 * is one instance shared with the adapter, so every change is followed by notifyDataSetChanged.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.ClinicDetail;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所信息Controller
 *
 */
public class ClinicDetailActivity extends BaseActivity implements ClinicDetailAdapter.AdapterListener,
        ClinicDetailView {

    private ClinicDetailAdapter adapter;
    /**
     * This list instance is handed to the adapter, so it must be mutated in place and never
     * reassigned.
     */
    private List<ClinicDetail> details = new ArrayList<>();

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_detail);

        initListView();
        // This runs after initListView, so the adapter already exists if the presenter calls
        // onDetailsLoaded right away.
        loadClinicTypes();
    }

    private void initListView() {

        ListView lvDetail = (ListView) findViewById(R.id.lv_clinic_detail);
        adapter = new ClinicDetailAdapter(details, this);
        adapter.setAdapterListener(this);
        lvDetail.setAdapter(adapter);
    }

    private void loadClinicTypes() {

        Intent data = getIntent();
        String[] types = null;
        // Without an intent nothing is requested and the list stays empty.
        if (null != data) {
            types = data.getStringArrayExtra("types");
            ((ClinicDetailPresenter) getPresenter()).loadClinicDetails(types);
        }
    }

    protected ClinicDetailPresenter createPresenter() {
        return new ClinicDetailPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // When no "type" extra is present, the action defaults to 1, which updates the address.
        int type = data.getIntExtra("type", 1);
        String content = data.getStringExtra("content");
        // The request codes 257 to 261 mirror the mapping in openEditor, so a new type must be
        // added to both switches. Unknown codes are ignored.
        switch (requestCode) {
            case 257:
                updateDetail("普通", type, content);
                break;
            case 258:
                updateDetail("专家", type, content);
                break;
            case 259:
                updateDetail("专科", type, content);
                break;
            case 260:
                updateDetail("特需", type, content);
                break;
            case 261:
                updateDetail("点诊", type, content);
                break;

        }
    }

    @Override
    public void onDetailsLoaded(List<ClinicDetail> details) {
        // An empty result leaves the current entries on screen instead of clearing them.
        if (details.size() > 0) {
            ClinicDetailActivity.this.details.clear();
            ClinicDetailActivity.this.details.addAll(details);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateDetail(String type, int action, String content) {
        // Every entry whose type equals the label is updated, not only the first. An unknown
        // action changes nothing but still refreshes the list.
        for (ClinicDetail detail : details) {
            if (detail.getType().equals(type)) {
                switch (action) {
                    case 1:
                        detail.setAddress(content);
                        break;
                    case 2:
                        int price = -1;
                        try {
                            // The price is stored in hundredths, for example "12.5" becomes 1250.
                            // The value is rounded, and unparsable or null content leaves -1.
                            price = (int) Math.round(Double.parseDouble(content) * 100);
                        } catch (Exception e) {
                        }
                        detail.setPrice(price);
                        break;
                    case 3:
                        detail.setRemark(content);
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public static Intent createIntent(Context context, String[] clinicTypes) {
        Intent intent = new Intent(context, ClinicDetailActivity.class);
        intent.putExtra("types", clinicTypes);
        return intent;
    }

    @Override
    public void openEditor(String type, int action) {
        // A label outside the five known ones falls back to 257, so its result is applied to the
        // first label's entries.
        int requestCode = 257;
        switch (type) {
            case "普通":
                requestCode = 257;
                break;
            case "专家":
                requestCode = 258;
                break;
            case "专科":
                requestCode = 259;
                break;
            case "特需":
                requestCode = 260;
                break;
            case "点诊":
                requestCode = 261;
                break;
        }
        // If no entry matches, a blank ClinicDetail is sent to the editor. If several match, the
        // last one in the list wins.
        ClinicDetail updateDetail = new ClinicDetail();
        for (ClinicDetail detail : details) {
            if (detail.getType().equals(type)) {
                updateDetail = detail;
            }
        }
        startActivityForResult(ClinicInputActivity.createIntent(this, action, updateDetail), requestCode);
    }
}
