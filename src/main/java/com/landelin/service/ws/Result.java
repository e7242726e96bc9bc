/*
 * A plain holder for a reply payload of type T plus a modified flag and a depart id; its setters
 * store values without checks.
 */
package com.landelin.service.ws;

public class Result<T> {
    private boolean modified;
    private T results;
    private long departId;

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }
}
