// Stand-in for the Huawei HMS SDK (not served).
package com.huawei.hms.support.api.push;

public class TokenResult {
}
