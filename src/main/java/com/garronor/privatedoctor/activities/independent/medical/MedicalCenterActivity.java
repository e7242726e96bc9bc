/*
 * Shows the medical center screen: an optional banner image above a grid of items, both filled by
 * MedicalCenterPresenter. onCreate finds the views, attaches MedicalCenterAdapter to the grid and
 * starts loading. onQueryMedical may then run twice, first with cached data and again with the
 * network result. Each call replaces the banner state and the grid's list.
 */
package com.garronor.privatedoctor.activities.independent.medical;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garronor.doctor.provider.model.view.medical.MedicalItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.customview.photo.IntensifyGridView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.PicassoUtil;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

// 医学中心

public class MedicalCenterActivity extends BaseActivity<MedicalCenterPresenter> implements MedicalCenterViewer {

    private ImageView bannerIv; //banner

    private IntensifyGridView igvContent;

    private MedicalCenterAdapter adapter;

    private List<MedicalItem> medicalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_center);
        initViews();
        // Views and adapter must exist before this call, since cached data can reach
        // onQueryMedical early.
        getPresenter().loadMedical();
    }

    private void initViews(){
        bannerIv = (ImageView) findViewById(R.id.iv_medical_center_banner);
        igvContent = (IntensifyGridView) findViewById(R.id.igv_content);
        adapter = new MedicalCenterAdapter(this, igvContent);

    }

    @Override
    protected MedicalCenterPresenter newPresenter() {
        return new MedicalCenterPresenter(this);
    }

    @Override
    public void onQueryMedical(final MedicalItem banner, List<MedicalItem> items) {

        // A missing banner or one without a picture URL hides the banner view. Otherwise the
        // banner is shown and loaded, and tapping it routes to its link.
        if(banner == null || ValueUtils.isEmpty(banner.getPicUrl())){
            bannerIv.setVisibility(View.GONE);
        }else {
            bannerIv.setVisibility(View.VISIBLE);
            PicassoUtil.setImageResource(bannerIv, banner.getPicUrl());
            bannerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Route.to(MedicalCenterActivity.this, banner.getLink());
                }
            });
        }

        // The adapter turns a null list into an empty one, so the grid then shows nothing.
        adapter.setList(items);
        adapter.notifyDataSetChanged();
    }
}
