package com.garronor.privatedoctor.main.activity.quick;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class QuickReplyListActivityTest {

    private Application app;

    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000011", "secret");
    }

    private static String firstShown(Activity list) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.rv_quick_reply_list);
        view.measure(0, 0);
        view.layout(0, 0, 480, 1600);
        return view.getChildCount() == 0 ? null : ((TextView) view.getChildAt(0).findViewById(R.id.simple_editable_msg_list_item_content_tv)).getText().toString();
    }

    /**
     * Resumes the list as coming back from the form does, and waits till it shows the table, then the
     * server's copy that replaced it (new row ids), the rows given: a long press before that hands on ids about to go.
     */
    private static void resume(ActivityController<?> controller, RecyclerView view, int rows) throws Exception {
        final int[] shown = {0};
        RecyclerView.AdapterDataObserver counter = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        };
        view.getAdapter().registerAdapterDataObserver(counter);
        controller.pause().resume();
        await(() -> shown[0] >= 2 && view.getAdapter().getItemCount() == rows);
        view.getAdapter().unregisterAdapterDataObserver(counter);
    }

    private void save(Intent form, String text) throws Exception {
        final Activity activity = Robolectric.buildActivity(QuickReplyFormActivity.class, form).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.common_form_content_et);
        content.setText(text);
        activity.findViewById(R.id.actionbar_common_form_right_tv).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void addsAndEditsRepliesThroughTheServer() throws Exception {
        // A new doctor starts with the app's default replies.
        QuickReplyDao dao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
        int defaults = (int) dao.countOf();
        // The chat's quick-reply button opens the list; its add row opens the form.
        ActivityController<QuickReplyListActivity> controller = Robolectric.buildActivity(QuickReplyListActivity.class,
                new Intent(app, QuickReplyListActivity.class)).setup();
        QuickReplyListActivity list = controller.get();
        list.findViewById(R.id.ll_quick_reply_add).performClick();
        save(shadowOf(list).getNextStartedActivity(), "请按时服药");
        save(new Intent(app, QuickReplyFormActivity.class), "明天复诊");

        // Back on the list, the server's copy replaces the table; new replies come first.
        RecyclerView view = (RecyclerView) list.findViewById(R.id.rv_quick_reply_list);
        resume(controller, view, defaults + 2);
        assertEquals("明天复诊", firstShown(list));
        assertEquals(defaults + 2, dao.countOf());

        // Long press, edit: the form comes with the reply and saves it in place.
        view.getChildAt(0).performLongClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("明天复诊", edit.getStringExtra(QuickReplyFormActivity.IntentKey.CONTENT.name()));
        save(edit, "后天复诊");
        resume(controller, view, defaults + 2);
        assertEquals("后天复诊", firstShown(list));
        assertEquals(defaults + 2, dao.countOf());

        // Long press, delete: the server keeps the rest, and the remaining reply shows.
        view.getChildAt(0).performLongClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        await(() -> "请按时服药".equals(firstShown(list)) && dao.countOf() == defaults + 1);
        resume(controller, view, defaults + 1);
        assertEquals("请按时服药", firstShown(list));

        // A tap returns the reply to the chat.
        view.getChildAt(0).performClick();
        assertEquals("请按时服药", shadowOf(list).getResultIntent().getStringExtra(QuickReplyListActivity.IntentKey.FAST_REPLY_CONTENT.name()));
        assertTrue(list.isFinishing());
    }
}
