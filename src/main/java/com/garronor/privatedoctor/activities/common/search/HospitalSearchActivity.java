/*
 * Searches hospitals by name as the user types and returns the chosen name to the caller. Each
 * edit trims the text and records it as mKeyword. A blank keyword clears the list without sending
 * a request, and any other keyword asks HospitalSearchPresenter to query ConfigService. Each
 * response is checked against the latest mKeyword, so only the answer for the current text fills
 * the list. A tap on a row sets RESULT_OK with that row's name and closes the screen.
 */
package com.garronor.privatedoctor.activities.common.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.response.SearchHospitalResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.HospitalViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.ChooseViewer;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索医院: the hospitals whose name matches the keyword; the one picked goes back as the
 * name under {@link ChooseViewer#SELECTED}.
 */
public class HospitalSearchActivity extends BaseActivity<HospitalSearchActivity.HospitalSearchPresenter> implements TextWatcher {

    /**
     * Passed as the size argument of every hospital search request.
     */
    private static final int SEARCH_SIZE = 20;

    /**
     * Holds only hospital names, so a tapped row yields a name, not an id.
     */
    private ArrayAdapter<String> mAdapter;

    /**
     * The latest trimmed keyword, set on every edit; responses for any other keyword are dropped.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_search_activity);
        ((EditText) findViewById(R.id.et_hospital_keyword)).addTextChangedListener(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_hospitals);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected HospitalSearchPresenter newPresenter() {
        return new HospitalSearchPresenter(this);
    }

    /**
     * Replaces the whole list. Passing null, as a blank keyword does, leaves the list empty.
     */
    void showHospitals(List<HospitalViewModel> hospitals) {
        mAdapter.clear();
        if (hospitals != null) {
            for (HospitalViewModel hospital : hospitals) {
                mAdapter.add(hospital.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(ChooseViewer.SELECTED, mAdapter.getItem(position)));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Recording the keyword before the request goes out is what lets stale responses be
        // recognised. That includes responses still pending when the box is cleared.
        mKeyword = keyword;
        if (keyword.isEmpty()) {
            showHospitals(null);
        } else {
            getPresenter().search(keyword);
        }
    }

    static class HospitalSearchPresenter extends Presenter<BaseViewer> {

        private final HospitalSearchActivity mActivity;

        HospitalSearchPresenter(HospitalSearchActivity activity) {
            super(activity);
            mActivity = activity;
        }

        void search(final String keyword) {
            enqueue(XRWrapper.createService(ConfigService.class).searchHospital(SEARCH_SIZE, keyword),
                    new RequestCallback<BaseViewer, SearchHospitalResponse>(getViewer()) {
                        @Override
                        public void onResponse(SearchHospitalResponse response) {
                            // Example: typing "ab" then "abc" sends two requests. If the "ab"
                            // reply arrives last, mKeyword is already "abc" and that reply is
                            // ignored, so older results never overwrite newer ones.
                            if (!keyword.equals(mActivity.mKeyword)) {
                                return;
                            }
                            if (response.isSuccess()) {
                                mActivity.showHospitals(response.getHospitals());
                            } else {
                                mActivity.showToastMessage(response.getMsg());
                            }
                        }
                    });
        }
    }
}
