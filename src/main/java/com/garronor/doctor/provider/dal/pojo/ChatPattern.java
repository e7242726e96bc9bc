package com.garronor.doctor.provider.dal.pojo;

/**
 * Holds three pattern strings received in the app config; any of them may be null.
 */
public class ChatPattern {
    private String clinicPattern;   // 医生出诊
    private String reminderPattern; // 服务提醒
    private String urlPattern;      // 链接

    public ChatPattern() {
    }

    /**
     * @param urlPattern the urlPattern to set
     */
    public void setUrlPattern(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    /**
     * @param clinicPattern the clinicPattern to set
     */
    public void setClinicPattern(String clinicPattern) {
        this.clinicPattern = clinicPattern;
    }

    /**
     * @param reminderPattern the reminderPattern to set
     */
    public void setReminderPattern(String reminderPattern) {
        this.reminderPattern = reminderPattern;
    }

    /**
     * @return the urlPattern
     */
    public String getUrlPattern() {
        return this.urlPattern;
    }

    /**
     * @return the clinicPattern
     */
    public String getClinicPattern() {
        return this.clinicPattern;
    }

    /**
     * @return the reminderPattern
     */
    public String getReminderPattern() {
        return this.reminderPattern;
    }
}
