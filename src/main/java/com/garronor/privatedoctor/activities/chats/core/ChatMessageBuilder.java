/*
 * Builds one outgoing ChatMessage through chained setters and hands back that same instance from
 * build(), so setter calls made after build() still change the returned message. The no-argument
 * constructor fills in defaults: sender and avatar from the logged-in user, TEXT type, SENDING
 * status, a random guid and the current time. The payload constructor only marks the message as
 * from me with no name shown. Each content setter (text, image, video, voice) sets the message
 * type together with its content. Image and voice messages also get a JSON extra from the shared
 * Gson.
 */
package com.garronor.privatedoctor.activities.chats.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.ImageInfo;
import com.garronor.doctor.provider.model.VideoInfo;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.entities.PictureInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Description:新建Message帮助类
 */
public class ChatMessageBuilder<T extends BaseMessage> {

    /**
     * Writes only fields marked with the Expose annotation, so the image extra carries just the
     * ImageInfo fields the model marks that way.
     */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
    private ChatMessage<T> mChatMessage;

    /**
     * With no logged-in user, the sender becomes -1 and the avatar null, because of the two
     * helpers below.
     */
    public ChatMessageBuilder() {
        mChatMessage = new ChatMessage<>();
        mChatMessage.setFromMe(true);
        mChatMessage.setFrom(getLoginId());
        mChatMessage.setShouldShowName(false);
        mChatMessage.setAvatar(getThumbnail());
        mChatMessage.setType(MessageStatus.Type.TEXT);
        mChatMessage.setSendStatus(MessageStatus.SendStatus.SENDING);
        mChatMessage.setGuid(UUID.randomUUID().toString());
        mChatMessage.setCreated(ApplicationManager.getAccurateCurrentTime());
    }

    /**
     * Unlike the other constructor, this one leaves sender, type, send status, guid and creation
     * time to whatever the wrapping ChatMessage constructor sets.
     */
    public ChatMessageBuilder(T t) {
        mChatMessage = new ChatMessage<>(t);
        mChatMessage.setFromMe(true);
        mChatMessage.setShouldShowName(false);
    }

    public ChatMessageBuilder<T> setIsPatient(boolean isPatient){
        mChatMessage.setPatient(isPatient);
        return this;
    }

    public ChatMessageBuilder<T> setFromId(long fromId) {
        mChatMessage.setFrom(fromId);
        return this;
    }

    public ChatMessageBuilder<T> setToId(long toId){
        mChatMessage.setTo(toId);
        return this;
    }

    public ChatMessageBuilder<T> setFromMe(boolean isFromMe){
        mChatMessage.setFromMe(isFromMe);
        return this;
    }

    public ChatMessageBuilder<T> setAvatar(String avatar){
        mChatMessage.setAvatar(avatar);
        return this;
    }

    public ChatMessageBuilder<T> setShouldShowName(boolean should){
        mChatMessage.setShouldShowName(should);
        return this;
    }

    /**
     * Every content setter overwrites the type, so the last one called decides what kind of
     * message this is.
     */
    public ChatMessageBuilder<T> setText(String text) {
        mChatMessage.setType(MessageStatus.Type.TEXT);
        mChatMessage.setContent(text);
        return this;
    }

    /**
     * The picture file must be non-null, because its absolute path becomes the message content and
     * the ImageInfo JSON becomes the extra.
     */
    public ChatMessageBuilder<T> setImageInfo(PictureInfo info) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setFile(info.getPicture());
        imageInfo.setSize(info.getSize());
        imageInfo.setWidth(info.getWidth());
        imageInfo.setHeight(info.getHeight());
        imageInfo.setOriginal(info.isOriginal());

        mChatMessage.setType(MessageStatus.Type.IMAGE);
        mChatMessage.setContent(imageInfo.getFile().getAbsolutePath());
        mChatMessage.setExtra(GSON.toJson(imageInfo));
        mChatMessage.setImageInfo(imageInfo);
        return this;
    }

    /**
     * Video content is the URI string rather than a file path, and no extra is set, so
     * info.getUri() must be non-null.
     */
    public ChatMessageBuilder<T> setVideoInfo(PictureInfo info) {
        VideoInfo video = new VideoInfo();
        video.setVideo(info.getPicture());

        mChatMessage.setType(MessageStatus.Type.VIDEO);
        mChatMessage.setContent(info.getUri().toString());
        mChatMessage.setVideoInfo(video);
        return this;
    }

    /**
     * The duration is rounded to whole units before it is written to the extra, so 2.6 becomes 3
     * and the extra reads {"duration":3}.
     */
    public ChatMessageBuilder<T> setVoiceInfo(VoiceInfo info) {
        mChatMessage.setType(MessageStatus.Type.VOICE);
        mChatMessage.setContent(info.getPath());
        // A plain map is serialised as its entries, so the Expose filter on GSON does not drop the
        // duration key.
        Map<String, Integer> map = new HashMap<>();
        map.put("duration", Math.round(info.getDuration()));
        mChatMessage.setExtra(GSON.toJson(map));
        mChatMessage.setVoiceInfo(info);
        return this;
    }

    /**
     * Setting a name also switches name display on; a later setShouldShowName(false) hides it
     * again.
     */
    public ChatMessageBuilder<T> setDisplayName(String name){
        mChatMessage.setShouldShowName(true);
        mChatMessage.setDisplayName(name);
        return this;
    }

    public ChatMessageBuilder<T> setChatType(ChatMessage.Type type){
        mChatMessage.setChatType(type);
        return this;
    }

    public ChatMessageBuilder<T> setDepartmentId(long deptId){
        mChatMessage.setDeptId(deptId);
        return this;
    }

    public ChatMessage<T> build(){
        return mChatMessage;
    }

    /**
     * Returns -1 when nobody is logged in, which is the sender id the default constructor then
     * stores.
     */
    private static long getLoginId(){
        long loginId;
        DoctorViewModel loginUser = ApplicationManager.getLoginUser();
        if(loginUser != null){
            loginId = loginUser.getLoginId();
        }else{
            loginId = -1;
        }
        return loginId;
    }

    /**
     * Returns null when nobody is logged in, which leaves the default avatar empty.
     */
    private static String getThumbnail(){
        String thumbnail;
        DoctorViewModel loginUser = ApplicationManager.getLoginUser();
        if(loginUser != null){
            thumbnail = loginUser.getThumbnail();
        }else{
            thumbnail = null;
        }
        return thumbnail;
    }
}
