/*
 * Returns the message produced when a survey is sent to many: one nested Message with title, from,
 * image, summary, url and an int source, each read from the JSON key of the same name and exposed
 * through getters only.
 */
package com.garronor.doctor.provider.dal.pojo.response.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 多发问卷的响应
 */
public class MultiSendSurveyResponse extends XRResponse{

    @SerializedName(value = "message")
    @Expose
    private Message message;

    public Message getMessage() {
        return message;
    }

    /**
     * A non-static inner class, so in Java each Message belongs to an enclosing
     * MultiSendSurveyResponse instance. Its fields have no setters and keep their defaults when
     * keys are missing: the strings stay null and source stays 0.
     */
    public class Message{

        @SerializedName(value = "title")
        @Expose
        private String title;

        @SerializedName(value = "from")
        @Expose
        private String from;

        @SerializedName(value = "image")
        @Expose
        private String image;

        @SerializedName(value = "summary")
        @Expose
        private String summary;

        @SerializedName(value = "url")
        @Expose
        private String url;

        @SerializedName(value = "source")
        @Expose
        private int source;

        public String getTitle() {
            return title;
        }

        public String getFrom() {
            return from;
        }

        public String getImage() {
            return image;
        }

        public String getSummary() {
            return summary;
        }

        public String getUrl() {
            return url;
        }

        public int getSource() {
            return source;
        }
    }
}
