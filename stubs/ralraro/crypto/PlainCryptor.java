package ralraro.crypto;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Used when no ticket key is known; the payload is taken as it is.
 */
public class PlainCryptor implements Cryptor {

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }
}
