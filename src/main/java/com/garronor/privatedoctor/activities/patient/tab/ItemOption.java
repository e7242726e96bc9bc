package com.garronor.privatedoctor.activities.patient.tab;

/**
 * What a long press on a session of the patient tabs offers; the label is shown in the menu.
 */
public enum ItemOption {
    MARK_AS_TOP("置顶"),
    MARK_CANCEL_TOP("取消置顶"),
    MARK_AS_READ("标为已读"),
    MARK_AS_UNREAD("标为未读"),
    DELETE("删除");

    public final String label;

    ItemOption(String label) {
        this.label = label;
    }
}
