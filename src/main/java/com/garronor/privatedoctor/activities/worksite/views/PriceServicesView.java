/*
 * A vertical compound view that lists price services. init inflates the layout, sets up the
 * RecyclerView with a linear manager, a divider and an adapter, and attaches an item touch
 * listener. The touch listener shades the row while it is pressed and carries the click and
 * long-click callbacks. Every public data method delegates to the adapter, and every listener
 * setter delegates to the touch listener.
 */
package com.garronor.privatedoctor.activities.worksite.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.model.network.http.response.domain.PriceService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.worksite.adapter.PriceServiceAdapter;
import com.garronor.privatedoctor.customview.DividerItemDecoration;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemClickListener;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemLongClickListener;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewTouchListener;
import com.garronor.privatedoctor.customview.recycleview.RecycleViewItemTouchListener;

import java.util.List;

public class PriceServicesView extends LinearLayout{

    private PriceServiceAdapter adapter;
    private RecyclerView servicesList;

    private RecycleViewItemTouchListener itemTouchListener;

    /**
     * Every constructor calls init, so the adapter and touch listener exist before any public
     * method can be used.
     */
    public PriceServicesView(Context context) {
        super(context);
        init();
    }

    public PriceServicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriceServicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //initialize data for a new view
    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.recommend_service_view, this);
        servicesList = (RecyclerView) findViewById(R.id.services_list);
        adapter = new PriceServiceAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        servicesList.setLayoutManager(manager);
        servicesList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        servicesList.setAdapter(adapter);

        // Clicks are detected by this touch listener on the list rather than by the adapter's
        // views.
        itemTouchListener = new RecycleViewItemTouchListener(servicesList);

        itemTouchListener.setItemTouchListener(new OnRecycleViewTouchListener() {

            // Holds the row from the latest onDown so onUp can restore that row's background.
            private RecyclerView.ViewHolder holder;

            public void onDown(RecyclerView.ViewHolder viewHolder) {
                holder = viewHolder;
                // A pressed row turns light gray, and onUp sets it back to white.
                viewHolder.itemView.setBackgroundResource(R.color.gray_light_light);

            }

            @Override
            public void onUp() {
                holder.itemView.setBackgroundResource(R.color.white);
            }

        });
        servicesList.addOnItemTouchListener(itemTouchListener);
    }

    /**
     * 获取某个位置处的服务包
     */
    public PriceService getItemDataByPosition(int position){
        // Forwards the position to the adapter unchanged.
        return adapter.getPatientServiceByPosition(position);
    }

    /**
     * 动态修改某个位置处服务的报价
     */
    public void updateServicePrice(int position, long price){
        // The new price is passed to the adapter as a long for the row at that position.
        adapter.updateServicePrice(position, price);
    }

    /**
     * 是否显示医生推荐服务
     * @param status true:不显示
     */
    public void setIsHideRecommend(boolean status){
        adapter.setIsHideRecommend(status);
    }

    public void fillData(List<PriceService> data){
        // The list is handed to the adapter, which owns the refresh.
        adapter.notifyDataChange(data);
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
        // Can be called at any time after construction, because init always creates the touch
        // listener.
        itemTouchListener.setItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnRecycleViewItemLongClickListener listener){
        itemTouchListener.setItemLongClickListener(listener);
    }
}
