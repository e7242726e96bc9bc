/*
 * Task entry carrying a request count and an updated value, implementing TaskViewModel.
 */
package com.garronor.privatedoctor.activities.home.modle;

public class RequestTaskViewModel implements TaskViewModel{
    
    private long requestCount;

    private long updated;

    public RequestTaskViewModel( long requestCount, long updated) {
        this.requestCount = requestCount;
        this.updated = updated;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(long requestCount) {
        this.requestCount = requestCount;
    }
    
    @Override
    public Long getUpdated() {
        return updated;
    }
    
    @Override
    public Boolean isRead() {
        // Only the exact value Long.MIN_VALUE reads as unread; any larger value counts as read,
        // e.g. 0 or 1.
        return updated > Long.MIN_VALUE ;
    }
    
    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
