package com.garronor.doctor.provider.dal.pojo.session;

import com.google.gson.JsonObject;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessageFields;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.ChatMessage;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 会话摘要与语音播放标记(存于消息extra的audioPlayed)
 */
public class ChatSessionManager {

    private static final String TAG = "ChatSessionManager";

    private static final String KEY_AUDIO_PLAYED = "audioPlayed";

    /**
     * 语音消息是否已播放; 非语音消息视为已播放
     */
    public static boolean audioPlayed(BaseMessage message) {
        if (message.getType() != MessageStatus.Type.VOICE) {
            return true;
        }
        JsonObject extra = extra(message);
        return extra != null && extra.get(KEY_AUDIO_PLAYED) != null && extra.get(KEY_AUDIO_PLAYED).getAsBoolean();
    }

    /**
     * 标记语音已播放, 并写回该消息所在的表
     */
    public static void setAudioPlayed(ChatMessage<?> message) {
        JsonObject extra = extra(message);
        if (extra == null) {
            extra = new JsonObject();
        }
        extra.addProperty(KEY_AUDIO_PLAYED, true);
        message.setExtra(extra.toString());
        DaoAlias alias;
        switch (message.getChatType()) {
            case PATIENT:
                alias = DaoAlias.PATIENT_MESSAGE;
                break;
            case DEPARTMENT_PATIENT:
                alias = DaoAlias.DEPT_MESSAGE;
                break;
            case FRIEND:
                alias = DaoAlias.FRIEND_MESSAGE;
                break;
            case GROUP:
                alias = DaoAlias.GROUP_CHAT_MESSAGE;
                break;
            default:
                alias = DaoAlias.SUPPORT_MESSAGE;
                break;
        }
        try {
            XDao<?, ?> dao = DatabaseHelper.getXDao(alias);
            UpdateBuilder<?, ?> builder = dao.updateBuilder();
            builder.where().eq(BaseMessageFields.FIELD_GUID, message.getGuid());
            builder.updateColumnValue(BaseMessageFields.FIELD_MESSAGE_EXTRA, extra.toString());
            builder.update();
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 会话列表里显示的消息摘要
     */
    public static String getMessageContent(BaseMessage message) {
        switch (message.getType()) {
            case MessageStatus.Type.IMAGE:
                return "[图片]";
            case MessageStatus.Type.VOICE:
                return "[语音]";
            case MessageStatus.Type.ARTICLE:
                return "[文章]";
            case MessageStatus.Type.FILE:
                return "[文件]";
            case MessageStatus.Type.REFERRAL:
                return "[转诊]";
            case MessageStatus.Type.SHARE:
                return "[分享]";
            case MessageStatus.Type.PRESCRIPTION:
                return "[处方]";
            case MessageStatus.Type.VIDEO:
                return "[视频]";
            case MessageStatus.Type.HONGBAO:
                return "[红包]";
            default:
                return message.getContent();
        }
    }

    private static JsonObject extra(BaseMessage message) {
        if (ValueUtils.isEmpty(message.getExtra())) {
            return null;
        }
        try {
            return GsonHelper.getGsonInstance().fromJson(message.getExtra(), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
