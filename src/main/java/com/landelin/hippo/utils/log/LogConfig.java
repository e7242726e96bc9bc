package com.landelin.hippo.utils.log;

/**
 * Logger settings: debug sends logs to logcat, logFile hands them to the log delegate too.
 */
public class LogConfig {
    private boolean debug = true;
    private boolean logFile = false;

    public boolean isDebug() {
        return debug;
    }

    public LogConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isLogFile() {
        return logFile;
    }

    public LogConfig setLogFile(boolean logFile) {
        this.logFile = logFile;
        return this;
    }
}
