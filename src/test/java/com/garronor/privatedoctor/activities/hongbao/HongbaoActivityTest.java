/*
 * Tests the red-packet screen. The support account posts a packet to the logged-in doctor, the id
 * is read from the JSON reply, and HongbaoActivity is opened for that id. Views are read by
 * position under the layout root: the title is checked first, then the amount, which is set but
 * hidden. After the open click, the test waits until HONGBAO_STATUS holds status 1 and the amount
 * is shown. The backend is stopped in finally, so a failing assertion still shuts it down.
 */
package com.garronor.privatedoctor.activities.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;

import localbackend.LocalBackend;
import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The red packet as the support chat opens it: its title, and opening it (not before) shows the amount. */
@RunWith(RobolectricTestRunner.class)
public class HongbaoActivityTest {

    @Test
    public void showsThePacketAndOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend backend = TestBackend.start();
        try {
            LoginResponse login = TestBackend.login(app, "13800000095", "secret1");
            String given = ChatTests.post(login, "from/support/" + login.getDoctor().getLoginId() + "/hongbao",
                    new FormBody.Builder().add("title", "新年红包").add("amount", "888").build());
            // Because of the greedy leading .*, the regex keeps the digits after the last "id": in
            // the reply; a reply containing "id":42 gives 42. If the key is absent the text is
            // left unchanged and parseLong throws.
            long id = Long.parseLong(given.replaceAll(".*\"id\":(\\d+).*", "$1"));

            HongbaoActivity activity = Robolectric.buildActivity(HongbaoActivity.class, HongbaoActivity.newIntent(app, id)).setup().get();
            // The root is the first child of the content frame. Child 1 is the title and child 5
            // wraps the amount, so these checks depend on the layout's child order.
            final ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    return "新年红包".equals(((TextView) root.getChildAt(1)).getText().toString());
                }
            });

            // Its amount shows once it is opened, not before.
            final TextView amount = (TextView) ((ViewGroup) root.getChildAt(5)).getChildAt(0);
            // The posted amount 888 is shown as "8.88", that is, divided by 100. The text is
            // already set while the view is hidden.
            assertEquals("8.88", amount.getText().toString());
            assertFalse(amount.isShown());

            // Opening it (after its animation) stores it as opened.
            activity.findViewById(R.id.iv_open_hongbao).performClick();
            final HongbaoStatusDao statuses = DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
            final long opened = id;
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    HongbaoStatus status = statuses.queryForId(opened);
                    return status != null && status.getStatus() == 1;
                }
            });
            // The amount becomes visible only after the opening animation, so visibility is polled
            // as well.
            ChatTests.await(amount::isShown);
        } finally {
            backend.stop();
        }
    }
}
