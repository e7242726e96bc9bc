package ralraro.crypto;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * The payload of a packet sent without encryption.
 */
public class NoneCryptor implements Cryptor {

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }
}
