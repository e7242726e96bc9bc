/*
 * Handles a pick in the activity's top-right menu. It closes the menu first, then reads the picked
 * row from the adapter as a ChatAdapterItem and passes it to the activity's initAdapter.
 */
package com.garronor.privatedoctor.activities.chat;

import android.view.View;
import android.widget.AdapterView;

import com.garronor.privatedoctor.activities.common.ChatAdapterItem;

/**
 * 右上角菜单选中一项：收起菜单，交给聊天界面处理
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {

    private final ChatActivity<?> activity;

    MoreItemClickListener(ChatActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleMoreMenu();
        activity.initAdapter((ChatAdapterItem) parent.getItemAtPosition(position));
    }
}
