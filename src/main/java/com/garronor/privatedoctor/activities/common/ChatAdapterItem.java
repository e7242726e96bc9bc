package com.garronor.privatedoctor.activities.common;

/**
 * An entry of a chat screen's top-right menu: the action the screen runs for it and its title.
 */
public class ChatAdapterItem {

    private final int actionId;
    private final String title;

    public ChatAdapterItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }
}
