/*
 * Serializable holder for a patient's follow-up: a title, flags for alerting the doctor and the
 * patient, how far in advance to alert, and a list of dated events that each carry a document id,
 * a survey id, a name and content.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;
import java.util.List;

/*
 随访相关
 */
public class FollowUp implements Serializable {

    private long                        patientId;
    private String                      title;
    private boolean                     alertDoctor;
    private boolean                     alertPatient;
    private long                        alertTimeInAdvance;
    private List<Event>     events;
    private class Event {
        private long documentId;
        private long surveyId;
        private String name;
        private long date;
        private String content;
    }
}
