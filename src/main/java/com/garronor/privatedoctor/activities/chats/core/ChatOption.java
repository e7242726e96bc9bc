/*
 * Lists the chat menu options, each pairing a string resource title with one OptionMenu built from
 * it when the enum loads, so every use of a constant shares that menu object.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.support.annotation.StringRes;

import com.garronor.privatedoctor.R;

import me.kareluo.ui.OptionMenu;

public enum ChatOption {
    DELETE(R.string.chat_option_delete),
    COPY(R.string.chat_option_copy),
    ADD_TO_REPLY(R.string.chat_option_add_to_reply),
    ADD_TO_BOOK(R.string.chat_option_add_to_book),
    VOICE_EARPHONE_PLAY(R.string.chat_option_earphone_play),
    VOICE_SPEAKER_PLAY(R.string.chat_option_loudspeaker_play),
    SELECT_MORE(R.string.select_more),
    SILENT_PLAY(R.string.silent_play);

    @StringRes
    public int title;
    public OptionMenu menu;

    ChatOption(@StringRes int title) {
        this.title = title;
        this.menu = new OptionMenu(title);
    }

}
