/*
 * Describes one pending upload as an ORMLite row keyed by uid: a local path, a target url, a TYPE_
 * media kind, a network class and a priority. Items order themselves by priority through
 * compareTo, so in a sorted collection or priority queue message items come before book items. The
 * retry counter lives only in memory and is not a column.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传model,带已失败次数
 *
 */
@DatabaseTable(tableName = UploadItem.TABLE_NAME)
public class UploadItem implements Serializable, Comparable<UploadItem> {

    public static final String TABLE_NAME = "update_item";

    public static final String FIELD_UID = "uid";
    public static final String FIELD_PATH = "local_path";
    public static final String FIELD_URL = "url";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_TYPE_NET = "networkType";
    public static final String FIELD_PRIORITY = "priority";

    public static final int TYPE_IMAGE_PRIVATE = 1;
    public static final int TYPE_IMAGE_COMPRESS_PRIVATE = 2;
    public static final int TYPE_IMAGE_PUBLIC = 3;
    public static final int TYPE_IMAGE_COMPRESS_PUBLIC = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_VOICE = 6;

    public static final int NET_MESSAGE = 0;
    public static final int NET_BOOK = 1;
    public static final int PRIORITY_MESSAGE = 0;
    public static final int PRIORITY_BOOK = 1;

    @DatabaseField(id = true, columnName = FIELD_UID)
    private String uid;

    @DatabaseField(columnName = FIELD_PATH)
    private String path;

    @DatabaseField(columnName = FIELD_URL)
    private String url;

    @DatabaseField(columnName = FIELD_TYPE)
    private Integer type;

    /**
     * New items default to the message class for both netType and priority; the two are separate
     * fields and neither is derived from the other.
     */
    @DatabaseField(columnName = FIELD_TYPE_NET)
    private Integer netType = NET_MESSAGE;

    @DatabaseField(columnName = FIELD_PRIORITY)
    private Integer priority = PRIORITY_MESSAGE;

    /**
     * Not a database column: every item loaded from the table starts again at 0 retries.
     */
    private AtomicInteger retry = new AtomicInteger(0);

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNetType() {
        return netType;
    }

    public void setNetType(Integer netType) {
        this.netType = netType;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Returns the live counter, so callers increment it in place and every holder of this item
     * sees the same count.
     */
    public AtomicInteger getRetry() {
        return retry;
    }

    @Override
    public String toString() {
        return "UploadItem{" +
                "uid='" + uid + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", netType=" + netType +
                ", priority=" + priority +
                ", retry=" + retry +
                '}';
    }

    // 越小优先级越高
    @Override
    public int compareTo(@NonNull UploadItem uploadItem) {
        // Unboxes both priorities, so both must be non-null; with the PRIORITY_ constants the
        // result is -1, 0 or 1, so a message item (0) against a book item (1) gives -1 and sorts
        // first.
        return priority - uploadItem.priority;
    }
}
