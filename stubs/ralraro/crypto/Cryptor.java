package ralraro.crypto;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public interface Cryptor {

    byte[] decrypt(byte[] data);
}
