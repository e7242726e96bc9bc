/*
 * Runs SecretDetailActivity under Robolectric against TestBackend. Posts and comments are made on
 * the server with ChatTests.post. The detail screen is then opened either with a topic id in its
 * intent or, through detail(), by a tap on the first post row of SecretFeedActivity. Results are
 * read from the rendered views found by the views() tree walk, from Robolectric's latest dialog
 * and toast, or from the server again through ChatTests.post. Opening a second detail() checks
 * that a like or a deletion was kept on the server and not only in the screen that made it.
 */
package com.garronor.privatedoctor.activities.secret.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.secret.feed.SecretFeedActivity;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SecretDetailActivityTest {

    @Test
    public void showsThePostByItsIdAndSendsAComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000080", "secret");
        // The server answers with JSON text, in which the new topic's id follows
        // "secretTopic":{"id":.
        String posted = ChatTests.post(login, "secret/new", new FormBody.Builder().add("content", "值班遇到的趣事").build());
        // The regex spans the whole reply and keeps only the id's digits: a reply holding
        // "secretTopic":{"id":42, gives "42". With no match, replaceAll returns the text
        // unchanged, and the parse below throws.
        String id = posted.replaceAll(".*\"secretTopic\":\\{\"id\":(\\d+).*", "$1");
        // A comment notice opens it with the post's id (MainActivity, push type 7).
        Activity activity = Robolectric.buildActivity(SecretDetailActivity.class, new Intent(app, SecretDetailActivity.class)
                .putExtra(SecretDetailActivity.IntentKey.SECRET_TOPIC_ID.name(), Long.parseLong(id))).setup().get();
        // Row 0 of the adapter is the post's own view, named header here; its text views are read
        // from it and not from the activity.
        ListView list = (ListView) activity.findViewById(R.id.elv_secret_detail);
        // A null convertView asks the adapter for the view of row 0; the waits below keep reading
        // the text views found in it.
        View header = list.getAdapter().getView(0, null, list);
        final TextView content = (TextView) header.findViewById(R.id.tv_secret_detail_content);
        final TextView count = (TextView) header.findViewById(R.id.tv_secret_detail_count);
        // Waits until the load by id has filled in the post's text.
        ChatTests.await(() -> "值班遇到的趣事".equals(content.getText().toString()));

        ((EditText) activity.findViewById(R.id.et_secret_comment)).setText("哈哈");
        activity.findViewById(R.id.btn_secret_comment_send).performClick();
        // The count label's text begins with the comment total, which is 1 after this send.
        ChatTests.await(() -> count.getText().toString().startsWith("评论 1"));
        // Read back from the server, so the comment is shown to be stored and not only displayed.
        String comments = ChatTests.post(login, "secret/" + id + "/comments", new FormBody.Builder().build());
        // The server's reply is the assertion message, so a failure prints what came back.
        assertTrue(comments, comments.contains("\"content\":\"哈哈\""));
    }

    @Test
    public void aCommentOfAnotherDoctorShowsHisNumberNotTheAuthors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The second doctor is made first; TestBackend.login comes last, so the app's session
        // belongs to the author.
        LoginResponse other = ChatTests.doctor("13800000083", "乙");
        LoginResponse login = TestBackend.login(app, "13800000080", "secret");
        long id = post(login, "夜班好累");
        // The other doctor comments on the server, on the logged-in doctor's post.
        ChatTests.post(other, "secret/" + id + "/comment/new", new FormBody.Builder().add("content", "同感").build());
        Activity detail = detail();
        // views counts only shown views, so this waits for exactly one visible code-name label.
        ChatTests.await(() -> views(detail.getWindow().getDecorView(), R.id.secret_comment_lv_item_code_name_tv).size() == 1);
        // Read from the single label the wait above found.
        assertEquals("1号", ((TextView) views(detail.getWindow().getDecorView(), R.id.secret_comment_lv_item_code_name_tv).get(0)).getText().toString());
    }

    @Test
    public void aLikedCommentStaysLikedOnReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse other = ChatTests.doctor("13800000084", "乙");
        LoginResponse login = TestBackend.login(app, "13800000081", "secret");
        ChatTests.post(other, "secret/" + post(login, "夜班好累") + "/comment/new", new FormBody.Builder().add("content", "同感").build());
        Activity detail = detail();
        // Waits for the one comment's like control to show.
        ChatTests.await(() -> views(detail.getWindow().getDecorView(), R.id.cb_common_like).size() == 1);
        // One click sends the like; the check mark is awaited because the screen sets it later.
        views(detail.getWindow().getDecorView(), R.id.cb_common_like).get(0).performClick();
        ChatTests.await(() -> ((CheckedTextView) views(detail.getWindow().getDecorView(), R.id.cb_common_like).get(0)).isChecked());

        // detail() builds a new feed and detail screen, so what is read below comes from the
        // server and not from the first screen.
        Activity reopened = detail();
        ChatTests.await(() -> views(reopened.getWindow().getDecorView(), R.id.cb_common_like).size() == 1);
        CheckedTextView like = (CheckedTextView) views(reopened.getWindow().getDecorView(), R.id.cb_common_like).get(0);
        assertTrue(like.isChecked());
        // The count reads 1, the like just given, which is the only one in this test.
        assertEquals("1", like.getText().toString());
    }

    @Test
    public void theDoctorsOwnCommentIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // This doctor's post, which detail() then opens from the feed.
        post(TestBackend.login(app, "13800000082", "secret"), "夜班好累");
        Activity detail = detail();
        ((TextView) detail.findViewById(R.id.et_secret_comment)).setText("我也是");
        detail.findViewById(R.id.btn_secret_comment_send).performClick();
        // One visible comment row means the doctor's own comment is listed.
        ChatTests.await(() -> views(detail.getWindow().getDecorView(), R.id.secret_comment_lv_item_view).size() == 1);
        // The comment's menu: 回复, 删除 (the doctor's own), 举报.
        views(detail.getWindow().getDecorView(), R.id.secret_comment_lv_item_view).get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 in the dialog's list is its second item, the delete entry; once it is
        // handled, no comment row stays shown.
        ChatTests.await(() -> views(detail.getWindow().getDecorView(), R.id.secret_comment_lv_item_view).isEmpty());

        Activity reopened = detail();
        // The count reads 0 after reopening, so the deletion reached the server.
        ChatTests.await(() -> ((TextView) reopened.findViewById(R.id.tv_secret_detail_count)).getText().toString().startsWith("评论 0"));
        assertTrue(views(reopened.getWindow().getDecorView(), R.id.secret_comment_lv_item_view).isEmpty());
    }

    @Test
    public void theDoctorsOwnPostIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // The other doctor posts first, so this doctor's post is the newer of the two.
        post(ChatTests.doctor("13800000085", "乙"), "广告");
        post(TestBackend.login(app, "13800000086", "secret"), "夜班好累");
        // The newest post's 更多 menu: 分享, 删除 (the doctor's own), 举报.
        Activity detail = detail();
        // Opens the post's menu dialog; the next line picks its second item.
        detail.findViewById(R.id.iv_secret_detail_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 is the delete entry for the doctor's own post, and the detail screen closes once
        // it is done.
        ChatTests.await(detail::isFinishing);

        // A new feed, loaded after the deletion.
        Activity feed = Robolectric.buildActivity(SecretFeedActivity.class).setup().get();
        ListAdapter topics = ((ListView) feed.findViewById(R.id.secret_feed_lv)).getAdapter();
        // Exactly one topic row remains.
        ChatTests.await(() -> posts(topics) == 1);
        // Rows that are not SecretTopic items pass; every topic row left must be the other
        // doctor's.
        for (int i = 0; i < topics.getCount(); i++) {
            assertTrue(!(topics.getItem(i) instanceof SecretTopic) || "广告".equals(((SecretTopic) topics.getItem(i)).getContent()));
        }
    }

    @Test
    public void anotherDoctorsPostIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        post(ChatTests.doctor("13800000087", "乙"), "广告");
        // This doctor posts nothing here; in this test only the other doctor posts.
        TestBackend.login(app, "13800000088", "secret");
        // The 更多 menu of a post not the doctor's: 分享, 举报.
        Activity detail = detail();
        detail.findViewById(R.id.iv_secret_detail_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 is the report entry here; the screen confirms it with a toast, which is compared
        // word for word.
        ChatTests.await(() -> "已举报".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The doctor's anonymous post at the stand-in; gives its id. */
    private static long post(LoginResponse login, String content) throws Exception {
        // Takes the id with the same regex as the first test; a reply without that pattern makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(ChatTests.post(login, "secret/new", new FormBody.Builder().add("content", content).build())
                .replaceAll(".*\"secretTopic\":\\{\"id\":(\\d+).*", "$1"));
    }

    /** The feed opened, and the detail of its first post opened by a tap on its row; gives the detail once it shows the post. */
    private static Activity detail() throws Exception {
        // Each call builds a new feed, so the post it opens reflects the server at that moment.
        Activity feed = Robolectric.buildActivity(SecretFeedActivity.class).setup().get();
        ListView list = (ListView) feed.findViewById(R.id.secret_feed_lv);
        // Waits for at least one topic row; the adapter can hold items of other kinds too.
        ChatTests.await(() -> posts(list.getAdapter()) > 0);
        int row = 0;
        // Steps over rows that are not topics to the first SecretTopic; the wait above makes sure
        // one exists, so the loop ends.
        while (!(list.getAdapter().getItem(row) instanceof SecretTopic)) {
            row++;
        }
        // The tap on the row's view starts the detail; the intent is taken from the feed's shadow
        // and built into a real activity.
        list.getAdapter().getView(row, null, list).performClick();
        Intent opened = shadowOf(feed).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SecretDetailActivity.class, opened).setup().get();
        // A non-empty count label marks the post as loaded; callers read comments and menus only
        // after this.
        ChatTests.await(() -> ((TextView) detail.findViewById(R.id.tv_secret_detail_count)).getText().length() > 0);
        return detail;
    }

    /**
     * Walks the view tree depth first from view and collects, in tree order, every view with this
     * id that isShown. A view that is hidden itself or under a hidden ancestor is left out. A tree
     * with one shown like box gives a list of size 1, and a tree with no match gives an empty
     * list.
     */
    private static List<View> views(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        // The condition checks instanceof on each round, so a leaf view runs no rounds and adds
        // only itself, if it matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    /**
     * Counts the rows whose item is a SecretTopic, leaving out other kinds of row; an empty
     * adapter gives 0.
     */
    private static int posts(ListAdapter adapter) {
        int posts = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            posts += adapter.getItem(i) instanceof SecretTopic ? 1 : 0;
        }
        return posts;
    }
}
