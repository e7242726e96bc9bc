package com.garronor.privatedoctor.activities.independent.medical;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.Route;

import localbackend.LocalBackend;
import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The medical center as the home navigation opens it (xr://medical/center): the items the centre holds, each opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MedicalCenterActivityTest {

    @Test
    public void showsTheCentresItemsAndOpensTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000037", "secret1");
            ShadowLooper.idleMainLooper(); // the app takes the logged-in doctor on the main thread
            // The operations staff put two assessments in the centre.
            for (String[] item : new String[][]{{"心血管测评", "/page/medical/1"}, {"糖尿病测评", "/page/medical/2"}}) {
                ChatTests.post(login, "from/support/medical", new FormBody.Builder().add("title", item[0]).add("link", item[1]).build());
            }

            // A bare Activity is enough as the starting point for Route.to; only the intent it
            // starts is used.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            Route.to(home, "xr://medical/center");
            Intent route = shadowOf(home).getNextStartedActivity();
            // Resolving through the package manager checks which activity the route intent
            // reaches, whether it names a component or relies on an intent filter.
            assertEquals(MedicalCenterActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);

            MedicalCenterActivity activity = Robolectric.buildActivity(MedicalCenterActivity.class, route).setup().get();
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.igv_content);
            // The centre's answer comes in off the main thread.
            await(() -> grid.getAdapter().getItemCount() > 0);
            // With only these two items posted, the banner view stays hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.iv_medical_center_banner).getVisibility());
            RecyclerView.Adapter cells = grid.getAdapter();
            // Instead of laying out the grid, the test asks the adapter for a holder of the view
            // type at position 1 and binds it, which yields the second item's cell without a
            // layout pass.
            RecyclerView.ViewHolder second = cells.createViewHolder(grid, cells.getItemViewType(1));
            cells.bindViewHolder(second, 1);
            assertEquals("糖尿病测评", ((TextView) second.itemView.findViewById(R.id.tv_medical_center_title)).getText().toString());

            second.itemView.findViewById(R.id.layout_medical_item_root).performClick();
            // The tapped cell's link travels as the URL extra and matches the item posted second.
            assertEquals("/page/medical/2", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
        } finally {
            backend.stop();
        }
    }
}
