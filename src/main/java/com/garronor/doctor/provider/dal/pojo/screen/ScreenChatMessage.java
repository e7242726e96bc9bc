/*
 * Chat entry that keeps every message it receives: each update appends to the history, bumps the
 * count, and replaces the latest message, time, id and department id. Before the first update it
 * shows no label, empty text and a count of 0, with the creation time as its time and -1 as the
 * department id.
 */
package com.garronor.doctor.provider.dal.pojo.screen;

import java.util.ArrayList;
import java.util.List;

public class ScreenChatMessage implements ScreenChat {
    private String name;

    private Label label;

    private long time;

    private int count;

    private String message;

    private long id;

    private long departId;

    private List<String> messages;

    public ScreenChatMessage() {
        name = "";
        label = Label.NONE;
        time = System.currentTimeMillis();
        count = 0;
        message = "";
        id = 0;
        departId = -1;
        messages = new ArrayList<String>();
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

    /**
     * Returns "" instead of throwing when the history is null, empty, or too short; after two
     * updates, index 1 gives the second message and index 2 gives "".
     */
    public String getMessage(int index) {
        return ((null != messages) && !messages.isEmpty() && (messages.size() > index)) ? messages.get(index) : "";
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public long getId() {
        return this.id;
    }

    public long getDepartId() {
        return this.departId;
    }

    /**
     * Each call adds one entry, so count always equals the number of updates and the size of
     * messages; time takes pTime, not the clock.
     */
    public void update(String pMessage, long pTime, long pId, long pDepartId) {
        message = pMessage;
        messages.add(message);

        id = pId;
        departId = pDepartId;
        count++;

        time = pTime;
    }

}
