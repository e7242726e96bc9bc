package com.landelin.yifeng.ui.template;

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
import com.landelin.yifeng.ui.search.YFTemplateSearchActivity;
import com.landelin.yifeng.work.YFDrugChestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YFDrugTemplateActivityTest {

    @Test
    public void putsATemplatesDrugsInTheChestAndPicksDrugsForANewOne() {
        Application app = RuntimeEnvironment.getApplication();
        YFTestServer server = YFTestServer.install(app);
        YFDrugChestManager.sync();
        server.answers.put("/api/drug/template", "{\"success\":true,\"data\":{\"hasMore\":false,\"templates\":[{\"id\":3,"
                + "\"name\":\"感冒套餐\",\"categoryCount\":1,\"totalFee\":1250,\"items\":[{\"id\":11,\"name\":\"阿莫西林胶囊\",\"stock\":8,\"count\":1}]}]}}");

        YFDrugTemplateActivity activity = Robolectric.buildActivity(YFDrugTemplateActivity.class,
                new Intent(app, YFDrugTemplateActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.yf_rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView name = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("感冒套餐", name.getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(YFDrugChestManager.exists(11));

        activity.findViewById(R.id.yf_tv_add_template).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YFTemplateSearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
