/*
 * Records, for each push id, whether the push was received, clicked and opened, and stores the
 * whole record as one object under Preferences.PUSH_EVENT_LOG. The constructor is private, so
 * callers get an instance through obtain(), which returns the stored object or an empty one. Each
 * update merges the flags into that push's entry by OR and then writes the whole log back
 * synchronously. A flag therefore never goes back from true to false.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.garronor.doctor.provider.dal.preferences.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送事件记录
 * 包括 推送到了，点击了；打开了详情
 */
public class PushEventLog {

    /**
     * Holds one EventLog per push id; getLogs hands out this same map rather than a copy.
     */
    private Map<Long, EventLog> logs = new HashMap<Long, EventLog>();

    private PushEventLog() {

    }

    public void update(long pushId, boolean receive, boolean clicked, boolean opened) {

        EventLog log = logs.get(pushId);

        // On the first event for a push id, the entry is created with the given flags. The update
        // call that follows ORs in the same values, so it changes nothing for a new entry.
        if (log == null) {
            log = new EventLog(pushId, receive, clicked, opened);
            logs.put(pushId, log);
        }

        log.update(receive, clicked, opened);

        // Every call persists the whole map, so a caller needs no separate save step after update.
        save();

    }

    public Map<Long, EventLog> getLogs() {
        return logs;
    }

    public static PushEventLog obtain() {

        PushEventLog log;
        // Whatever is stored under the key is cast to PushEventLog. An instance created here is
        // only persisted once update or save is called.
        Object obj = Preferences.PUSH_EVENT_LOG.getObjectSync();
        if (obj != null) {
            log = (PushEventLog) obj;
        } else {
            log = new PushEventLog();
        }

        return log;

    }

    public void save(){
        Preferences.PUSH_EVENT_LOG.setSync(this);
    }

    public void clear(){
        // Only the stored entry is removed; this instance keeps its map in memory until it is
        // discarded.
        Preferences.PUSH_EVENT_LOG.clear();
    }

    @Override
    public String toString() {
        return "PushEventLog{" +
                "logs=" + logs +
                '}';
    }

    public static class EventLog {

        /**
         * 推送ID
         */
        private long pushId;

        /**
         * 有没有收到
         */
        private boolean receive;

        /**
         * 有没有点击
         */
        private boolean clicked;
        /**
         * 是否打开
         */
        private boolean opened;

        public EventLog() {
        }

        public EventLog(long pushId) {
            this.pushId = pushId;
        }

        public EventLog(long pushId, boolean receive, boolean clicked, boolean opened) {
            this.pushId = pushId;
            this.receive = receive;
            this.clicked = clicked;
            this.opened = opened;
        }

        public long getPushId() {
            return pushId;
        }

        public void setPushId(long pushId) {
            this.pushId = pushId;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

        public boolean isOpened() {
            return opened;
        }

        public void setOpened(boolean opened) {
            this.opened = opened;
        }

        public void update(boolean receive, boolean clicked, boolean opened) {
            // Each flag is merged with OR. For example, stored (true, false, false) merged with
            // (false, true, false) gives (true, true, false).
            this.receive |= receive;
            this.clicked |= clicked;
            this.opened |= opened;
        }

        @Override
        public String toString() {
            return "EventLog{" +
                    "pushId=" + pushId +
                    ", receive=" + receive +
                    ", clicked=" + clicked +
                    ", opened=" + opened +
                    '}';
        }
    }

}
