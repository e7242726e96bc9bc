/*
 * A panel of four DashboardItemView cells, inflated from the work-site dashboard layout and filled
 * by position from a list of Dashboard entries.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DashboardItemView;

import java.util.List;

public class HomePageDashboardView extends LinearLayout {
	
	private DashboardItemView mPatients;
	private DashboardItemView mIncome;
	private DashboardItemView mOrder;
	private DashboardItemView mActive;
	
	public HomePageDashboardView(Context context) {
		super(context);
		init();
	}
	
	public HomePageDashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HomePageDashboardView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		inflate(getContext(), R.layout.tab_work_site_dash_board_view, this);
		this.mPatients = (DashboardItemView)findViewById(R.id.tab_work_site_dash_board_info1);
		this.mIncome = (DashboardItemView)findViewById(R.id.tab_work_site_dash_board_info2);
		this.mOrder = (DashboardItemView)findViewById(R.id.tab_work_site_dash_board_info3);
		this.mActive = (DashboardItemView)findViewById(R.id.tab_work_site_dash_board_info4);
	}
	
	
	/**
	 * Needs at least four entries: indexes 0 to 3 go to mPatients, mIncome, mOrder and mActive in
	 * that order, and any further entries are ignored. A null list, or one with three or fewer
	 * entries, changes nothing, so the cells keep their earlier values.
	 */
	public void fillData(List<Dashboard> list){
		if(null!=list && list.size()>= 4){
			this.mPatients.setData(list.get(0));
			this.mIncome.setData(list.get(1));
			this.mOrder.setData(list.get(2));
			this.mActive.setData(list.get(3));
		}
	}
}
