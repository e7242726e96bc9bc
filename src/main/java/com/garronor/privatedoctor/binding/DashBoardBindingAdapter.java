/*
 * Passes a home notification's dashboard entries to the home dashboard view through a deprecated
 * adapter.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;

import com.garronor.privatedoctor.activities.home.controls.HomePageDashboardView;
import com.garronor.privatedoctor.activities.home.view.HomeNotificationView;

@Deprecated
public class DashBoardBindingAdapter {
    @BindingAdapter("notification")
    public static void setStatus(HomePageDashboardView dashboardView, HomeNotificationView.HomeNotification notification){
            // A null notification leaves the dashboard showing its previous data.
            if(notification != null){
                dashboardView.fillData(notification.getDashboards());
            }
    }
}
