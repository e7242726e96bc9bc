/*
 * Groups integer codes for message handling: Type lists the kinds of message content from 0 to 9,
 * and Status lists the delivery states from 0 to 2.
 */
package com.garronor.doctor.provider.dal.pojo;

public class Message {

    public interface Type {
        int TEXT        = 0;
        int IMAGE       = 1;
        int VOICE       = 2;
        int ARTICLE     = 3;
        int FILE        = 4;
        int REFERRAL    = 5;
        int SHARE       = 6;
        int SYSTEM      = 7;
        int TIME        = 8;
        int SPECIAL     = 9;
    }

    /**
     * The status codes rise from INITIAL (0) through PUSH (1) to READ (2).
     */
    public interface Status {
        int INITIAL            = 0;
        int PUSH               = 1;
        int READ               = 2;
    }
}
