/*
 * Wraps a shared pair of DES ciphers keyed together by setKey, which must run before encrypt or
 * decrypt because only it initializes them. encrypt writes the ciphertext as lowercase hex, two
 * digits per byte, and decrypt parses that hex back before decrypting. Both convert text with the
 * platform default charset.
 */
package com.bratevia.game.crypto;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密
 */
public final class DesCipher {

	// 单例
	private static DesCipher instance = null;
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	// 初始化编码方式
	private DesCipher() {
		try {
			// Plain "DES" leaves the mode and padding to the provider default; failures here are
			// only printed.
			encryptCipher = Cipher.getInstance("DES");
			decryptCipher = Cipher.getInstance("DES");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static DesCipher getInstance() {
		if (instance == null) {
			instance = new DesCipher();
		}
		return instance;
	}

	/**
	 * 将十六进制字符串转换为byte
	 */
	private static byte[] hexToBytes(String string) {
		byte bytes[] = string.getBytes();
		int len = bytes.length;
		byte buf[] = new byte[len / 2];
		// Needs an even-length hex string: "ff" parses to 255, which the cast turns back into byte
		// -1.
		for (int i = 0; i < len; i += 2) {
			String subStr = new String(bytes, i, 2);
			buf[i / 2] = (byte) Integer.parseInt(subStr, 16);
		}
		return buf;
	}

	/**
	 * 根据字符串设置key
	 */
	public final void setKey(String keyStr) {
		try {
			byte[] bytes = keyStr.getBytes();
			byte[] buf = new byte[8];
			// Only the first 8 key bytes are used; a shorter key leaves the rest of buf at zero.
			for (int i = 0; (i < bytes.length) && (i < buf.length); i++) {
				buf[i] = bytes[i];
			}
			// 生成密匙
			SecretKeySpec key = new SecretKeySpec(buf, "DES");
			// 初始化加密与解密对象
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher.init(Cipher.DECRYPT_MODE, key);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加密字符串
	 */
	public final String encrypt(String data) throws BadPaddingException,
			IllegalBlockSizeException {
		if (data == null) {
			data = "";
		}
		byte[] bytes = data.getBytes();
		byte[] encryedBytes = encryptCipher.doFinal(bytes);

		int len = encryedBytes.length;
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = 0; i < len; i++) {
			// Negative bytes are shifted into 0..255: -1 prints as "ff", and 5 gets a leading zero
			// as "05".
			int k = encryedBytes[i];
			while (k < 0) {
				k += 256;
			}
			if (k < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(k, 16));
		}
		return sb.toString();
	}

	/**
	 * 解密字符串
	 */
	public final String decrypt(String data) throws BadPaddingException,
			IllegalBlockSizeException {
		byte[] buf = hexToBytes(data);

		byte[] decryedBytes = decryptCipher.doFinal(buf);
		return new String(decryedBytes);
	}
}
