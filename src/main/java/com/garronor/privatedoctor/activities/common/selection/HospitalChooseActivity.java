/*
 * Adds a hospital level below the province/city/district picker that it inherits. Once three
 * options are chosen, it fetches hospitals for that district from the server and lists their
 * names. Before that, it defers to the inherited location loading. A footer opens the hospital
 * search screen, and onDestroy closes any pending presenter task.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garronor.doctor.provider.dal.pojo.response.SearchHospitalResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.HospitalViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.HospitalSearchActivity;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class HospitalChooseActivity extends LocationChooseActivity implements BaseViewer {

    public static final String TAG = "HospitalChooseActivity";
    private HospitalChoosePresenter mPresenter;

    @Override
    public Class<? extends Activity> getSearchActivity() {
        return HospitalSearchActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置footer
        addFooterView(getString(R.string.form_single_choose_search_more_tips));
    }

    @Override
    protected void setTitle(String title) {
        // Ignores the title argument and always shows the same fixed string.
        mTvActionBarTitle.setText(getString(R.string.add_clinic_to_myhosptial));
    }

    @Override
    protected void onParseParameter() {
        super.onParseParameter();

        // With province and city chosen, this level lists districts. Flagging each district as
        // having children puts a further level, the hospitals, below them.
        if (mChoseResult.getChoseOptionCount() == 2) {

            for (ChooseOption curChooseOption : mChooseOption.getItemList()) {
                curChooseOption.setHasChild(true);
            }
        }
    }


    @Override
    protected void onFooterClick() {
        startSearchActivity();
    }

    /**
     * Needs at least three chosen options, read as province, city and district at indexes 0 to 2.
     * Each call replaces mPresenter with a new one, and only the latest is closed in onDestroy.
     */
    public void retrieveHospitalsFromInternet() {
        ArrayList<ChooseOption> chooseOptionList = mChoseResult.getChoseOptionList();
        String province = chooseOptionList.get(0).getValue();
        String city = chooseOptionList.get(1).getValue();
        String district = chooseOptionList.get(2).getValue();

        mPresenter = new HospitalChoosePresenter(this);
        mPresenter.retrieveHosptial(province, city, district);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.closeAllTask();
    }

    @Override
    public void retrieveOptions() {
        // A count of 3 means a district has been picked, so this level lists hospitals. Any other
        // count loads the location hierarchy instead.
        if (mChoseResult.getChoseOptionCount() == 3) {// 去到名字选项
            retrieveHospitalsFromInternet();
        } else {
            super.retrieveOptions();
        }
    }

    @Override
    public void showToastMessage(String disMsg) {
        showToast(disMsg);
    }

    @Override
    public void showToastMessage(int resId) {
        showToastMessage(getString(resId));
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Left empty, so no loading dialog is shown for these requests.
     */
    @Override
    public void showLoadingDialog() {

    }

    private class HospitalChoosePresenter extends Presenter<BaseViewer> {

        public HospitalChoosePresenter(BaseViewer viewer) {
            super(viewer);
        }

        public void retrieveHosptial(String province, String city, String district) {
            ConfigService configService = XRWrapper.createService(ConfigService.class);

            // On success, marks the current option as having children and appends one option per
            // hospital name. An empty list adds nothing. On failure it shows the server message.
            // onChooseOptionRetrieved runs in both cases, so the level finishes loading even after
            // an error.
            enqueue(configService.retrieveHospital(province, city, district), new RequestCallback<BaseViewer, SearchHospitalResponse>(getViewer()) {

                @Override
                public void onResponse(SearchHospitalResponse response) {
                    if (response.isSuccess()) {
                        List<HospitalViewModel> list = response.getHospitals();
                        mChooseOption.setHasChild(true);
                        for (HospitalViewModel curHostPital : list) {
                            ChooseOption chooseOption = new ChooseOption(curHostPital.getName());
                            mChooseOption.addItem(chooseOption);
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                    onChooseOptionRetrieved();
                }
            });
        }
    }
}
