/*
 * Screen that shows the customer-support chat by placing a SupportSessionFragment over its content
 * area. It has no presenter of its own and closes itself when bus event 15 arrives.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.privatedoctor.event.BusEvent;
import com.garronor.privatedoctor.event.ChatEventListener;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

/**
 * 客服聊天
 *
 */
public class SupportChatActivity extends BaseActivity implements ChatEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportSessionFragment fragment = new SupportSessionFragment();
        // replace rather than add, so the content area holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * No presenter here; the chat logic belongs to the fragment's presenter.
     */
    @Override
    protected AbstractPresenter newPresenter() {return null;}


    public static Intent createIntent(Context context) {
        return new Intent(context, SupportChatActivity.class);
    }

    @Override
    public boolean handleEvent(BusEvent event) {
        boolean result = false;
        switch (event.type) {
            case 15:
                finish();
                result = true;
                break;
        }
        return result;
    }
}
