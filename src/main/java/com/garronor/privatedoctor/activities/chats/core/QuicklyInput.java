/*
 * Lists the quick-input buttons of the chat bar; each has an icon resource and an optional second
 * icon for its checked state, where 0 means no icon.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.support.annotation.DrawableRes;

import com.garronor.privatedoctor.R;

/**
 * 快捷输入
 */
public enum QuicklyInput {
    /**
     * Voice input or KeyBoard
     */
    VOICE(R.drawable.ic_chat_voice, R.drawable.ic_chat_keyboard),

    /**
     * Photo
     */
    PHOTO(R.drawable.ic_chat_photo),

    /**
     * Document
     */
    DOCUMENT(R.drawable.ic_chat_document),

    /**
     * Medicine
     */
    MEDICINE(R.drawable.ic_chat_medicine),

    PRIVILEGE(R.drawable.ic_chat_privilege),

    EMOTION(R.drawable.ic_chat_emotion),

    /**
     * More
     */
    MORE(R.drawable.ic_chat_more),
    /**
     * Uses 0 for both icons, so it has no image to show.
     */
    INVISIBLE;

    @DrawableRes
    public int icon;
    @DrawableRes
    public int checkedIcon;

    QuicklyInput(@DrawableRes int icon, @DrawableRes int checkedIcon) {
        this.icon = icon;
        this.checkedIcon = checkedIcon;
    }

    QuicklyInput(@DrawableRes int icon) {
        // An entry given one icon gets 0 as its checked icon.
        this(icon, 0);
    }

    QuicklyInput() {
        this(0, 0);
    }
}
