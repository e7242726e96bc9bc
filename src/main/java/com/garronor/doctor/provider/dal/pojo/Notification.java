/*
 * Stores one tappable notification bar item per row in the Notification table through OrmLite: an
 * id, its text, the url it opens, an update time and a read flag. Rows come from the five-argument
 * constructor or from OrmLite through the no-argument one. After that the setters change fields
 * one at a time.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *  可点击的通知条
 */
@DatabaseTable(tableName = Notification.TABLE_NAME)
public class Notification implements Serializable {

    public static final String TABLE_NAME = "Notification";

    public static final String FIELD_ID      = "id";
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_URL     = "url";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_IS_READ = "isRead";

    /**
     * id = true makes this the primary key, so each id can occupy only one row.
     */
    @DatabaseField(columnName = FIELD_ID     , id = true)
    private long id;
    @DatabaseField(columnName = FIELD_CONTENT)
    private String content;
    @DatabaseField(columnName = FIELD_URL    )
    private String url;
    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    @DatabaseField(columnName = FIELD_UPDATED)
    private long updated;
    /**
     * The column gets a default of 0, which is false, when no value is written; the Java field
     * already starts false.
     */
    @DatabaseField(columnName = FIELD_IS_READ, defaultValue = "0")
    private boolean isRead;

    public Notification () {

    }

    public Notification(long id, String content, String url, long updated, boolean isRead) {
        this.id = id;
        this.content = content;
        this.url = url;
        this.updated = updated;
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        // Prints every field, including isRead, for logging.
        return "Notification{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", updated=" + updated +
                ", isRead=" + isRead +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
