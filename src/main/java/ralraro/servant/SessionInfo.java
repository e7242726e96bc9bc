/*
 * Process-wide static bound uid and push token that BizServant reads and saves.
 */
package ralraro.servant;

public class SessionInfo {
    public static String boundUid = "";
    public static String pushToken = "";

    public SessionInfo() {
    }
}
