/*
 * Fetches the notices once in onCreate and lists each kept one as a formatted line. A tap opens
 * that topic's detail screen. The boolean extra set through newIntent chooses between all notices
 * and only unread ones.
 */
package com.garronor.privatedoctor.activities.secret.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garronor.doctor.provider.model.network.http.HttpWebApi;
import com.garronor.doctor.provider.model.network.http.response.secret.SecretNoticeHttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretNotice;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.secret.detail.SecretDetailActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.throwable.HippoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知: the doctor's topics with news on them; from the feed's unread badge only those with
 * unread comments or likes, from the settings all of them. A tap opens the topic.
 */
public class SecretMessageNoticeActivity extends BaseActivity<AbstractPresenter> {

    private static final String EXTRA_ALL = "all";

    /**
     * Kept parallel to the adapter's rows: each notice is added here in the same step as its text
     * line, so a clicked position indexes both.
     */
    private final List<SecretNotice> mNotices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_notice);
        setTitle(R.string.secret_notice_title);
        ListView listView = (ListView) findViewById(R.id.lv_secret_notice);
        // The adapter fills text1 of simple_list_item_2 with each string, so only the first line
        // of a row shows text.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1);
        listView.setAdapter(mAdapter);
        // The activity itself handles item clicks, in onItemClick below.
        listView.setOnItemClickListener(this);
        // Defaults to true, so an intent without the extra shows every notice.
        final boolean all = getIntent().getBooleanExtra(EXTRA_ALL, true);
        BaseApplication.getInstance().addToRequestQueue(new ApiRequest<>(HippoRequest.GET, HttpWebApi.Secret.SECRET_NOTICE,
                SecretNoticeHttpAccessResponse.class, new RequestListener<SecretNoticeHttpAccessResponse>() {
            @Override
            public void onResponse(SecretNoticeHttpAccessResponse response) {
                // A failed response, or one with no notice list, shows the server message and
                // leaves the list empty.
                if (!response.isSuccess() || response.getSecretNotices() == null) {
                    showToastMessage(response.getMsg());
                    return;
                }
                for (SecretNotice notice : response.getSecretNotices()) {
                    // The unread comments and likes are summed: 0 comments and 2 likes gives 2, so
                    // the notice is kept in unread-only mode; 0 and 0 drops it.
                    if (all || notice.getUnreadComments() + notice.getUnreadLikes() > 0) {
                        mNotices.add(notice);
                        mAdapter.add(getString(R.string.secret_notice_item, notice.getContent(),
                                notice.getUnreadComments(), notice.getUnreadLikes()));
                    }
                }
            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                // A network failure has no server message, so a fixed no-network text is shown.
                showToastMessage(R.string.no_network);
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The topic id is put under the name of the SECRET_TOPIC_ID constant and looked up by the
        // clicked position in mNotices.
        startActivity(new Intent(this, SecretDetailActivity.class)
                .putExtra(SecretDetailActivity.IntentKey.SECRET_TOPIC_ID.name(), mNotices.get(position).getId()));
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter: this screen sends its single request straight through the application's
        // request queue.
        return null;
    }

    public static Intent newIntent(Context context, boolean all) {
        return new Intent(context, SecretMessageNoticeActivity.class).putExtra(EXTRA_ALL, all);
    }

    /**
     * Returns the same intent as newIntent.
     */
    public static Intent createIntent(Context context, boolean all) {
        return newIntent(context, all);
    }
}
