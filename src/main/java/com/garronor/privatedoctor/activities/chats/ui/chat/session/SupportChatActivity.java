/*
 * Hosts the support chat fragment full-screen and can prefill its input from the launching URI:
 * the "text" query parameter, or "message" when text is empty. The prefill is applied on the first
 * onResumeFragments and then cleared. Shake detection stops while the screen is resumed and
 * restarts on pause. An exit access message finishes the activity.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import android.net.Uri;
import android.os.Bundle;

import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.doctor.foundation.shake.ShakeHandlerKt;
import com.landelin.yifeng.work.ValueUtils;

public class SupportChatActivity extends BaseActivity implements Accessible {

    private SupportSessionFragment mFragment;
    private String mDefaultContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (null != uri) {
            mDefaultContent = uri.getQueryParameter("text");
            if (ValueUtils.isEmpty(mDefaultContent)) {
                mDefaultContent = uri.getQueryParameter("message");
            }
        }
        mFragment = new SupportSessionFragment();
        // A new fragment replaces the content view on every onCreate, including re-creation.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
    }


    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter is used.
        return null;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        ShakeHandlerKt.stopShake();
        // Applied here because the fragment has been resumed by this point.
        if (!ValueUtils.isEmpty(mDefaultContent)) {
            mFragment.setInputText(mDefaultContent);
        }
        // Cleared so that later resumes do not overwrite what the user has typed.
        mDefaultContent = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShakeHandlerKt.startShake(this.getApplicationContext());
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        switch (message.what) {
            case AccessMessageWhats.WHAT_CHAT_EXIT:
                finish();
                return true;
        }
        // Any other message is left unhandled and reported as such.
        return false;
    }
}
