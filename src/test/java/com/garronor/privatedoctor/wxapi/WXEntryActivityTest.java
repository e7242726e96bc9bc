/*
 * Checks that the WeChat entry screen turns an SDK answer into a broadcast and then closes. The
 * test builds the screen through Robolectric and hands a response to onResp. It then reads the
 * newest broadcast the application sent and decodes it with the screen's own static helpers.
 */
package com.garronor.privatedoctor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garronor.privatedoctor.ShadowSoLoader;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WeChat opens the entry screen with its answer to a share; the screen passes it on and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WXEntryActivityTest {

    @Test
    public void aShareAnswerIsBroadcastAsItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).setup().get();
        BaseResp resp = new BaseResp() { };
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // errStr is the value getShareTo must later return from the broadcast, so the text set
        // here is checked against the result.
        resp.errStr = "wechat";
        // as the WeChat SDK answers the handler it is given
        activity.onResp(resp);

        // Robolectric records every broadcast the application sends. The last entry in the list is
        // the one onResp just sent.
        Intent result = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(WXEntryActivity.ACTION_WX_SHARE_RESULT, result.getAction());
        // isSuccess reads the ERR_OK code back out of the broadcast intent.
        assertTrue(WXEntryActivity.isSuccess(result));
        assertEquals("wechat", WXEntryActivity.getShareTo(result));
        // isFinishing is true once the screen has called finish after sending.
        assertTrue(activity.isFinishing());
    }
}
