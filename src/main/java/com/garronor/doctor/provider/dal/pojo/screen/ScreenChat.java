/*
 * Read-only view of one chat entry for a list screen: sender name, a label, time, unread count,
 * the latest message, and a message history.
 */
package com.garronor.doctor.provider.dal.pojo.screen;

import java.util.List;

public interface ScreenChat {
    public String getName();

    public Label getLabel();

    public long getTime();

    public int getCount();

    public String getMessage();

    public List<String> getMessages();

    /**
     * Each label pairs a display name with a packed ARGB color; every color except NONE has full
     * alpha 0xff, and NONE has an empty name and color 0.
     */
    public static enum Label {
        NONE("", 0),
        PATIENT("患者", 0xff00C100),
        DEPT_PATIENT("科室患者", 0xff25B4C7),
        FRIEND("医生", 0xff1397CA),
        GROUP("群", 0xffB1CD2A);
        public String name;
        public int color;

        Label(String name, int color) {
            this.name = name;
            this.color = color;
        }
    }

}
