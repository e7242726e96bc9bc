/*
 * Checks three crypto helpers of SecurityUtil by round trips and fixed outputs: AES with a key
 * built from 16 bytes, DES with a key string, and an MD5 digest of a file read from disk. Each
 * test stands alone, and only the MD5 test uses the temporary folder rule, which removes its files
 * after the test.
 */
package com.landelin.hippo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * The socket channel's AES frames, the host look-up's DES text and the upgrade file's MD5.
 */
public class SecurityUtilTest {
    /**
     * A fixed charset keeps the byte lengths asserted below independent of the platform default.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aesFramesDecryptOnlyWithTheirKey() throws Exception {
        // The key material is 16 ASCII bytes, so generateAESKey is handed 128 bits.
        SecretKey key = SecurityUtil.generateAESKey("0123456789abcdef".getBytes(UTF_8));
        byte[] frame = "token:1700000000000".getBytes(UTF_8);
        byte[] sealed = SecurityUtil.encryptByAES(frame, key);
        // The 19-byte frame grows to 32 bytes, which is 19 padded up to two whole 16-byte AES
        // blocks with nothing else added.
        assertEquals(32, sealed.length);
        // Only the first 19 bytes are compared, to show that the plaintext does not sit unchanged
        // at the front of the output.
        assertFalse(Arrays.equals(frame, Arrays.copyOf(sealed, frame.length)));
        assertArrayEquals(frame, SecurityUtil.decryptByAES(sealed, key));
        SecretKey other = SecurityUtil.generateAESKey("fedcba9876543210".getBytes(UTF_8));
        // Decrypting under another key may either throw or return other bytes, and both outcomes
        // pass; only getting the frame back would fail.
        try {
            byte[] wrong = SecurityUtil.decryptByAES(sealed, other);
            assertFalse(Arrays.equals(frame, wrong));
        } catch (IllegalStateException expected) {
            // bad padding under the wrong key
        }
    }

    @Test
    public void desTextRoundTripsUnderAnEightByteKey() {
        byte[] sealed = SecurityUtil.encryptByDES("api.example,ws.example".getBytes(UTF_8), "KEY12345");
        assertEquals("api.example,ws.example", SecurityUtil.decryptByDES(sealed, "KEY12345"));
    }

    @Test(expected = IllegalStateException.class)
    public void aShortDesKeyIsRefused() {
        // Three characters are fewer than the eight a DES key needs, so the helper must throw
        // IllegalStateException.
        SecurityUtil.encryptByDES("x".getBytes(UTF_8), "KEY");
    }

    @Test
    public void md5IsTheLowerCaseHexOfTheFileBytes() throws Exception {
        File file = folder.newFile("apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes(UTF_8));
        }
        // The file holds the three bytes of "abc", and the expected text is their MD5 as 32
        // lower-case hex digits with no separators.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.fileToMD5(file.getPath()));
        // This call passes a File where the one above passed a path string; a file that does not
        // exist yields null rather than an exception.
        assertNull(SecurityUtil.fileToMD5(new File(folder.getRoot(), "missing")));
    }
}
