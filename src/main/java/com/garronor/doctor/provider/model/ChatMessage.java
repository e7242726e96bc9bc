/*
 * Wraps a stored BaseMessage for display in a chat screen, adding sender side, name, avatar and
 * chat-kind fields. The copy constructor and setExtra parse the extra JSON into typed objects,
 * while the article, referral, patient case, prescription and red-packet getters parse content
 * lazily. getType folds the sender side into the type so each base type yields two view types. The
 * checked-mode flag is static and so is shared by every instance.
 */
package com.garronor.doctor.provider.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.SharePatientCaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.doctor.provider.model.view.common.message.MessageReferral;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

/**
 * <pre>
 * 用来显示的聊天消息，聊天界面中无论是患者还是好友的聊天，都使用同一种消息的格式。
 * 
 * @param <T> {@link BaseMessage}的子类
 * </pre>
 */
public class ChatMessage<T extends BaseMessage> extends BaseMessage implements Serializable{

	/**
	 * Static, so setCheckedMode switches edit mode for all messages at once rather than per
	 * message.
	 */
	private static boolean sCheckedMode;
	/** 是否是我的消息 */
	private boolean fromMe;
	/** 控制是否显示名字 */
	private boolean shouldShowName;
	/** 名字 */
	private String displayName;
	/** 头像 */
	private String avatar;
	/** 消息的类型*/
	private Type chatType;
	/**图片消息中的图片信息*/
	private ImageExtra imageExtra;
	/**
	 * 医播消息信息
	 */
	private MessageArticle messageArticle;
	/** 部门ID*/
	@Expose
	@SerializedName("departId")
	private Long deptId;
	/** 患者聊天消息*/
	private boolean isPatient;
	/** 语音和文本消息的额外信息*/
	private TextExtra textExtra;
	/** 图片消息信息*/
	private ImageInfo imageInfo;
	/** 视频消息信息*/
	private VideoInfo videoInfo;
	/** 语音消息的额外信息*/
	private VoiceInfo voiceInfo;
	/** 用于显示的消息内容*/
	@Nullable
	@SerializedName("contentSequence")
	private transient CharSequence contentSequence;
	/** 图片url*/
	@Nullable
	private String imageUri;
	/** 转诊消息的转换*/
	private MessageReferral referral;
	/** 分享患者的消息体*/
	private SharePatientCaseMessage patientCase;
	/** 处方的转换 */
	private Prescription prescription;
	/** 红包消息 */
	private MessageHongbao hongbao;
	/** 语音的时间*/
	private int voiceDuration = 0;
	/** 标注语音是否被打开*/
	@SerializedName("audioPlayed")
	private boolean audioPlayed = true;
	/** 编辑状态下是否选中该消息*/
	private boolean selected = false;
	
	public ChatMessage(){
		
	}
	
