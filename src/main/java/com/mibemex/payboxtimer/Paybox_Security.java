package com.mibemex.payboxtimer;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts payment data with an RSA public key.
 */
public class Paybox_Security
{

	static String debTag = "myDebug security: ";

	/**
	 * key is a base64 X.509 RSA public key; returns the base64 ciphertext, or null on failure.
	 */
	public static String RSA_ENCRYPT(String text, String key)
	{
		try
		{
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
		}
		catch (Exception e)
		{
			Log.d(debTag, "Exception RSA encrypt " + e.getMessage());
			return null;
		}
	}
}
