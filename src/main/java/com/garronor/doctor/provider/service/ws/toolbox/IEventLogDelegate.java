/*
 * Single-method sink for event log records. EventLogUtil calls it, and EventLogHandler and
 * Dispatcher implement it.
 */
package com.garronor.doctor.provider.service.ws.toolbox;

import com.garronor.doctor.provider.service.aidl.EventLogExt;

/**
 * delegate for {@link EventLogUtil}
 */
public interface IEventLogDelegate {

    void addEventLog(int hpnId, String activity, long ts, EventLogExt ext);
}
