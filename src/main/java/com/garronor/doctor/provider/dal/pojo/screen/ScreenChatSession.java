/*
 * Chat entry that tracks only the latest message of a session: each update replaces the message,
 * time, id and department id and adds one to the count. The message history list starts empty and
 * update never adds to it. Name and label are set apart from update, through updateName and
 * updateLabel.
 */
package com.garronor.doctor.provider.dal.pojo.screen;

import java.util.ArrayList;
import java.util.List;

public class ScreenChatSession implements ScreenChat {
    private String name;

    private Label label;

    private long time;

    private int count;

    private String message;

    private List<String> messages;

    private long id;

    private long departId;

    /**
     * id and departId are not set here, so both read 0 until the first update.
     */
    public ScreenChatSession() {
        name = "";
        label = Label.NONE;
        time = System.currentTimeMillis();
        count = 0;
        message = "";
        messages = new ArrayList<>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Label getLabel() {
        return label;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }

    public long getId() {
        return this.id;
    }

    public long getDepartId() {
        return this.departId;
    }

    public void updateName(String pName) {
        name = pName;
    }

    public void updateLabel(Label pLabel) {
        label = pLabel;
    }

    /**
     * Count grows by one on each call while the earlier text is dropped, so after three updates
     * count is 3 and only the third message remains.
     */
    public void update(String pMessage, long pTime, long pId, long pDepartId) {
        message = pMessage;
        time = pTime;
        id = pId;
        departId = pDepartId;
        count++;
    }
}
