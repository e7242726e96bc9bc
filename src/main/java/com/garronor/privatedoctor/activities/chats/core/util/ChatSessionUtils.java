/*
 * Builds the one-line preview text for a chat session or a support message from its stored content
 * and message type. translateMessage mostly returns a resource label, with a "sender:" prefix when
 * a sender is set. Text content instead goes through HTML parsing, reminder replacement and
 * ExpressionUtil. Article and referral payloads are JSON, parsed with the shared Gson instance.
 * translateSupportMessage follows the same pattern with fixed strings, and both methods return an
 * empty string for empty content before looking at the type.
 */
package com.garronor.privatedoctor.activities.chats.core.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.JsonSyntaxException;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.base.IChatSession;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.doctor.provider.model.view.common.message.MessageReferral;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;

/**
 * Description: Chat Session Util
 */
public class ChatSessionUtils {

    /**
     * 将消息会话中对应的消息显示出来
     *
     * @param context
     * @param sessionEntity
     * @return 内容为空时返回空字符串
     */
    public static CharSequence translateMessage(Context context, IChatSession sessionEntity) {
        // Empty content skips the switch and returns "", so even types that never read the content
        // need it non-empty to get a label.
        if (!ValueUtils.isEmpty(sessionEntity.getContent())) {
            String content = sessionEntity.getContent();

            switch (sessionEntity.getMessageType()) {
                case MessageStatus.Type.TEXT: {
                    // The sender is joined before HTML parsing, so it is parsed as HTML too; e.g.
                    // sender "Li" and content "<b>hi</b>" give "Li:" followed by a bold "hi".
                    if (!TextUtils.isEmpty(sessionEntity.getSender())) {
                        content = sessionEntity.getSender() + ":" + content;
                    }

                    // html 解析
                    SpannableStringBuilder stringBuilder;
                    stringBuilder = StringUtils.fromHtml(content);

                    StringUtils.replaceReminder(stringBuilder);

                    // exp
                    return ExpressionUtil.getExpressionString(XRGlobalInstance.getApplicationContext(), stringBuilder);
                }
                case MessageStatus.Type.IMAGE: {
                    if (!TextUtils.isEmpty(sessionEntity.getSender())) {
                        return sessionEntity.getSender() + ":" + context.getResources().getString(R.string.photo);
                    } else {
                        return context.getResources().getString(R.string.photo);
                    }
                }
                case MessageStatus.Type.VOICE: {
                    // An unread voice message shows only the voice label, colored red over its
                    // full length, and drops the sender prefix. The rest of the content after
                    // "unread:" is not read.
                    if (content.startsWith("unread:")) { // 未读语音添加一个小红点
                        SpannableStringBuilder builder = new SpannableStringBuilder();

                        // 设置小红点颜色
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        builder.append(context.getResources().getString(R.string.voice));
                        builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        return ExpressionUtil.getExpressionString(context, builder);
                    } else if (!TextUtils.isEmpty(sessionEntity.getSender())) {
                        return sessionEntity.getSender() + ":" + context.getResources().getString(R.string.voice);
                    } else {
                        return context.getResources().getString(R.string.voice);
                    }
                }
                case MessageStatus.Type.ARTICLE: {
                    String title = null;
                    try {
                        // On malformed JSON the title becomes the cannot-parse text, which is
                        // still placed into the article template and can get the sender prefix.
                        MessageArticle article = GsonHelper.getGsonInstance().fromJson(content,
                                MessageArticle.class);
                        title = article.getTitle();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        title = context.getResources().getString(R.string.cannot_parse_json);
                    }
                    if (!TextUtils.isEmpty(sessionEntity.getSender())) {
                        // The sender is joined after formatting, so a '%' in a sender name
                        // is shown as it is.
                        return sessionEntity.getSender() + ":"
                                + String.format(context.getResources().getString(R.string.graph_text), title);
                    } else {
                        return String.format(context.getResources().getString(R.string.graph_text), title);
                    }
                }
                case MessageStatus.Type.FILE:
                    if (!TextUtils.isEmpty(sessionEntity.getSender())) {
                        return sessionEntity.getSender() + ":" + context.getResources().getString(R.string.file);
                    } else {
                        return context.getResources().getString(R.string.file);
                    }
                case MessageStatus.Type.REFERRAL: {
                    String name = null;
                    try {
                        MessageReferral ref = GsonHelper.getGsonInstance().fromJson(content, MessageReferral.class);
                        // A null name is turned into "" so the template does not show the text
                        // "null".
                        name = ref.getName() == null ? "" : ref.getName();
                    } catch (JsonSyntaxException e) {
                        // Unlike ARTICLE, a parse failure here returns the cannot-parse text on
                        // its own, without the template. Referrals never get a sender prefix.
                        Logger.e2Sys("Performance", e);
                        return context.getResources().getString(R.string.cannot_parse_json);
                    }
                    return String.format(context.getString(R.string.referal_to_me), name);
                }
                case MessageStatus.Type.SHARE:
                    if (!TextUtils.isEmpty(sessionEntity.getSender())) {
                        return sessionEntity.getSender() + ":" + context.getResources().getString(R.string.patient_case_share);
                    } else {
                        return context.getResources().getString(R.string.patient_case_share);
                    }
                case MessageStatus.Type.SYSTEM:
                    // System text is placed raw into the template, with no sender prefix and no
                    // HTML or expression handling.
                    return String.format(context.getResources().getString(R.string.common_message_system),
                            sessionEntity.getContent());
                case MessageStatus.Type.PRESCRIPTION:
                    // PRESCRIPTION, VIDEO and HONGBAO show a fixed label and ignore both the
                    // sender and the content.
                    return context.getResources().getString(R.string.xr_prescription);
                case MessageStatus.Type.VIDEO:
                    return context.getResources().getString(R.string.xr_video);
                case MessageStatus.Type.HONGBAO:
                    return context.getResources().getString(R.string.xr_hongbao);
                default:
                    // Any type value not matched above shows the upgrade hint.
                    return context.getResources().getString(R.string.text_message_hint_should_upgrade_app);
            }
        } else {
            return "";
        }
    }

    /**
     * 公共会话-对应翻译信息
     */
    public static CharSequence translateSupportMessage(SupportMessage supportMessage) {

        // Support messages never get a sender prefix. Only TEXT reads the content itself; every
        // other type maps to a fixed string.
        if (!ValueUtils.isEmpty(supportMessage.getContent())) {
            switch (supportMessage.getType()) {
                case MessageStatus.Type.TEXT: {

                    // html 解析
                    SpannableStringBuilder stringBuilder;
                    // These are the same HTML, reminder and expression steps as the TEXT case of
                    // translateMessage, again using the application context.
                    stringBuilder = StringUtils.fromHtml(supportMessage.getContent());

                    StringUtils.replaceReminder(stringBuilder);

                    // exp
                    return ExpressionUtil.getExpressionString(XRGlobalInstance.getApplicationContext(), stringBuilder);
                }
                case MessageStatus.Type.IMAGE:
                    return "小杏给您发来一张图片";
                case MessageStatus.Type.VOICE: {
                    return "小杏给您发来一段语音";
                }
                case MessageStatus.Type.FILE:
                    return "小杏给您发来一个文件";
                case MessageStatus.Type.HONGBAO:
                    return "您收到一个红包";
                default:
                    // Types with no case here fall back to a generic new-message line. This
                    // includes SYSTEM, ARTICLE and others that translateMessage does handle.
                    return "小杏给您发来一条新消息";
            }
        } else {
            return "";
        }

    }
}
