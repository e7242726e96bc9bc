/*
 * The hosting screen implements this callback to receive clicks, long clicks, and link and keyword
 * taps from chat item holders.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.view.View;

import com.garronor.doctor.provider.dal.pojo.KeyWord;

public interface ChatMessageCallback{

    void onClick(ChatMessageVH holder, View view, Option option);

    boolean onLongClick(ChatMessageVH holder, View view, Option option);

    /**
     * 包含URL
     * @param url
     */
    void onUrlClick(String url);

    /**
     * 包含知识库关键字
     * @param word
     */
    void onKeywordClick(KeyWord word);

    /**
     * Tells onClick and onLongClick which area fired; CHECKED reports a selection toggle made in
     * checked mode.
     */
    enum Option {
        CONTENT, AVATAR, CHECKED, ERROR
    }

}
