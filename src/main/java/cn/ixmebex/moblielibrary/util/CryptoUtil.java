package cn.ixmebex.moblielibrary.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC of the sign-in requests; the 16-character key is also the IV, the cipher text Base64.
 */
public class CryptoUtil {

	/** @return the cipher text, or null when it fails */
	public static String encrypt(String content, String key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(Constants2.charsetUtf8()));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** @return the plain text, or null when it fails */
	public static String decrypt(String content, String key) {
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
			return new String(out, Constants2.charsetUtf8());
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = key.getBytes(Constants2.charsetUtf8());
		Cipher cipher = Cipher.getInstance(Constants2.transformAesCbc());
		cipher.init(mode, new SecretKeySpec(raw, Constants2.algorithmAes()), new IvParameterSpec(raw));
		return cipher;
	}
}
