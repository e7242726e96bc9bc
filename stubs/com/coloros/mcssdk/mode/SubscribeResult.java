// Stand-in for the OPPO push SDK (not served).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
