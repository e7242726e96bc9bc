/*
 * Holds the host app's optional hooks, which YFPharmacy reads directly through package-private
 * fields. Builder fills a single instance, and build returns that same object, so setters called
 * on the builder after build still change the returned config. A hook that is never set stays
 * null, and YFPharmacy then skips the matching feature.
 */
package com.landelin.yifeng.core;

import android.support.annotation.Nullable;

public class YFConfig {

    /**
     * Read directly by YFPharmacy; null means logging is skipped.
     */
    YFLog log;
    YFWeb web;
    YFEventLog eventLog;
    YFTrack track;
    /**
     * Supplies the login id for the uid and creates services; YFPharmacy.createService needs it to
     * be set.
     */
    YFHandler handler;
    YFImageOpera imageOpera;

    @Nullable
    public YFLog getLog() {
        return log;
    }

    @Nullable
    public YFWeb getWeb() {
        return web;
    }

    public YFTrack getTrack() {
        return track;
    }

    public void setTrack(YFTrack track) {
        this.track = track;
    }

    public static class Builder {
        private YFConfig mYFConfig;

        public Builder() {
            mYFConfig = new YFConfig();
        }

        public Builder setLog(YFLog log) {
            mYFConfig.log = log;
            return this;
        }

        public Builder setWeb(YFWeb web) {
            mYFConfig.web = web;
            return this;
        }

        public Builder setEventLog(YFEventLog eventLog) {
            mYFConfig.eventLog = eventLog;
            return this;
        }

        public Builder setTrack(YFTrack track) {
            mYFConfig.track = track;
            return this;
        }

        public Builder setHandler(YFHandler handler) {
            mYFConfig.handler = handler;
            return this;
        }

        public Builder setImageOpera(YFImageOpera imageOpera) {
            mYFConfig.imageOpera = imageOpera;
            return this;
        }

        /**
         * Returns the object the setters changed, not a copy.
         */
        public YFConfig build() {
            return mYFConfig;
        }
    }
}
