/*
 * A chat message's addressing, timing, content and display fields, with setters for the avatar,
 * extra, send status and content, and copy taking another instance.
 */
package com.garronor.doctor.provider.model;

public interface MessageViewModel {

    public long getTo();

    public long getFrom();

    public String getGuid();

    public long getCreated();

    public String getContent();

    public int getType();

    /**
     * Unlike the other numeric getters this returns Integer, so the status can be null.
     */
    public Integer getStatus();

    public boolean isReceive();

    public boolean isRead();

    public boolean isDeleted();

    public int getSendStatus();

    public boolean isShowName();

    public String getDisplayName();

    public String getAvatar();

    public String getExtra();

    public void setAvatar(String avatar);

    public void setExtra(String extra);

    public void setSendStatus(int sendStatus);

    public void setContent(String content);

    public void copy(MessageViewModel messageViewModel);
}
