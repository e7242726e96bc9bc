/*
 * Plain generic holder that pairs a payload of type T with a modified flag and two long values,
 * departId and updated; each field has one getter and one setter, and no logic links the fields.
 */
package com.garronor.doctor.provider.service.ws;

public class Result<T> {

    private boolean modified;

    private T results;

    private long departId;

    private long updated;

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

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
