/*
 * Binds operation tools to rows, each showing a name and an icon, and routes a tapped row to the
 * tool's url. The adapter also acts as its own BaseViewer, so its inner presenter can show toasts
 * with the adapter's context. The batch-price tool url is special: before routing, the adapter
 * checks that price groups exist and that the first group has services. Every other url is routed
 * directly.
 */
package com.garronor.privatedoctor.activities.worksite.tools.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.response.PriceGroupsResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PriceGroup;
import com.garronor.doctor.provider.model.view.worksite.ServiceTool;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.util.PicassoUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OperationToolsAdapter extends RecyclerView.Adapter<OperationToolsAdapter.ToolsViewHolder> implements BaseViewer {

    private static final String TAG = "OperationToolsAdapter";
    private Context context;
    /**
     * Never null, because setData turns a null list into an empty one. getItemCount relies on
     * this.
     */
    private List<ServiceTool> serviceTools = new ArrayList<ServiceTool>();
    /**
     * Created in the constructor with this adapter as its viewer.
     */
    private OperationPresenter presenter;

    public OperationToolsAdapter(Context context) {
        this.context = context;
        presenter = new OperationPresenter(this);
    }

    public void setData(List<ServiceTool> tools) {
        this.serviceTools = tools == null ? new ArrayList<ServiceTool>() : tools;
    }

    /**
     * 运营工具
     */
    public class OperationPresenter extends Presenter<BaseViewer>{

        public OperationPresenter(BaseViewer baseViewer) {
            super(baseViewer);
        }

        //查询报价组
        private void requestPatientPriceGroup(final String url) {
            // Toasts and navigation go through getViewer(), which is this adapter, so they use the
            // context it was built with.
            enqueue(XRWrapper.createService(ServiceService.class).getPriceGroup(null),
                    new RequestCallback<BaseViewer, PriceGroupsResponse>(getViewer()) {
                        @Override
                        public void onResponse(PriceGroupsResponse response) {
                            if (response.isSuccess()) {
                                List<PriceGroup> groups = response.getGroups();
                                if (groups != null && groups.size() > 0) {
                                    // Only the first group is checked. For groups [{services: []},
                                    // {services: [a]}] the hint toast is shown even though the
                                    // second group has a service.
                                    if (groups.get(0).getServices().size() > 0) {
                                        Route.to(getViewer().getContext(), url);
                                    } else {
                                        getViewer().showToastMessage(R.string.no_service_hint);
                                    }
                                } else {
                                    getViewer().showToastMessage(R.string.no_service_hint);
                                }
                            } else {
                                // On failure the server's message text is shown instead of the
                                // hint string.
                                getViewer().showToastMessage(response.getMsg());
                            }
                        }
                    });
        }
    }

    public class ToolsViewHolder extends RecyclerView.ViewHolder{
        ViewGroup itemLayout;
        ImageView iconView;
        TextView nameView;

        public ToolsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.activity_operation_tools_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.activity_operation_tools_item_iv);
            nameView = (TextView) itemView.findViewById(R.id.activity_operation_tools_item_tv);
        }
    }

    @Override
    public ToolsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_operation_tools_item, parent,false);
        return new ToolsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ToolsViewHolder holder, int position) {
        // Assumes the position is within serviceTools, which holds when notifyDataSetChanged
        // follows each setData call, as it does in the activity.
        final ServiceTool tool = serviceTools.get(position);
        holder.nameView.setText(tool.getName());
        String pic = tool.getPic();
        // With an empty pic the pending load is cancelled and the icon view cleared.
        if(!ValueUtils.isEmpty(pic)) {
            PicassoUtil.setIcon(holder.iconView, pic);
        } else {
            Picasso.with(context).cancelRequest(holder.iconView);
            holder.iconView.setImageDrawable(null);
        }
        // A fresh listener is set on every bind and captures the tool bound at that moment. This
        // keeps clicks matched to the row's current item after recycling.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equalsIgnoreCase on the constant means a null url does not throw and
                // takes the direct-route branch.
                if("xr://service.price.batch".equalsIgnoreCase(tool.getUrl())) {
                    presenter.requestPatientPriceGroup(tool.getUrl());
                } else {
                    Route.to(context, tool.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceTools.size();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastMessage(int id) {
        // Resolves the string through the adapter's context before toasting.
        showToastMessage(getString(id));
    }

    @Override
    public String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The adapter has no dialog, so the presenter's loading callbacks do nothing here.
     */
    @Override
    public void cancelLoadingDialog() {

    }

    @Override
    public void showLoadingDialog() {

    }


}
