package ralraro.http;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public interface HttpTransport {
}
