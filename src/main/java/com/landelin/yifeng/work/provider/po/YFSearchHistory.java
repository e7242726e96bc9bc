/*
 * Plain holder for a search keyword and its two timestamps. It carries no Gson annotations, so it
 * is not tied to any JSON names.
 */
package com.landelin.yifeng.work.provider.po;

/**
 * A keyword searched before; stored in the search history table.
 */
public class YFSearchHistory {
    private String keyword;
    private long created;
    private long updated;

    /**
     * created starts at Long.MIN_VALUE rather than 0, which marks that no time has been set yet;
     * updated stays at 0.
     */
    public YFSearchHistory() {
        created = Long.MIN_VALUE;
    }

    public YFSearchHistory(String keyword) {
        // This chains to the no-argument constructor so that the created marker is set here as
        // well.
        this();
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
