package com.tencent.wns.service;

import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class WnsGlobal {

    private static volatile Client sClient;

    private static final Runtime RUNTIME = new Runtime();

    public static void setClient(Client client) {
        sClient = client;
    }

    public static Client getClient() {
        return sClient;
    }

    public static Runtime getRuntime() {
        return RUNTIME;
    }

    public static class Runtime {

        public Const.BusinessType getBusinessType() {
            return Const.BusinessType.SIMPLE;
        }
    }
}
