package com.landelin.yifeng.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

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
public class YFSearchActivityTest {

    @Test
    public void searchesTheKeywordAndShowsTheDrugsFound() {
        Application app = RuntimeEnvironment.getApplication();
        YFTestServer server = YFTestServer.install(app);
        server.answers.put("/api/drug/search",
                "{\"success\":true,\"data\":{\"goodsList\":[{\"id\":11,\"name\":\"阿莫西林胶囊\",\"channelPrice\":1250,\"stock\":8}]}}");

        // The drug chest opens it to add drugs.
        YFSearchActivity activity = Robolectric.buildActivity(YFSearchActivity.class,
                new Intent(app, YFSearchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.yf_actv_search);
        box.setText("阿莫西林");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.requests.contains("GET /api/drug/search?keyword=%E9%98%BF%E8%8E%AB%E8%A5%BF%E6%9E%97"));
        // The history page gives way to the drugs found.
        assertEquals(1, activity.mBinding.getDisplayPage());
        RecyclerView drugs = (RecyclerView) activity.findViewById(R.id.yf_history_drug_rv);
        assertEquals(1, drugs.getAdapter().getItemCount());
    }
}
