/*
 * Shows the services a doctor can send to many patients at once and drives the send flow. Opening
 * the screen starts a service request through the presenter. It does this directly when an id
 * comes from the "departId" extra, or after the presenter reads the department id from the local
 * database for a batch-notify link. Tapping a service opens PaymentNotifyActivity for a result,
 * and the patient ids and service id it returns go to batchNotifyPatients. The presenter reports
 * back through onGetDepartId and onGetPatientServices.
 */
package com.garronor.privatedoctor.activities.worksite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.web.sub.PaymentNotifyActivity;
import com.garronor.privatedoctor.activities.worksite.adapter.RecommendServiceAdapter;
import com.garronor.privatedoctor.activities.worksite.decoration.RectItemDecoration;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.customview.DividerItemDecoration;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemClickListener;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewTouchListener;
import com.garronor.privatedoctor.customview.recycleview.RecycleViewItemTouchListener;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiSendServiceActivity extends BaseActivity implements MultiSendServiceActivityViewer{

    private static final String TAG = "MultiSendServiceActivity";

    /**
     * Matches the PaymentNotifyActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE_TO_DETAIL = 2305;

    private RecyclerView mServices;

    private RecommendServiceAdapter mAdapter;

    private MultiSendServiceActivityPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_send_server);
        // xr://depart.service.notify.batch 拿不到科室id，需要查询
        Uri uri = getIntent().getData();
        // A link with this host carries no department id, so onGetDepartId issues the service
        // request once the lookup finishes, instead of this method.
        if(uri!=null&&uri.getHost().contains("depart.service.notify.batch")){
            // mPresenter is assigned only in newPresenter, so that must have run before this
            // point.
            mPresenter.getDeptId();
        }else {
            // 拿到科室id
            long departId = getIntent().getLongExtra("departId", -1);
            if(departId!=-1){
                mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
                mPresenter.cacheParams(departId);
            }
            mPresenter.requestServiceData();
        }
        initViews();
    }

    private void initViews(){
        mServices = (RecyclerView) findViewById(R.id.rv_services);
        mAdapter = new RecommendServiceAdapter(this);
        mAdapter.setShowPrice(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mServices.setLayoutManager(linearLayoutManager);
        mServices.addItemDecoration(new DividerItemDecoration(getContext(),
                1));
        mServices.setAdapter(mAdapter);
        mServices.addItemDecoration(new RectItemDecoration());
        RecycleViewItemTouchListener itemTouchListener = new RecycleViewItemTouchListener(mServices);
        itemTouchListener.setItemTouchListener(new OnRecycleViewTouchListener() {
            // Remembered in onDown so that onUp resets the same row to white.
            private RecyclerView.ViewHolder holder;

            @Override
            public void onDown(RecyclerView.ViewHolder holder) {
                this.holder = holder;
                holder.itemView.setBackgroundResource(R.color.gray_light_light);
            }

            @Override
            public void onUp() {
                holder.itemView.setBackgroundResource(R.color.white);
            }
        });
        mServices.addOnItemTouchListener(itemTouchListener);
        itemTouchListener.setItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public boolean onItemClick(RecyclerView.ViewHolder viewHolder) {
                // A position with no service opens nothing, but the click is still reported as
                // handled.
                int position = viewHolder.getAdapterPosition();
                PatientService service = mAdapter.getPatientServiceByPosition(position);
                if(service!=null){
                    // The chosen service id, the cached department id and the service's url go to
                    // the notify screen, and the chosen patients come back in onActivityResult.
                    startActivityForResult(PaymentNotifyActivity.newBuilder(getContext()).setServiceId(service.serviceId)//发送的服务
                            .setDeptId(mPresenter.getDepartId()).setUrl(service.url).build(), REQUEST_CODE_TO_DETAIL);//详情链接
                }
                return true;
            }
        });
    }

    @Override
    protected AbstractPresenter newPresenter() {
        mPresenter = new MultiSendServiceActivityPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_TO_DETAIL:
                // Reached only with RESULT_OK, and nothing is sent when no patients were picked.
                ArrayList<Long> ids = PatientSelectionFragment.getResult(data).getPatientIdsList(); // 接收人id
                long serviceId=PaymentNotifyActivity.getServiceId(data);//发送的服务id
                Logger.d(TAG,"ids :"+ids);
                if(!ValueUtils.isEmpty(ids)){
                    mPresenter.batchNotifyPatients(serviceId, ids);
                }
                break;
        }
    }

    /**
     * Builds the intent that onCreate reads. The id is stored under "departId", where -1 means
     * none.
     */
    public static Intent newIntent(Context mContext, long deptartId){
        Intent intent = new Intent(mContext, MultiSendServiceActivity.class);
        intent.putExtra("departId", deptartId);
        return intent;
    }

    @Override
    public void onGetPatientServices(List<PatientService> patientServices) {
        // An empty list closes the screen after a toast, since there is nothing to send.
        if(ValueUtils.isEmpty(patientServices)){
            showToastMessage(R.string.multi_send_service_activity_no_service_tips);
            finish();
        }else {
            mAdapter.notifyDataChange(patientServices);
        }
    }

    @Override
    public void onGetDepartId(long departId) {
        // Applies the same toolbar tint as the extra path in onCreate. The presenter has already
        // cached this id before calling back.
        if(departId!=-1){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        mPresenter.requestServiceData();
    }
}
