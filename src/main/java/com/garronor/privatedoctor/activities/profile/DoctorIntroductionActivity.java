/*
 * Shows the doctor's introduction entries in a list and lets the user open an editor for a new
 * entry or an existing one. The activity builds its presenter through newPresenter and asks it to
 * reload the list on every onResume. The sorted result comes back through onLoadDoctorIntros,
 * which hands it to the adapter. A footer row opens the editor with no entry, while a tap on a row
 * comes back through the adapter's click callback and opens the editor with that entry.
 */
package com.garronor.privatedoctor.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.adapter.DoctorIntroAdapter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.List;

public class DoctorIntroductionActivity extends BaseActivity<DoctorIntroductionPresenter> implements DoctorIntroductionViewer, DoctorIntroAdapter.DoctorIntroClickListener {

    private ListView mLvDoctorIntro;
    private DoctorIntroAdapter mAdapter;
    private View footerView;

    @Override
    protected DoctorIntroductionPresenter newPresenter() {
        return new DoctorIntroductionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_list);
        mLvDoctorIntro = (ListView) findViewById(R.id.lv_doctor_intro);
        mAdapter = new DoctorIntroAdapter(this,this);
        // Inflated with a null parent, so the footer gets default layout params; it is added
        // before setAdapter, the order that older ListView releases require for footers.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_doctor_intro_list_footer_view,null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AddDoctorIntroductionActivity.newIntent(DoctorIntroductionActivity.this,null);
                startActivity(intent);
            }
        });
        mLvDoctorIntro.addFooterView(footerView);
        mLvDoctorIntro.setAdapter(mAdapter);
        setTitle("我的介绍");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the list each time the user
        // returns from the editor.
        getPresenter().loadDoctorIntros();
    }

    @Override
    public void onLoadDoctorIntros(List<DoctorIntro> introList) {
        mAdapter.setData(introList);
    }

    @Override
    public void onIntroClickListener(DoctorIntro intro) {
        Intent intent = AddDoctorIntroductionActivity.newIntent(this,intro);
        startActivity(intent);
    }
}
