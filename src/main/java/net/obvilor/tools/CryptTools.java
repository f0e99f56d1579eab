/*
 * encrypt turns UTF-8 text into DES ciphertext and then into hex or Base64. decrypt undoes the
 * same encoding before deciphering, so both sides must use the same key and the same fileName
 * flag.
 */
package net.obvilor.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密：fileName 为 true 时输出十六进制（可作文件名），否则输出 Base64（请求正文）
 */
public class CryptTools {

	private static byte[] des(int mode, byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// The key's UTF-8 bytes go straight into the DES key; fewer than 8 bytes make init
			// throw.
			cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// A wrong key, bad padding or a bad length surfaces as an unchecked
			// IllegalArgumentException; AdUtil.getPref catches it through its catch of Exception.
			throw new IllegalArgumentException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String text, String key, boolean fileName) {
		byte[] data;
		try {
			data = des(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8"), key);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		if (!fileName)
			return Base64.encodeToString(data, Base64.NO_WRAP);
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	public static String decrypt(String text, String key, boolean fileName) throws UnsupportedEncodingException {
		byte[] data;
		if (fileName) {
			// Reads two hex digits per byte. An odd trailing character is ignored, and a pair that
			// is not hex throws NumberFormatException.
			data = new byte[text.length() / 2];
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		} else {
			data = Base64.decode(text, Base64.NO_WRAP);
		}
		return new String(des(Cipher.DECRYPT_MODE, data, key), "UTF-8");
	}
}
