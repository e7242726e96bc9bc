/*
 * Shows the menu of ways to create a new patient-education document. Each option opens its screen,
 * by intent or by route path, and logs a usage event for most options. The menu then closes itself
 * with a zoom animation.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleByLinkActivity;
import com.garronor.privatedoctor.activities.patient.article.add.AddArticleImageActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 创建患教界面
 */
public class DocumentAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate so the opening animation applies to this
        // screen.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_document);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_by_picture:
                // The launch intent is passed on so its extras reach the picture screen.
                startActivity(AddArticleImageActivity.newIntent(this, getIntent()));
                EventLogUtil.getInstance().activityEventLog("DocumentPhoto");
                break;
            case R.id.tv_by_link:
                // The link option passes its event name to the next screen and logs nothing here.
                startActivity(AddArticleByLinkActivity.newIntent(this, "DocumentPasteLink", getIntent()));
                break;
            case R.id.tv_by_email:
                Route.to(this, "/page/document/new/byEmail");
                EventLogUtil.getInstance().activityEventLog("DocumentUsedEmail");
                break;
            case R.id.tv_by_card:
                Route.to(this, "/page/document/new/byWeb");
                EventLogUtil.getInstance().activityEventLog("DocumentEdit");
                break;
        }
        // The screen closes after any click, including ids that match no case.
        finish();
    }

    public static Intent newIntent(Context context, @Nullable Intent intent) {
        // A null intent is replaced by an empty one, so the method never returns null.
        intent = null == intent ? new Intent() : intent;
        return intent.setClass(context, DocumentAddActivity.class);
    }

    @Override
    public void finish() {
        super.finish();
        // The zoom transition is also applied on exit, after super.finish.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // This screen needs no presenter.
        return null;
    }
}
