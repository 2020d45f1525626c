/*
 * Fetches a wrapped auth key from a content provider, unwraps it with AesCrypto and keeps it in a
 * field so decryptKey can decrypt later values under it. queryAuthKey must return 0 before
 * decryptKey is used.
 */
package com.telmeza.iab.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telmeza.iab.crypto.AesCrypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AuthKeyLoader {
	/**
	 * Stays null until queryAuthKey succeeds; with a null key, decryptKey fails on key.getBytes()
	 * with a NullPointerException.
	 */
	private String authKey = null;

	/**
	 * Decrypts data with the auth key obtained by queryAuthKey.
	 */
	public final String decryptKey(String data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String key = null;
		key = authKey;

		return AesCrypto.decrypt(key, data);

	}
	/**
	 * Queries the protect auth key from the content provider.
	 * Returns 0 on success, 1 if unavailable or the key cannot be decrypted, 2 otherwise.
	 */
	public final int queryAuthKey(Context context, String args[])
	{
		int nCreateResult = 0;
		Cursor cursor = null;
		try {

			Uri uri = Uri.parse("content://com.skt.iab.global.action.content.Provider/IAB/protectAuthKey");
			
			// args go in as selectionArgs. Only the first row is read, by column position: 0 is
			// the availability flag as text and 4 is the wrapped key.
			cursor = context.getContentResolver().query(uri, null, null, args, null);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String isAvailable = cursor.getString(0);

					String tmp = cursor.getString(1);
					int resultCode = cursor.getInt(2);
					int resultStatus = cursor.getInt(3);
					String authKeyEncrypt = cursor.getString(4);

					if ("true".equals(isAvailable)) {
						// the first 16 characters are the key for the rest
						String fakeKey = authKeyEncrypt.substring(0, 16);
						try {
							String originKey = AesCrypto.decrypt(fakeKey, authKeyEncrypt.substring(16));
							authKey = originKey;
							
							nCreateResult = 0;
							
						} catch (Exception e) {
							// A failed unwrap leaves authKey unchanged.
							nCreateResult = 1;

						}
					} else if ("false".equals(isAvailable)) {
						
						nCreateResult = 1;
					} else {
						nCreateResult = 2;

					}
				} else {

					nCreateResult = 2;
				}
			} else {

				nCreateResult = 2;
			}
		} catch (Exception e) {
			// Any other failure, including a provider error, is reported as 2.
			nCreateResult = 2;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return nCreateResult;
	}


}
