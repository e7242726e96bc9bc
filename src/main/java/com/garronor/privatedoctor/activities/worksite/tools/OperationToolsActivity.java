/*
 * Shows the list of operation tools. onCreate sets the layout, asks the presenter for the tools,
 * and then binds an adapter that starts out empty. The presenter answers through
 * onRequestServiceTools, which swaps the adapter's list and refreshes it. The network request is
 * sent before the adapter is created.
 */
package com.garronor.privatedoctor.activities.worksite.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.model.view.worksite.ServiceTool;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.worksite.tools.adapter.OperationToolsAdapter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营工具列表
 */
public class OperationToolsActivity extends BaseActivity<OperationToolsPresenter> implements OperationToolsViewer{

    private OperationToolsAdapter toolsAdapter;

    /**
     * The initial empty list given to the adapter. Responses replace it and do not fill it.
     */
    private List<ServiceTool> moreTools = new ArrayList<ServiceTool>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_tools);
        initView();
        initData();
    }

    private void initData() {
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.activity_operation_tools_rv);
        toolsAdapter = new OperationToolsAdapter(this);
        toolsAdapter.setData(moreTools);
        recyclerView.setAdapter(toolsAdapter);
    }

    private void initView() {
        getPresenter().requestServiceToolsMore();
    }

    @Override
    protected OperationToolsPresenter newPresenter() {
        return new OperationToolsPresenter(this);
    }

    /**
     * Adds no new-task flag, so the context passed in is expected to be an Activity.
     */
    public static void startThis(Context context){
        context.startActivity(new Intent(context, OperationToolsActivity.class));
    }

    @Override
    public void onRequestServiceTools(List<ServiceTool> tools) {
        // The incoming list replaces the current one, and a null list becomes empty inside
        // setData.
        toolsAdapter.setData(tools);
        toolsAdapter.notifyDataSetChanged();
    }
}
