package com.tencent.wns.client.inte;

import ralraro.service.WnsServiceImpl;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 * Hands out the one WNS client of the process (the client part that ships in ralraro).
 */
public class WnsClientFactory {

    private static volatile WnsService sService;

    public static WnsService getThirdPartyWnsService() {
        if (sService == null) {
            synchronized (WnsClientFactory.class) {
                if (sService == null) {
                    sService = new WnsServiceImpl();
                }
            }
        }
        return sService;
    }
}
