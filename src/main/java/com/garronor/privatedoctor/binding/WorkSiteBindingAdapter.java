/*
 * Binding adapters for the work-site screen. An HTML string is rendered into a TextView, and
 * module, schedule items and navigation cells are handed to their custom views as given. A grid
 * spacing decoration is added to a RecyclerView.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.model.view.worksite.ProfileClinicItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.view.GridItemSpaceDecoration;
import com.garronor.privatedoctor.customview.navigation.CustomNavigationView;
import com.garronor.privatedoctor.view.ClinicModuleView;
import com.garronor.privatedoctor.view.ClinicScheduleView;

import java.util.List;

public class WorkSiteBindingAdapter {

    @BindingAdapter("work_site_html_text")
    public static void setHtmlText(TextView tv, String html) {
        // Null clears the text.
        tv.setText(html != null ? Html.fromHtml(html) : "");
    }

    @BindingAdapter("work_site_module")
    public static void setModle(ClinicModuleView clinicModuleView, com.garronor.doctor.provider.model.view.worksite.Module module) {
        // The module is passed on unchecked, null included; the two list bindings below do the
        // same with their lists.
        clinicModuleView.setModule(module);
    }

    @BindingAdapter("work_site_clinic_schedule_items")
    public static void setClinicScheduleItems(ClinicScheduleView clinicScheduleView, List<ProfileClinicItem> schedules) {
        clinicScheduleView.setScheduleItems(schedules);
    }

    @BindingAdapter("work_site_navigation_cells")
    public static void setNavigationCells(CustomNavigationView customNavigation, List<Navigation> cells) {
        customNavigation.fillData(cells);
    }

    @BindingAdapter("work_site_grid_space")
    public static void setColorVerticalSpace(RecyclerView recyclerView, Float space) {
        // Each bind adds another decoration with the space rounded to an int, the fixed argument 1
        // and the bg_gray colour read from resources. Earlier decorations stay, and a null space
        // fails when unboxed.
        recyclerView.addItemDecoration(new
                GridItemSpaceDecoration(Math.round(space), 1, recyclerView.getContext().getResources().getColor(R.color.bg_gray)));
    }

}
