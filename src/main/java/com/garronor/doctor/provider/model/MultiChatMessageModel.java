package com.garronor.doctor.provider.model;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.ImageExtra;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Display model for a message sent to many patients at once, built on GroupSendTask. It parses the
 * text or image extra JSON by typ, parses the article from content lazily, and turns the
 * comma-separated patientIds into a cached long array. It also supplies a summary title, a
 * formatted send time and an expand state for the patient list.
 */
public class MultiChatMessageModel extends GroupSendTask implements Serializable {
    /** 无效的 */
    public static final int EXPAND_HIDDEN = 2;
    /** 未展开 */
    public static final int EXPAND_COLLAPSE = 1;
    /** 展开详情 */
    public static final int EXPAND_EXPANDED = 0;

    /**
     * Cache for getPatientIdArray; stays null until a parse fully succeeds.
     */
    private long[] patientIdArray;
    private MessageArticle messageArticle;
    /** 图片消息中的图片信息*/
    private ImageExtra imageExtra;
    /** 语音和文本消息的额外信息*/
    private TextExtra textExtra;
    /** 是否展开患者列表 */
    private int expanded = EXPAND_HIDDEN;
    private ImageInfo imageInfo;
    private VoiceInfo voiceInfo;
    /**
     * Builds a local entry with a fresh random guid, typ 8 and the given creation time.
     */
    public MultiChatMessageModel(long created){
    	this.guid = UUID.randomUUID().toString();
    	this.typ = 8;
    	this.created = created;
    }
    public MultiChatMessageModel() {
    }

    public ImageExtra getImageExtra() {
        return imageExtra;
    }

    public MultiChatMessageModel(GroupSendTask message) {
        super(message);
        // Only typ 1 (image) and typ 0 (text) extras are parsed; other types leave both fields
        // null.
        if(!TextUtils.isEmpty(extra)){
            if(typ == 1){
                this.imageExtra = GsonHelper.getGsonInstance().fromJson(extra, ImageExtra.class);
            }else if(typ == 0){
                this.textExtra = GsonHelper.getGsonInstance().fromJson(extra, TextExtra.class);
            }
        }
    }


    public MessageArticle getMessageArticle() {
        if (messageArticle == null) {
            messageArticle = GsonHelper.getGsonInstance().fromJson(content, MessageArticle.class);
        }
        return messageArticle;
    }
    public boolean isSameMessage(String guid){
    	// Returns false whenever this entry has no guid, even if the argument is also null.
    	return this.guid != null && this.guid.equals(guid);
    }
	public TextExtra getTextExtra() {
		return textExtra;
	}
	@Override
	public void setExtra(String extraJson) {
		super.setExtra(extraJson);
		if(!TextUtils.isEmpty(extraJson) && typ == 0){
			this.textExtra = GsonHelper.getGsonInstance().fromJson(extraJson, TextExtra.class);
		}
	}
	 public void setImageInfo(ImageInfo imageInfo) {
	        this.imageInfo = imageInfo;
	 }
	public ImageInfo getImageInfo() {
		return imageInfo;
	}
	public void setVoiceInfo(VoiceInfo voiceInfo){
		this.voiceInfo = voiceInfo;
	}
	public VoiceInfo getVoiceInfo(){
		return voiceInfo;
	}
	public long[] getPatientIdArray() {
		// For "12,34" returns [12, 34] and caches it; if any token fails to parse, such as " 34"
		// with a space, it returns an empty array without caching, so the next call parses again.
		if(patientIdArray == null){
			if(patientIds == null) return new long[0];
			String[] split = patientIds.split(",");
			long[] array = new long[split.length];
			try{
				for(int i = 0; i < split.length; i++){
					array[i] = Long.parseLong(split[i]);
				}
			}catch (NumberFormatException e) {
				return new long[0];
			}
			patientIdArray = array;
		}
		return patientIdArray;
	}
	
    /**
     * Any positive departId marks a department send, which adds the department word to getTitle.
     */
    public boolean isDept(){
    	return this.departId > 0;
    }
    public String getTitle(){
    	// Uses total, so the count shown follows the task's total rather than the length of the
    	// parsed patient id array.
    	return "消息已分别发送给" + total  + "位" + (isDept() ? "科室" : "") + "患者：";
    }
    /**
     * Formats the hour and minutes of the creation time, in the China locale.
     */
    public String getTime(){
    	return new SimpleDateFormat("HH:mm",Locale.CHINA).format(new Date(created));
    }
    
    /**
	 * @return the expanded
	 */
	public int getExpanded() {
		return expanded;
	}
	/**
	 * @param expanded the expanded to set
	 */
	public void setExpanded(int expanded) {
		this.expanded = expanded;
	}
}
