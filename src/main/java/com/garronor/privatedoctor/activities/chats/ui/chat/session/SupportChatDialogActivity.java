/*
 * Hosts the support chat as a dialog-style activity: it reads optional prefill text from the
 * launching Uri and an optional image path extra, puts a new SupportSessionDialogFragment into the
 * content view, and hands both values to that fragment once fragments resume. Shake handling is
 * stopped while the screen is resumed and started again on stop and on destroy. Finishing,
 * including on a WHAT_CHAT_EXIT access message, plays the zoom transition.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.doctor.foundation.shake.ShakeHandlerKt;
import com.landelin.yifeng.work.ValueUtils;

public class SupportChatDialogActivity extends BaseActivity implements Accessible {

    private static final String EXTRA_IMAGE_PATH = "image_path";

    private SupportSessionDialogFragment mFragment;

    private String mDefaultContent;
    private String mImagePath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        // Prefill comes from the "text" query parameter, with "message" as the fallback when text
        // is absent or empty; for example, a Uri ending in ?message=hi yields "hi".
        final Uri data = getIntent().getData();
        if (data != null) {
            mDefaultContent = data.getQueryParameter("text");
            if (ValueUtils.isEmpty(mDefaultContent)) {
                mDefaultContent = data.getQueryParameter("message");
            }
        }
        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);

        // A fresh fragment is created on every onCreate, and replace() swaps out any fragment
        // already in the content container.
        mFragment = new SupportSessionDialogFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        ShakeHandlerKt.stopShake();
        // Values are pushed here because by now the fragment has been through its own lifecycle.
        // Both are cleared afterwards so a later resume neither refills the input nor passes the
        // image again.
        if (!ValueUtils.isEmpty(mDefaultContent)) {
            mFragment.setInputText(mDefaultContent);
        }
        if (!ValueUtils.isEmpty(mImagePath)) {
            mFragment.setImagePath(mImagePath);
            mImagePath = "";
        }
        mDefaultContent = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShakeHandlerKt.startShake(getApplicationContext());
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SupportChatDialogActivity.class);
    }

    public static Intent newIntent(Context context, String imagePath){
        return newIntent(context).putExtra(EXTRA_IMAGE_PATH, imagePath);
    }

    @Override
    public boolean onAccessMessage(AccessMessage msg) {
        // Returning true marks the exit message as handled; every other what returns false.
        switch (msg.what) {
            case AccessMessageWhats.WHAT_CHAT_EXIT:
                finish();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShakeHandlerKt.startShake(getApplicationContext());
    }
}
