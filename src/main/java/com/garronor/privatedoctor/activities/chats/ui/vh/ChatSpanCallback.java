/*
 * Receives taps on keyword and URL spans rendered into message text.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import com.garronor.doctor.provider.dal.pojo.KeyWord;

public interface ChatSpanCallback {


    void onKeyword(KeyWord keyword);

    void onUrl(String url);
}
