/*
 * Renders text messages into spans once per message, then adds highlights to patient messages
 * using a reminder pattern that all text holders share. setPattern replaces that static pattern,
 * so it affects only messages rendered afterward. Sequences already cached keep their earlier
 * highlights.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.ChatPattern;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.activities.chats.core.util.ChatRenderUtils;
import com.garronor.privatedoctor.activities.chats.core.util.ChatTextUtils;

public class ChatTextVH extends ChatSendVH {


    /**
     * Default instance used until setPattern supplies a non-null pattern.
     */
    private static ChatPattern PATTERN = new ChatPattern();


    public ChatTextVH(ViewDataBinding binding) {
        super(binding);
    }

    public ChatTextVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);
    }

    @Override
    public void onRenderContent(ChatMessage<?> message) {
        if (message.getContentSequence() == null) {
            SpannableStringBuilder content = ChatRenderUtils.render(getContext(), message.getContent(), this);
            // Patient messages get reminder highlights when a pattern exists, plus the extra
            // matches. Department patient messages get only the reminder highlights. All other
            // messages get plain rendering.
            if (message.isPatient()) {
                // 高亮字符
                if (!TextUtils.isEmpty(PATTERN.getReminderPattern())) {
                    content = ChatTextUtils.getMatcherBuilder(content, 1,
                            message.isFromMe(), PATTERN.getReminderPattern(), this);
                }
                content = ChatTextUtils.getExtraMatcherBuilder(content, message, this);
            } else if (message.isDeptPatient() && !TextUtils.isEmpty(PATTERN.getReminderPattern())) {
                //科室患者使用同样提醒功能
                content = ChatTextUtils.getMatcherBuilder(content, 1,
                        message.isFromMe(), PATTERN.getReminderPattern(), this);

            }
            message.setContentSequence(content);
        }
    }

    public static void setPattern(ChatPattern pattern) {
        // A null pattern is ignored, so the previous pattern stays in effect.
        if (pattern != null) {
            PATTERN = pattern;
        }
    }
}
