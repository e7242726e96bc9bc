/*
 * Three-level province/city/district picker built on SingleChooseActivity. retrieveOptions loads
 * the whole location tree in one request. parseLocationInformation turns the nested maps into
 * nested ChooseOptions in map order, and sortProvinceList then moves eleven listed provinces to
 * the front. getChildActivity returns the runtime class, so a subclass such as the hospital picker
 * is also used for the next level.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.content.Context;

import com.garronor.doctor.provider.model.network.http.response.common.RetrieveLocationResponse;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.SingleChooseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 地区选择
 *
 */
public class LocationChooseActivity extends SingleChooseActivity implements BaseViewer {

    public static final String TAG = "LocationChooseActivity";
    /**
     * 按照如下顺序排序
     */
    private static final String[] SORTED_PROVINCE_LIST = {
            "上海",
            "江苏",
            "浙江",
            "广东",
            "四川",
            "天津",
            "辽宁",
            "黑龙江",
            "湖北",
            "湖南",
            "重庆"
    };

    private LocationChoosePresenter mPresenter;

    @Override
    public Class<? extends Activity> getChildActivity() {
        // The unchecked cast is needed because getClass() is typed as Class<? extends
        // LocationChooseActivity>.
        return (Class<? extends Activity>) this.getClass();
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

    @Override
    public void showLoadingDialog() {

    }



    /**
     * 加载数据
     */
    @Override
    public void retrieveOptions() {
        // Creates a fresh presenter for each load, and it is the one closed in onDestroy.
        mPresenter = new LocationChoosePresenter(this);
        mPresenter.retrieveCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.closeAllTask();
    }

    /**
     * LinkedHashMap keeps the server's insertion order, so provinces, cities and districts appear
     * in that order before the province reordering. Each province holds its cities, and each city
     * holds its districts.
     */
    protected void parseLocationInformation(LinkedHashMap<String, LinkedHashMap<String, List<String>>> locationInformation) {
        Set<String> provinceList = locationInformation.keySet();
        for (String curProvinceName : provinceList) {
            ChooseOption provinceOption = new ChooseOption(curProvinceName);
            mChooseOption.addItem(provinceOption);

            LinkedHashMap<String, List<String>> cityList = locationInformation.get(curProvinceName);
            for (String curCityName : cityList.keySet()) {
                ChooseOption cityOption = new ChooseOption(curCityName);
                provinceOption.addItem(cityOption);

                List<String> districtList = cityList.get(curCityName);
                for (String curDistrictName : districtList) {
                    ChooseOption districtOption = new ChooseOption(curDistrictName);
                    cityOption.addItem(districtOption);
                }
            }
        }

        // Runs after the whole tree is built, so it reorders only top-level provinces and moves
        // each one with its subtree.
        sortProvinceList();
    }

    /**
     * 将省份排序，将重点省份置前
     */
    protected void sortProvinceList() {
        // Matches by substring, so a value such as "上海市" matches the key "上海". Each matched option
        // is kept in the slot for its key and collected for removal.
        List<ChooseOption> sortedProvinceList = new ArrayList<ChooseOption>();
        ChooseOption sh = null;
        ChooseOption js = null;
        ChooseOption zj = null;
        ChooseOption gd = null;
        ChooseOption sc = null;
        ChooseOption tj = null;
        ChooseOption ln = null;
        ChooseOption hlj = null;
        ChooseOption hb = null;
        ChooseOption hn = null;
        ChooseOption cq = null;

        // Checks every province against all eleven keys in SORTED_PROVINCE_LIST.
        for (ChooseOption curProvince : mChooseOption.getItemList()) {
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[0])) {

                sh = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[1])) {
                js = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[2])) {
                zj = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[3])) {
                gd = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[4])) {
                sc = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[5])) {
                tj = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[6])) {
                ln = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[7])) {
                hlj = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[8])) {
                hb = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[9])) {
                hn = curProvince;
                sortedProvinceList.add(curProvince);
            }
            if (curProvince.getValue().contains(SORTED_PROVINCE_LIST[10])) {
                cq = curProvince;
                sortedProvinceList.add(curProvince);
            }
        }

        // Removes the matched provinces from their server positions first, so reinserting them at
        // the front does not duplicate them.
        for (ChooseOption provinceOption : sortedProvinceList) {
            mChooseOption.remove(provinceOption);
        }
        // Inserting at index 0 in reverse order builds the front block in list order. After cq and
        // then hn, the list starts hn, cq, and so on. After sh, the block reads sh, js, zj … cq,
        // with the unmatched provinces after it in server order.
        mChooseOption.addItem(0, cq);
        mChooseOption.addItem(0, hn);
        mChooseOption.addItem(0, hb);
        mChooseOption.addItem(0, hlj);
        mChooseOption.addItem(0, ln);
        mChooseOption.addItem(0, tj);
        mChooseOption.addItem(0, sc);
        mChooseOption.addItem(0, gd);
        mChooseOption.addItem(0, zj);
        mChooseOption.addItem(0, js);
        mChooseOption.addItem(0, sh);
    }

    private class LocationChoosePresenter extends Presenter<BaseViewer> {

        public LocationChoosePresenter(BaseViewer viewer) {
            super(viewer);
        }

        /**
         * Loads all locations at once. On success it builds the tree and signals
         * onChooseOptionRetrieved. On failure it only shows the message, so no options are
         * signalled. cancelLoadingDialog runs in both cases.
         */
        public void retrieveCities() {
            ConfigService configService = XRWrapper.createService(ConfigService.class);

            enqueue(configService.retrieveCities(), new RequestCallback<BaseViewer, RetrieveLocationResponse>(getViewer()) {

                @Override
                public void onResponse(RetrieveLocationResponse response) {
                    if (response.isSuccess()) {
                        parseLocationInformation(response.getLocations());
                        onChooseOptionRetrieved();
                    } else {
                        showToast(response.getMsg());
                    }
                    cancelLoadingDialog();
                }
            });
        }
    }

}
