package ralraro.shell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Runs a command and returns its output, or "" on failure or timeout.
 */
public class ShellExecutor {

    public static String execute(String command, long timeoutMillis) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            long end = System.currentTimeMillis() + timeoutMillis;
            byte[] buf = new byte[4096];
            while (System.currentTimeMillis() < end) {
                if (in.available() > 0) {
                    int n = in.read(buf);
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                } else if (process.waitFor(10, TimeUnit.MILLISECONDS) && in.available() == 0) {
                    break;
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
