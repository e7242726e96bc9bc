package ralraro.env;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public class ClientEnvironment {

    public static void init() {
        // the stand-in has no environment to read
    }
}
