package com.garronor.privatedoctor.activities.tabwelfare.box;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.WelfareCard;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.tabwelfare.adapter.WelfareBoxCardIndexPagerAdapter;
import com.garronor.privatedoctor.activities.tabwelfare.adapter.WelfareBoxCardPagerAdapter;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利盒：工作站里的福利卡，上方为卡片，下方为索引，两者联动；领取打开卡片的链接
 */
public class WelfareBoxActivity extends BaseActivity<Presenter> implements
        WelfareBoxCardPagerAdapter.OnWelfareBoxCardListener, AdapterView.OnItemSelectedListener {

    private final List<WelfareCard> cards = new ArrayList<WelfareCard>();
    private ViewPager cardVp;
    private Gallery indexGallery;
    private WelfareBoxCardIndexPagerAdapter indexAdapter;
    private View selectedIndexView;
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welfare_box);
        setTitle(R.string.welfare_box_title);
        WorkSite workSite = (WorkSite) Preferences.WORKSITE.getObjectSync();
        if (workSite != null && workSite.getWelfareCardList() != null) {
            cards.addAll(workSite.getWelfareCardList());
        }
        cardVp = (ViewPager) findViewById(R.id.welfare_box_card_vp);
        WelfareBoxCardPagerAdapter cardAdapter = new WelfareBoxCardPagerAdapter(this, cards);
        cardAdapter.setOnWelfareBoxCardListener(this);
        cardVp.setAdapter(cardAdapter);
        indexGallery = (Gallery) findViewById(R.id.welfare_box_index_gallery);
        indexAdapter = new WelfareBoxCardIndexPagerAdapter(this, cards);
        indexGallery.setAdapter(indexAdapter);
        indexGallery.setOnItemSelectedListener(this);
        cardVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexGallery.setSelection(position);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (selectedIndexView != null) {
            indexAdapter.viewUnselected(selectedIndexView, selectedIndex);
        }
        indexAdapter.viewSelected(view, position);
        selectedIndexView = view;
        selectedIndex = position;
        cardVp.setCurrentItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onWelfareCardObtain(int position) {
        WebCommonActivity.start(this, cards.get(position).getUrl());
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }
}
