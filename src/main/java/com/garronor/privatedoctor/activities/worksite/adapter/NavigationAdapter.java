/*
 * Lists navigation entries with a logo and routes to a screen when one is tapped. Data comes in
 * either as raw Navigation objects, wrapped one by one into NavigationModel, or as ready models;
 * both paths refill the same list, and only setModelData notifies the RecyclerView. Each bind sets
 * the binding's model, installs a click listener that records a tracking event and then opens the
 * entry's url by one of three paths, and loads or clears the logo.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.NavigationModel;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.garronor.privatedoctor.databinding.NavigationItemViewBinding;
import com.garronor.privatedoctor.util.ResourceUtil;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航适配器
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder>{

    private static final String TAG = "NavigationAdapter";

    private List<NavigationModel> navigationList = new ArrayList<>();
    private final Context context;

    public NavigationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null counts as empty and clears all rows; the list is rebuilt but no change is notified, so
     * the view shows the new rows only once a notify call follows.
     */
    public void setData(List<Navigation> list) {
        if(list == null) {
            list = new ArrayList<>();
        }
        navigationList.clear();
        for(Navigation navigation : list) {
            navigationList.add(new NavigationModel(navigation));
        }
    }

    public void setModelData(List<NavigationModel> navigationList) {
        if (navigationList == null) {
            navigationList = new ArrayList<>();
        }

        this.navigationList.clear();
        // The models are copied into the adapter's own list, so later additions or removals on the
        // caller's list leave the rows unchanged.
        this.navigationList.addAll(navigationList);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NavigationItemViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.navigation_item_view, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NavigationModel navigationModel = navigationList.get(position);
        holder.setNavigation(navigationModel);
        // A fresh listener is set on every bind and captures this row's model, so a recycled
        // holder opens the entry it currently shows.
        holder.binding.llNavigationRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeIOUtils.track(new ZhugeData("\u60a3\u8005\u7ba1\u7406\u529f\u80fd\u4f7f\u7528")
                        .putPro("\u4f7f\u7528\u529f\u80fd\u540d\u79f0", navigationModel.getName()));
                switch (navigationModel.getUrl()) {
                    // Only an exact match on this url is sent as an ACTION_VIEW intent; any
                    // exception from starting it, such as no activity handling the scheme, is
                    // swallowed and the tap does nothing further.
                    case "xr://depart.group.chat" :
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationModel.getUrl()));
                            context.startActivity(intent);
                        } catch (Exception ignore) {
                        }
                        break;

                    default:
                        // A url merely containing this feeds address opens the web circle screen
                        // for the logged-in user's department, ignoring the rest of the url; all
                        // other urls go through Route.to.
                        if (navigationModel.getUrl().contains("xr://depart.account.feeds")) {
                            WebCircleActivity.newBuilder(context).setDeptId(ApplicationManager.getLoginUser().getDeptId()).start();
                        }else {
                            Route.to(context,navigationModel.getUrl());
                        }
                        break;
                }
            }
        });
        // With an empty logo any pending load is cancelled and the recycled holder's image is cleared.
        if(!ValueUtils.isEmpty(navigationModel.getLogo())){
            // fit() sizes the image to the ImageView's bounds, so the load waits until the view
            // has been measured.
            Picasso.with(ResourceUtil.getContext()).load(navigationModel.getLogo()).fit().into(holder.binding.ivNavigationIco);
        } else {
            Picasso.with(ResourceUtil.getContext()).cancelRequest(holder.binding.ivNavigationIco);
            holder.binding.ivNavigationIco.setImageDrawable(null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final NavigationItemViewBinding binding;

        public ViewHolder(NavigationItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setNavigation(NavigationModel navigation){
            this.binding.setNavigation(navigation);
        }

    }

    @Override
    public int getItemCount() {
        return navigationList.size();
    }
}
