/*
 * Parses a hex string into bytes and decrypts them with AES, using the raw bytes of a key string,
 * then returns the plaintext as a string.
 */
package com.telmeza.iab.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

	/**
	 * AES algorithm decodes a String.
	 * @param key, data String.
	 * @return decoded String.
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decrypt(String key, String data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String new_result = "";
		byte[] new_key = key.getBytes();
		// Each pair of hex digits makes one byte, so "0aff" gives 2 bytes; an odd trailing
		// character is dropped.
		int new_key_length = data.length() / 2;
		byte[] new_encryptData = new byte[new_key_length];

		for (int i = 0; i < new_key_length; i++) {
			String strbyte = data.substring(i * 2, i * 2 + 2);
			// Base 16 turns "ff" into 255, which the byte cast stores as -1; a non-hex pair throws
			// NumberFormatException, which is not declared.
			int intbyte = Integer.valueOf(strbyte, 16).intValue();

			byte byteData = (byte) intbyte;
			new_encryptData[i] = byteData;
		}

		// Key bytes come from the default charset, and AES accepts only 16, 24 or 32 of them; any
		// other length makes init throw InvalidKeyException.
		SecretKeySpec key_spec = new SecretKeySpec(new_key, "AES");

		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, key_spec);
		byte[] new_result_byte = cipher.doFinal(new_encryptData);

		new_result = new String(new_result_byte);

		return new_result;
	}
}
