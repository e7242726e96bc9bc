/*
 * Caches entries in an ORMLite table whose columns all carry a tl_ prefix, and reads the same
 * objects from JSON. Only seq and isSubscribe have setters; every other field comes from ORMLite
 * or JSON. Activity is stored as one serialized blob column rather than a table of its own.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 首页时间轴条目, 按tl_seq排序
 */
@DatabaseTable(tableName = Timeline.TABLE_NAME)
public class Timeline implements Serializable {

    public static final String TABLE_NAME = "timeline";

    public static final String FIELD_UID = "tl_uid";
    public static final String FIELD_SEQ = "tl_seq";

    /**
     * The JSON key equals the field name, so the annotation only keeps the key fixed if the field
     * is renamed; ORMLite stores it as tl_uid.
     */
    @SerializedName("uid")
    @DatabaseField(columnName = FIELD_UID, id = true)
    private Long uid;

    @DatabaseField(columnName = FIELD_SEQ)
    private long seq;

    /**
     * Boxed so a missing type stays null in the column; getTyp turns that null into 0.
     */
    @DatabaseField(columnName = "tl_typ")
    private Integer typ;

    @DatabaseField(columnName = "tl_title")
    private String title;

    @DatabaseField(columnName = "tl_introduction")
    private String introduction;

    @DatabaseField(columnName = "tl_logo")
    private String logo;

    @DatabaseField(columnName = "tl_pic")
    private String pic;

    @DatabaseField(columnName = "tl_source")
    private String source;

    @DatabaseField(columnName = "tl_link")
    private String link;

    @DatabaseField(columnName = "tl_created")
    private long created;

    @DatabaseField(columnName = "tl_pop")
    private boolean isPop;

    @DatabaseField(columnName = "tl_topic_id")
    private long topicId;

    @DatabaseField(columnName = "tl_topic_name")
    private String topicName;

    @DatabaseField(columnName = "tl_subscribe")
    private boolean isSubscribe;

    /**
     * DataType.SERIALIZABLE writes the Activity into one column with Java serialization. Activity
     * and its fields must therefore stay Serializable, and changing its fields can make rows
     * written earlier unreadable.
     */
    @DatabaseField(columnName = "tl_activity", dataType = DataType.SERIALIZABLE)
    private Activity activity;

    /** 活动: 说明与参与者头像 */
    public static class Activity implements Serializable {
        private String text;
        private List<String> thumbs;

        public String getText() {
            return text;
        }

        public List<String> getThumbs() {
            return thumbs;
        }
    }

    public Long getUid() {
        return uid;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Maps a null column or missing JSON value to 0, so the returned Integer is never null; typ 7
     * gives 7.
     */
    public Integer getTyp() {
        return typ == null ? 0 : typ;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLogo() {
        return logo;
    }

    public String getPic() {
        return pic;
    }

    public String getSource() {
        return source;
    }

    public String getLink() {
        return link;
    }

    public long getCreated() {
        return created;
    }

    public boolean getIsPop() {
        return isPop;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public Activity getActivity() {
        return activity;
    }
}
