package com.tencent.wns.client.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class WnsError {

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "";
            case 519:
                return "WNS server not reachable";
            case 520:
                return "no secure channel";
            case 536:
                return "invalid arguments";
            case 605:
                return "a request of this kind is pending";
            case 901:
                return "not supported in quick verification mode";
            default:
                return "WNS error " + code;
        }
    }

    /** Only a failed connection is worth a retry. */
    public static boolean canRetry(int code) {
        return code == 519;
    }
}
