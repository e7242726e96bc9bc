/*
 * Adds no members of its own and only declares that it implements HttpTransport.
 */
package ralraro.http;

public class DefaultHttpTransport implements HttpTransport {
}
