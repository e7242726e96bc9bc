// Stand-in for the Huawei HMS agent (not served).
package com.huawei.android.hms.agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface GetTokenHandler {
    void onResult(int rst, TokenResult result);
}
