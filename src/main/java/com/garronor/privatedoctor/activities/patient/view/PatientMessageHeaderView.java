/*
 * Header for the patient message list. It holds a list of navigation entries filled through
 * fillData, a banner image and a search entry. A banner click routes to whatever string is stored
 * in the banner's tag and does nothing when no tag is set. Search always opens with -1, the value
 * that means no department scope.
 */
package com.garronor.privatedoctor.activities.patient.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.search.patient.PatientSearchActivity;
import com.garronor.privatedoctor.activities.worksite.adapter.NavigationAdapter;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

public class PatientMessageHeaderView extends LinearLayout implements View.OnClickListener {

    private RecyclerView mRvNavigations;
    private NavigationAdapter mAdapter;
    private ImageView bannerIv;

    public PatientMessageHeaderView(Context context) {
        this(context, null);
    }

    public PatientMessageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PatientMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.tab_patient_message_fragment_lv_header, this);
        mRvNavigations = (RecyclerView) findViewById(R.id.rv_navigation);
        // The adapter is created once here; fillData later only hands it new lists.
        mAdapter = new NavigationAdapter(getContext());
        mRvNavigations.setAdapter(mAdapter);
        // The banner is kept in a field so that onClick can read its tag when it is tapped.
        bannerIv = (ImageView) findViewById(R.id.iv_patient_message_header_banner);

        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.iv_patient_message_header_banner).setOnClickListener(this);
    }

    /**
     * 填充运营推广列表数据
     */
    public void fillData(List<Navigation> navigations) {

        // An empty list hides the navigation row without clearing the adapter, so the old entries
        // come back when a later non-empty list makes it visible again.
        if (ValueUtils.isEmpty(navigations)) {
            mRvNavigations.setVisibility(GONE);
        } else {
            mRvNavigations.setVisibility(VISIBLE);
            mAdapter.setData(navigations);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_patient_message_header_banner:
                // With no tag there is no destination, so the click is ignored; otherwise the
                // tag's string form is passed to Route.to.
                if (bannerIv.getTag() != null) {
                    Route.to(getContext(), bannerIv.getTag().toString());
                }
                break;
            case R.id.ll_search:
                // -1L opens the search without a department scope, the same value
                // AllPatientHeaderView uses by default.
                PatientSearchActivity.start(getContext(), -1L);
                break;
        }


    }
}
