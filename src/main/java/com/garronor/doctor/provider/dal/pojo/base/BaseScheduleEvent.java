/*
 * A schedule event for a patient, persisted by ORMLite with eventId as its key and filled from
 * JSON in which the keys id, date and title map to eventId, eventDate and eventTitle. Getters turn
 * missing numbers into -1, missing text into an empty string and a missing deleted flag into
 * false. The document and survey are stored as JSON strings in their own columns and parsed into
 * cached objects the first time they are read; setDocument and setSurvey only replace the strings.
 * The constants name the columns, the event types and the time-of-day slots.
 */
package com.garronor.doctor.provider.dal.pojo.base;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.garronor.doctor.provider.model.network.http.response.domain.Document;
import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;

public class BaseScheduleEvent implements Serializable
{
    public static final String FIELD_EVENT_PATIENT_ID             = "patient_id";
    public static final String FIELD_EVENT_ID                     = "event_id";
    public static final String FIELD_EVENT_DATE                   = "event_date";
    public static final String FIELD_EVENT_TIME_TYPE              = "time_type";
    public static final String FIELD_EVENT_TITLE                  = "event_title";
    public static final String FIELD_EVENT_CONTENT                = "content";
    public static final String FIELD_EVENT_REMARKS                = "remarks";
    public static final String FIELD_EVENT_DELETED                = "deleted";
    public static final String FIELD_EVENT_ALERT_DATE             = "alert_date";
    public static final String FIELD_EVENT_TYPE                   = "event_type";
    public static final String FIELD_EVENT_PATIENT_ALERT_DATE     = "patient_alert_date";
    public static final String FIELD_EVENT_PLAN_URL               = "plan_url";

    public static final String FIELD_DOCUMENT                     = "document";

    public static final String FIELD_SURVEY                       = "survey";

    /**
     * Codes stored in eventType; a new event starts as EVENT_TYPE_NORMAL.
     */
    public static final int    EVENT_TYPE_OVER_BOOKING            = 1;
    public static final int    EVENT_TYPE_NORMAL                  = 0;
    public static final int    EVENT_TYPE_FOLLOW_UP               = 2;

    /**
     * Codes stored in timeType; a new event starts as TIME_TYPE_CUSTOM.
     */
    public static final int    TIME_TYPE_CUSTOM                   = 0;
    public static final int    TIME_TYPE_AM                       = 1;
    public static final int    TIME_TYPE_PM                       = 2;

    public static final int    TIME_TYPE_NIGHT                    = 4;

    private static final String TAG                               = "BaseScheduleEvent";


    /**
     * The primary key of the table, read from the JSON key id.
     */
    @SerializedName("id")
    @DatabaseField(columnName = FIELD_EVENT_ID, id = true)
    private Integer              eventId;

    @DatabaseField(columnName = FIELD_EVENT_PATIENT_ID)
    private Long                 patientId;

    /**
     * Read from the JSON key date; getEventDate returns -1 when it is unset.
     */
    @SerializedName("date")
    @DatabaseField(columnName = FIELD_EVENT_DATE)
    private Long                 eventDate;

    /**
     * The field default applies to new objects only; a row or JSON that holds null here reads back
     * as -1 through getTimeType.
     */
    @DatabaseField(columnName = FIELD_EVENT_TIME_TYPE)
    private Integer              timeType = TIME_TYPE_CUSTOM;

    @SerializedName("title")
    @DatabaseField(columnName = FIELD_EVENT_TITLE)
    private String               eventTitle;

    @DatabaseField(columnName = FIELD_EVENT_REMARKS)
    private String               remarks;

    @DatabaseField(columnName = FIELD_EVENT_CONTENT)
    private String               content;

    @DatabaseField(columnName = FIELD_EVENT_DELETED)
    private Boolean              deleted;

    @DatabaseField(columnName = FIELD_EVENT_ALERT_DATE)
    private Long                 alertDate;

    @DatabaseField(columnName = FIELD_EVENT_PLAN_URL)
    private String               planUrl;

    @DatabaseField(columnName = FIELD_EVENT_TYPE)
    private Integer              eventType = EVENT_TYPE_NORMAL;

    @DatabaseField(columnName = FIELD_EVENT_PATIENT_ALERT_DATE)
    private Long                 patientAlertDate;

    /**
     * Raw JSON that getDocument parses on demand; surveyStr works the same way for getSurvey.
     */
    @DatabaseField(columnName = FIELD_DOCUMENT)
    private String               documentStr;

    @DatabaseField(columnName = FIELD_SURVEY)
    private String               surveyStr;

    /**
     * Parsed caches of documentStr and surveyStr; they have no column of their own.
     */
    private Document             document;

    private Survey               survey;

    /**
     * No DatabaseField, so ORMLite does not store it; the copy constructor still copies it.
     */
    private Long                 updated;


    public BaseScheduleEvent()
    {

    }


    /**
     * Copies every stored field except documentStr and surveyStr, and reads deleted through
     * isDeleted, so a null flag becomes false in the copy.
     */
    public BaseScheduleEvent(BaseScheduleEvent clone)
    {
        this.patientId = clone.patientId;
        this.eventId = clone.eventId;
        this.eventDate = clone.eventDate;
        this.eventTitle = clone.eventTitle;
        this.remarks = clone.remarks;
        this.deleted = clone.isDeleted();
        this.alertDate = clone.alertDate;

        this.patientAlertDate = clone.patientAlertDate;
        this.eventType = clone.eventType;
        this.timeType = clone.timeType;
        this.updated = clone.updated;
        this.content = clone.content;
        this.planUrl = clone.planUrl;
    }


    public Long getUpdated()
    {
        return updated;
    }


