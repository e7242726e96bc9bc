package com.landelin.yifeng.ui.chest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTestServer;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YFDrugChestActivityTest {

    @Test
    public void listsTheChestAndRecommendsItToThePatient() {
        Application app = RuntimeEnvironment.getApplication();
        YFTestServer server = YFTestServer.install(app);
        YFDrugChestManager.sync();
        YFDrug drug = new YFDrug();
        drug.setId(11);
        drug.setName("阿莫西林胶囊");
        drug.setStock(8);
        YFDrugItem item = new YFDrugItem(drug);
        item.setCount(2);
        YFDrugChestManager.put(item);
        shadowOf(Looper.getMainLooper()).idle();
        server.answers.put("/api/drug/42/recommend", "{\"success\":true}");

        // The chest bar opens it.
        YFDrugChestActivity activity = Robolectric.buildActivity(YFDrugChestActivity.class,
                new Intent(app, YFDrugChestActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.yf_rv_list);
        TextView name = (TextView) list.findViewById(R.id.yf_tv_name);
        assertEquals("阿莫西林胶囊", name.getText().toString().replace(" ", ""));

        activity.findViewById(R.id.yf_tv_recommend).performClick();
        assertTrue(server.requests.contains("POST /api/drug/42/recommend"));
        assertTrue(activity.isFinishing());
        assertTrue(YFDrugChestManager.isEmpty());
    }
}
