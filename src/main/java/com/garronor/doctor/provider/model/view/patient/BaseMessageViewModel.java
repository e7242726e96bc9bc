/*
 * Adds display state to a patient message: a playing flag, a cached parse of the JSON content, the
 * media path for type 1 messages, and the other party's id relative to the logged-in user.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.google.gson.Gson;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.model.interfaces.Cacheable;
import com.garronor.doctor.provider.model.interfaces.Previewable;

import java.util.Locale;

/**
 * A patient message view model
 */
public class BaseMessageViewModel extends BaseMessage
        implements Cacheable, Previewable {

    public static final String TAG = "BaseMessageViewModel";

    private boolean isPlaying;
    private Object cache;

    public BaseMessageViewModel() {
    }

    /**
     * Copies eleven fields through setters; any other BaseMessage field keeps its default.
     */
    public BaseMessageViewModel(BaseMessage messagePojo) {
        this.setSendStatus(messagePojo.getSendStatus());
        this.setCreated(messagePojo.getCreated());
        this.setContent(messagePojo.getContent());
        this.setDeleted(messagePojo.isDeletedObj());
        this.setDeliverId(messagePojo.getDeliverId());
        this.setDoctorId(messagePojo.getDoctorId());
        this.setFrom(messagePojo.getFrom());
        this.setGuid(messagePojo.getGuid());
        this.setId(messagePojo.getId());
        this.setTo(messagePojo.getTo());
        this.setType(messagePojo.getType());
    }

    @Override
    public String getPathOrUrl() {
        return 1 == getType() ? getContent() : null;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public long getPatientId() {
        // If the logged-in user sent the message, the patient is the receiver; otherwise it is the
        // sender.
        return from.longValue() == ApplicationManager.getLoginUser().getLoginId() ? to : from;
    }

    @Override
    public <T> T getCacheContent(Class<T> clazz) {
        // The first call parses the content with its class and keeps the result. Later calls
        // return that same object whatever class they pass, so each message should be read with
        // one class.
        if (cache == null) {
            cache = new Gson().fromJson(getContent(), clazz);
        }
        try {
            return (T) cache;
        } catch (Exception e) {
            throw new ClassCastException(String.format(Locale.CHINA, "Cannot cast to message type %d to class %s", getType(), clazz.getSimpleName()));
        }
    }
}