    public void setUpdated(Long updated)
    {
        this.updated = updated;
    }


    /**
     * alertDate
     * 
     * @return
     */
    public long getAlertDate()
    {
        // -1 marks an unset alert time; getPatientAlertDate follows the same rule.
        return alertDate == null ? -1 : alertDate;
    }


    /**
     * alertDate
     * 
     * @param alertDate
     */
    public void setAlertDate(long alertDate)
    {
        this.alertDate = alertDate;
    }


    /**
     * eventId
     * 
     * @return
     */
    public int getEventId()
    {
        // -1 marks an event that has no key yet.
        return eventId == null ? -1 : eventId;
    }


    /**
     * eventId
     * 
     * @param eventId
     */
    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }


    /**
     * eventDate
     * 
     * @return
     */
    public long getEventDate()
    {
        return eventDate == null ? -1 : eventDate;
    }


    /**
     * eventDate
     * 
     * @param eventDate
     */
    public void setEventDate(long eventDate)
    {
        this.eventDate = eventDate;
    }


    /**
     * eventTitle
     * 
     * @return
     */
    public String getEventTitle()
    {
        // Empty instead of null, as getRemarks and getContent do too.
        return eventTitle == null ? "" : eventTitle;
    }


    /**
     * eventTitle
     * 
     * @param eventTitle
     */
    public void setEventTitle(String eventTitle)
    {
        this.eventTitle = eventTitle;
    }


    /**
     * remarks
     * 
     * @return
     */
    public String getRemarks()
    {
        return remarks == null ? "" : remarks;
    }


    /**
     * remarks
     * 
     * @param remarks
     */
    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }


    /**
     * deleted
     * 
     * @return
     */
    public boolean isDeleted()
    {
        // A missing flag reads as not deleted.
        return deleted == null ? false : deleted;
    }


    /**
     * deleted
     * 
     * @param deleted
     */
    public void setDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }


    /**
     * patientAlertDate
     * 
     * @return
     */
    public long getPatientAlertDate()
    {
        return patientAlertDate == null ? -1 : patientAlertDate;
    }


    /**
     * patientAlertDate
     * 
     * @param patientAlertDate
     */
    public void setPatientAlertDate(long patientAlertDate)
    {
        this.patientAlertDate = patientAlertDate;
    }


    /**
     * eventType
     * 
     * @return
     */
    public int getEventType()
    {
        // Returns -1 only when a null was loaded; new objects start at EVENT_TYPE_NORMAL (0).
        return eventType == null ? -1 : eventType;
    }


    /**
     * eventType
     * 
     * @param eventType
     */
    public void setEventType(int eventType)
    {
        this.eventType = eventType;
    }


    /**
     * timeType
     * 
     * @return
     */
    public int getTimeType()
    {
        return timeType == null ? -1 : timeType;
    }


    /**
     * timeType
     * 
     * @param timeType
     */
    public void setTimeType(int timeType)
    {
        this.timeType = timeType;
    }


    public Long getPatientId()
    {
        // Never null: a missing patient id comes back as a boxed -1.
        return patientId == null ? -1 : patientId;
    }


    public void setPatientId(Long patientId)
    {
        this.patientId = patientId;
    }


    /**
     * planUrl
     * 
     * @return
     */
    public String getPlanUrl()
    {
        return planUrl;
    }


    /**
     * planUrl
     * 
     * @param planUrl
     */
    public void setPlanUrl(String planUrl)
    {
        this.planUrl = planUrl;
    }


    /**
     * content
     * 
     * @return
     */
    public String getContent()
    {
        return content == null ? "" : content;
    }


    /**
     * content
     * 
     * @param content
     */
    public void setContent(String content)
    {
        this.content = content;
    }


    /**
     * documentStr
     * 
     * @return
     */
    public String getDocumentStr()
    {
        return documentStr;
    }


    /**
     * documentStr
     * 
     * @param documentStr
     */
    public void setDocumentStr(String documentStr)
    {
        this.documentStr = documentStr;
    }


    /**
     * surveyStr
     * 
     * @return
     */
    public String getSurveyStr()
    {
        return surveyStr;
    }


    /**
     * surveyStr
     * 
     * @param surveyStr
     */
    public void setSurveyStr(String surveyStr)
    {
        this.surveyStr = surveyStr;
    }


    @Override
    public String toString()
    {
        return "BaseScheduleEvent{" +
                "eventId=" + eventId +
                ", patientId=" + patientId +
                ", eventDate=" + eventDate +
                ", eventTitle='" + eventTitle + '\'' +
                ", remarks='" + remarks + '\'' +
                ", deleted=" + deleted +
                ", alertDate=" + alertDate +
                ", patientAlertDate=" + patientAlertDate +
                ", content='" + content + '\'' +
                ", planUrl='" + planUrl + '\'' +
                ", eventType=" + eventType +
                ", timeType=" + timeType +
                ", updated=" + updated +
                '}';
    }


    public Survey getSurvey()
    {
        if (survey == null) {
            // Parses surveyStr only while no survey is cached and reuses the result on later
            // calls.
            survey = GsonHelper.getGsonInstance().fromJson(surveyStr, Survey.class);
        }
        return survey;
    }


    public Document getDocument()
    {
        if (document == null) {
            // Same lazy parse for the document; the parsed object is reused on later calls.
            document = GsonHelper.getGsonInstance().fromJson(documentStr, Document.class);
        }
        return document;
    }

    /** 文档的json, 同setDocumentStr */
    public void setDocument(String document)
    {
        // Takes JSON text rather than a Document and only replaces the stored string.
        setDocumentStr(document);
    }

    /** 问卷的json, 同setSurveyStr */
    public void setSurvey(String survey)
    {
        setSurveyStr(survey);
    }
}
