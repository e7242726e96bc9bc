package com.landelin.yifeng.ui.drug.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YFDrugDetailActivityTest {

    @Test
    public void showsTheDrugOfTheIdItIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        YFTestServer server = YFTestServer.install(app);
        server.answers.put("/api/drug/goods/11", "{\"success\":true,\"data\":{\"goods\":{\"id\":11,\"name\":\"阿莫西林胶囊\","
                + "\"channelPrice\":1250,\"stock\":8,\"properties\":[{\"name\":\"生产厂家\",\"value\":\"某药厂\"}]}}}");

        // The add dialog opens it from the drug's name, with its own buttons hidden.
        YFDrugDetailActivity activity = Robolectric.buildActivity(YFDrugDetailActivity.class,
                YFDrugDetailActivity.newIntent(app, 11, true)).setup().get();

        assertTrue(server.requests.contains("GET /api/drug/goods/11"));
        assertEquals(View.GONE, activity.findViewById(R.id.yf_vs_submit).getVisibility());
        View properties = activity.findViewById(R.id.yf_drug_properties_rv);
        properties.measure(0, 0);
        properties.layout(0, 0, 480, 400);
        TextView maker = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) properties).getChildAt(0)).getChildAt(1);
        assertEquals("某药厂", maker.getText().toString());
    }
}
