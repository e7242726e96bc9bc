package com.landelin.yifeng.ui.drug.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YFRemarkActivityTest {

    @Test
    public void showsTheRemarksAndReturnsTheOneTapped() {
        Application app = RuntimeEnvironment.getApplication();
        YFTestServer server = YFTestServer.install(app);
        server.answers.put("/api/drug/remarks",
                "{\"success\":true,\"data\":{\"remarks\":[{\"id\":7,\"remark\":\"饭后服用\"},{\"id\":8,\"remark\":\"忌辛辣\"}]}}");

        // The add dialog opens it for a result.
        ActivityController<YFRemarkActivity> controller = Robolectric.buildActivity(YFRemarkActivity.class,
                new Intent(app, YFRemarkActivity.class)).setup();
        YFRemarkActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.yf_rv_remark);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("忌辛辣", second.getText().toString());

        second.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("忌辛辣", shadow.getResultIntent().getStringExtra(YFRemarkActivity.EXTRA_REMARK));
    }
}
