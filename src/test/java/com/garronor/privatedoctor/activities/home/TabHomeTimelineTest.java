package com.garronor.privatedoctor.activities.home;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The home tab's timeline, which it asks over the WebSocket channel when pulled down. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTimelineTest {

    @Test
    public void pullingDownShowsTheArticlesSharedToTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000311", "secret");
        ChatTests.post(login, "share/toFeed", new FormBody.Builder().add("title", "春季过敏防治")
                .add("content", "过敏季的用药").add("link", "http://example.org/allergy").build());
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main.getSupportFragmentManager()).onRefresh();
        final ListView list = (ListView) main.findViewById(R.id.lv_timeline);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof Timeline && "春季过敏防治".equals(((Timeline) adapter.getItem(i)).getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static TabHomeFragment home(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            TabHomeFragment found = fragment instanceof TabHomeFragment ? (TabHomeFragment) fragment
                    : fragment == null || !fragment.isAdded() ? null : home(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
