/*
 * Lets the doctor write a topic and publish it. On success it sends a broadcast with the new topic
 * and closes the screen. On failure it shows the server message in a dialog and keeps the text for
 * another try. The content is trimmed before the empty check, so text made only of whitespace is
 * refused with a dialog and no request is sent.
 */
package com.garronor.privatedoctor.activities.secret.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.pojo.response.secret.SecretDetailResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SecretService;

/**
 * 发布话题: publishes an anonymous topic; the feed puts it on top through the published-refresh
 * broadcast.
 */
public class SecretPublishActivity extends BaseActivity<Presenter<Viewer>> {

    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_publish);
        setTitle(R.string.secret_publish);
        mEtContent = (EditText) findViewById(R.id.et_secret_publish_content);
        addOnClickListener(R.id.btn_secret_publish);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views go to the base class, so its own handlers keep working.
        if (v.getId() != R.id.btn_secret_publish) {
            super.onClick(v);
            return;
        }
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showInfoDialog(R.string.text_content_null);
            return;
        }
        // The trimmed text is what gets sent, so leading and trailing spaces never reach the
        // server.
        getPresenter().enqueue(XRWrapper.createService(SecretService.class).publish(content, null),
                new RequestCallback<Viewer, SecretDetailResponse>(this) {
                    @Override
                    public void onResponse(SecretDetailResponse response) {
                        if (response.isSuccess()) {
                            // The action string and the secretTopic extra key are plain literals
                            // that any receiver must match exactly; the broadcast goes out before
                            // finish() closes the screen.
                            sendBroadcast(new Intent("com.garronor.ACTION_SECRET_PUBLISHED_REFRESH")
                                    .putExtra("secretTopic", response.getSecretTopic()));
                            finish();
                        } else {
                            showInfoDialog(response.getMsg());
                        }
                    }
                });
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // A plain presenter is enough: this screen uses it only to enqueue the publish request.
        return new Presenter<Viewer>(this);
    }
}
