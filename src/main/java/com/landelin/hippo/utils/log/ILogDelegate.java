/*
 * Receives level, tag and message from Logger, for each destination.
 */
package com.landelin.hippo.utils.log;

public interface ILogDelegate {


    void log(Logger.Type type, String kliars, String msg);

    void log2Sys(Logger.Type type, String kliars, String msg);

    boolean writeLogToFile();
}
