package ralraro.crypto;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Decrypts with the ticket key (AES, the key padded or cut to 16 bytes); null when it fails.
 */
public class TicketCryptor implements Cryptor {

    private final byte type;

    private final byte[] key;

    public TicketCryptor(byte type, byte[] key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public byte[] decrypt(byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
