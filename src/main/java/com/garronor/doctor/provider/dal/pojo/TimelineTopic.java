/*
 * Holds a serializable topic with id, name, description, two image addresses and a follow state
 * code. Only followState can be changed after loading, so a follow or unfollow can update the
 * local copy.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 时间轴话题; followState 1 为已关注
 */
public class TimelineTopic implements Serializable {

    private long id;

    private String name;

    private String description;

    private String logo;

    private String thumbnail;

    private int followState;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }
}