	/**
	 * Builds a local message with a fresh random guid, type 1001 and the given creation time;
	 * other base fields keep their defaults.
	 */
	public ChatMessage(long created){
		this.guid = UUID.randomUUID().toString();
		this.type = 1001;
		this.created = created;
	}
	/**
	 * After copying the base fields, parses extra by the raw type: type 0 fills textExtra, type 1
	 * parses the same JSON twice into both imageExtra and imageInfo, and other types leave all
	 * extras null.
	 */
	public ChatMessage(T message) {
		super(message);
		if(!TextUtils.isEmpty(extra)){
			switch(type){
			case 0:
				this.textExtra = GsonHelper.getGsonInstance().fromJson(extra, TextExtra.class);
				break;
			case 1:
				this.imageExtra = GsonHelper.getGsonInstance().fromJson(extra, ImageExtra.class);
				this.imageInfo = GsonHelper.getGsonInstance().fromJson(extra, ImageInfo.class);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Builds a type 7 message with a fresh random guid and the given content; created is not set
	 * here.
	 */
	public ChatMessage(String content) {
		this.guid = UUID.randomUUID().toString();
		this.type = 7;
		this.content = content;
	}
	public void setFromMe(boolean fromMe) {
		this.fromMe = fromMe;
	}
	public void setShouldShowName(boolean show) {
		this.shouldShowName = show;
	}
	public void setAvatar(String url) {
		this.avatar = url;
	}
	public void setDisplayName(String name) {
		this.displayName = name;
	}
	
	public Type getChatType() {
		return chatType;
	}
	public void setChatType(Type type) {
		this.chatType = type;
	}
	public boolean isFromMe() {
		return fromMe;
	}
	/**
	 * Gives two view types per base type, e.g. base type 1 becomes 2 when fromMe and 3 otherwise;
	 * use getMessageType or isType for the raw value.
	 */
	@Override
	public int getType() {
		//来自自己的消息类型为(type * 2)， 来自别人的消息类型为(type * 2 + 1)
		return fromMe ? type * 2 : type * 2 + 1;
	}

	public int getMessageType() {
		return super.getType();
	}
	
	/**
	 * Compares the raw stored type, not the doubled value from getType.
	 */
	public boolean isType(int targetType){
		return this.type == targetType;
	}

	public String getAvatar() {
		return avatar;
	}
	
	public boolean isShowName() {
		return shouldShowName;
	}
	/**
	 * When no name was set, falls back to the numeric sender id if fromMe, or to the recipient id
	 * otherwise, as a string.
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(displayName)) {
			if (fromMe) {
				return String.valueOf(from);
			} else {
				return String.valueOf(to);
			}
		}
		return displayName;
	}
	
	public ImageExtra getImageExtra() {
		return this.imageExtra;
	}

	/**
	 * Parsed from content on the first call and cached in the field; the other content getters
	 * below follow the same pattern, and a null result is parsed again on the next call.
	 */
	public MessageArticle getMessageArticle() {
		if (messageArticle == null) {
			messageArticle = GsonHelper.getGsonInstance().fromJson(content, MessageArticle.class);
		}
		return messageArticle;
	}

	public SharePatientCaseMessage getPatientCase(){
		if (patientCase == null) {
			patientCase = GsonHelper.getGsonInstance().fromJson(content, SharePatientCaseMessage.class);
		}
		return patientCase;
	}

	public MessageReferral getReferral() {
		if (referral == null) {
			referral = GsonHelper.getGsonInstance().fromJson(content, MessageReferral.class);
		}
		return referral;
	}

	public Prescription getPrescription() {
		if (prescription == null) {
			prescription = GsonHelper.getGsonInstance().fromJson(content, Prescription.class);
		}
		return prescription;
	}

	public MessageHongbao getHongbao() {
		if (hongbao == null) {
			hongbao = GsonHelper.getGsonInstance().fromJson(content, MessageHongbao.class);
		}
		return hongbao;
	}

	public void setDeptId(long id){
		this.deptId = id;
	}
	
	public long getDeptId(){
		return deptId != null ? deptId : -1;
	}
	
	/**
	 * Derived from chatType, so it can differ from the flag set by setPatient.
	 */
	public boolean isPatient() {
		return chatType == Type.PATIENT;
	}
	
	public boolean isDeptPatient() {
		return chatType == Type.DEPARTMENT_PATIENT;
	}
	
	public void setPatient(boolean patient){
		this.isPatient = patient;
	}
	
	public TextExtra getTextExtra(){
		return textExtra;
	}

	/**
	 * Text extra is parsed only when setPatient(true) was called earlier and the raw type is 0, so
	 * setPatient must come before setExtra for textExtra to be filled.
	 */
	@Override
	public void setExtra(String extraJson) {
		super.setExtra(extraJson);
		if(!TextUtils.isEmpty(extraJson)){
			//是患者消息 且 文本消息 且 有额外信息，去解析额外信息
			if(isPatient && type == 0){
				this.textExtra = GsonHelper.getGsonInstance().fromJson(extraJson, TextExtra.class);
			}
		}
	}

	public void setImageInfo(ImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}
	
	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public void setVoiceInfo(VoiceInfo voiceInfo){
		this.voiceInfo = voiceInfo;
	}
	
	/**
	 * Parses extra on the first call when no VoiceInfo was set; content starting with "/" is taken
	 * as a local file path and attached to it.
	 */
	public VoiceInfo getVoiceInfo(){
		if(voiceInfo == null && !TextUtils.isEmpty(extra)){
			this.voiceInfo = GsonHelper.getGsonInstance().fromJson(extra, VoiceInfo.class);
			//暂态语音的path处理
			if(!TextUtils.isEmpty(content) && content.startsWith("/")){
				voiceInfo.setFile(new File(content));
			}
		}
		return voiceInfo;
	}
	
	public void setContentSequence(@Nullable CharSequence contentSequence){
		this.contentSequence = contentSequence;
	}
	public CharSequence getContentSequence(){
		return contentSequence;
	}
	public int getVoiceDuration() {
		return voiceDuration;
	}
	public void setVoiceDuration(int voiceDuration) {
		this.voiceDuration = voiceDuration;
	}
	
	@Nullable
	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(@Nullable String imageUri) {
		this.imageUri = imageUri;
	}

	/**
	 * 判断消息是否是发送失败的消息
	 */
	public boolean isSendFailure(){
		// Status 2 or 400 both count as a failed send; the status is read twice through
		// getSendStatusSafely.
		return getSendStatusSafely() == 2 || getSendStatusSafely() == 400;
	}
	
	/**
	 * 判断消息是否正在发送
	 */
	public boolean isSending(){
		return getSendStatusSafely() == 1;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public static void setCheckedMode(boolean checkMode){
		sCheckedMode = checkMode;
	}

	public boolean isCheckedMode() {
		return sCheckedMode;
	}

	public boolean isAudioPlayed() {
		return audioPlayed;
	}

	public void setAudioPlayed(boolean audioPlayed) {
		this.audioPlayed = audioPlayed;
	}

	@Override
	public String toString() {
		return "ChatMessage{" +
				"fromMe=" + fromMe +
				", shouldShowName=" + shouldShowName +
				", displayName='" + displayName + '\'' +
				", avatar='" + avatar + '\'' +
				", chatType=" + chatType +
				", imageExtra=" + imageExtra +
				", messageArticle=" + messageArticle +
				", deptId=" + deptId +
				", isPatient=" + isPatient +
				", textExtra=" + textExtra +
				", imageInfo=" + imageInfo +
				", voiceInfo=" + voiceInfo +
				", contentSequence=" + contentSequence +
				", imageUri='" + imageUri + '\'' +
				", referral=" + referral +
				", patientCase=" + patientCase +
				", prescription=" + prescription +
				", hongbao=" + hongbao +
				", voiceDuration=" + voiceDuration +
				", audioPlayed=" + audioPlayed +
				", selected=" + selected +
				"} " + super.toString();
	}

	/**
	 * 聊天类型
	 */
	public static enum Type{
		/** 患者聊天*/
		PATIENT,
		/** 科室患者聊天*/
		DEPARTMENT_PATIENT,
		/** 好友聊天*/
		FRIEND,
		/** 群聊聊天*/
		GROUP,
		/** 小行支持的聊天*/
		SUPPORT;
	}
	
}
