/*
 * Checks that ChatRenderUtils.render turns anchor tags in message text into ChatUrlSpan ranges
 * that report clicks to a ChatSpanCallback, leaving no plain URLSpan behind. The first test also
 * covers null input giving null. The second checks that two identical links keep separate spans.
 */
package com.garronor.privatedoctor.activities.chats.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.garronor.privatedoctor.activities.chats.core.span.ChatUrlSpan;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSpanCallback;
import com.garronor.doctor.provider.dal.pojo.KeyWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRenderUtilsTest {

    /**
     * Set by the callback's onUrl, so the test can see which URL a span click passed on.
     */
    private String clicked;

    @Test
    public void linksInAMessageOpenThroughTheChatCallback() {
        ChatSpanCallback callback = new ChatSpanCallback() {
            @Override
            public void onKeyword(KeyWord keyword) {
            }

            @Override
            public void onUrl(String url) {
                clicked = url;
            }
        };
        SpannableStringBuilder text = ChatRenderUtils.render(RuntimeEnvironment.getApplication(),
                "请看<a href=\"http://h.example/a\">这里</a>", callback);

        // The tags are stripped, leaving only the visible text.
        assertEquals("请看这里", text.toString());
        // There are no URLSpans left: the HTML links are replaced, not kept next to the chat
        // spans.
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        ChatUrlSpan[] spans = text.getSpans(0, text.length(), ChatUrlSpan.class);
        assertEquals(1, spans.length);
        // The span starts at 2, because the two leading characters come before the link text.
        assertEquals(2, text.getSpanStart(spans[0]));
        // A click with a null view still reaches the callback with the href.
        spans[0].onClick(null);
        assertEquals("http://h.example/a", clicked);

        // Null text gives null back instead of an empty builder.
        assertNull(ChatRenderUtils.render(RuntimeEnvironment.getApplication(), null, callback));
    }

    @Test
    public void theSameLinkTwiceInAMessageShowsAsTwoLinks() {
        SpannableStringBuilder text = ChatRenderUtils.render(RuntimeEnvironment.getApplication(),
                "<a href=\"http://h.example/a\">这里</a>和<a href=\"http://h.example/a\">这里</a>", null);

        assertEquals("这里和这里", text.toString());
        ChatUrlSpan[] spans = text.getSpans(0, text.length(), ChatUrlSpan.class);
        assertEquals(2, spans.length);
        // The spans start at 0 and 3: the first link's two characters plus the one joining
        // character. max gives 3 whatever order getSpans returns them in.
        assertEquals(3, Math.max(text.getSpanStart(spans[0]), text.getSpanStart(spans[1])));
    }
}
