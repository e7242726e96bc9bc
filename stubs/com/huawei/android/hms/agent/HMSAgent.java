// Stand-in for the Huawei HMS agent (not served): no HMS on this machine, so getting a token
// answers with the "HMS unavailable" result code and no token.
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    public static final int AGENT_CODE_HMS_UNAVAILABLE = -1000;

    public static final class Push {
        private static boolean sReceiveNormalMsg;

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(AGENT_CODE_HMS_UNAVAILABLE, null);
            }
        }

        public static void deleteToken(String token) {
        }

        public static void enableReceiveNormalMsg(boolean enable) {
            sReceiveNormalMsg = enable;
        }
    }
}
