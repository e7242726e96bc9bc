/*
 * Time divider row that reuses SystemViewHolder's text rendering but shows the message's creation
 * time, formatted by TimeUtils, instead of its content.
 */
package com.garronor.privatedoctor.activities.chats.ui.holder;

import android.view.View;

import com.landelin.hippo.utils.TimeUtils;

public class TimeViewHolder extends SystemViewHolder {
    public TimeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onUpdateView() {
        updateText(TimeUtils.millisToLifeStringWithoutMinute(mChatMessage.getCreated()));
    }
}
