/*
 * A location picker that lists only provinces and their cities. parseLocationInformation takes the
 * parent's three-level map, makes one node per province and one child per city key, and drops the
 * innermost lists. The footer is replaced by a thin divider line.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.ui.controls.select.ChooseOption;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 所有开户行的城市选择
 */
public class BankCityChooseActivity extends LocationChooseActivity {

    public static final String TAG = BankCityChooseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is ignored by the override below; the call only adds the divider.
        addFooterView("");
    }

    @Override
    protected void parseLocationInformation(LinkedHashMap<String, LinkedHashMap<String, List<String>>> map) {
        LinkedHashMap<String, List<String>> provinceObj;
        ChooseOption provinceOption;
        // Provinces and their cities are added in the map's insertion order, then sortProvinceList
        // runs once after all are in.
        for(String key : map.keySet()){
            provinceOption = new ChooseOption(key);
            mChooseOption.addItem(provinceOption);

            provinceObj = map.get(key);
            for(String city : provinceObj.keySet()){
                provinceOption.addItem(new ChooseOption(city));
            }
        }
        sortProvinceList();
    }

    @Override
    protected void addFooterView(String other) {
        View view = new View(this);
        // Full width and a height of 1 pixel, so the footer draws as a separator after the last
        // row.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.color.divider_color);
        mLvOptions.addFooterView(view);
    }
}
