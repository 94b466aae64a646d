/*
 * Stores int, long and boolean settings in a private SharedPreferences file. Each value is turned
 * to text, AES-CBC encrypted and Base64-encoded, and each key can be AES-ECB encrypted the same
 * way. The constructor derives an AES key from the SHA-256 of the secret string and sets up three
 * ciphers once, and every put and get reuses them. Data written under one secret string and key
 * mode can be read back only by an instance built with the same ones, because a lookup needs the
 * stored key text to match exactly.
 */
package com.jaltanix.TamilCrossword;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefs
{

	/**
	 * Unchecked wrapper, so crypto and encoding failures reach callers without a throws clause on
	 * every method.
	 */
	public static class CryptoException extends RuntimeException
	{
		public CryptoException(final Throwable th)
		{
			super(th);
		}
	}


	private final SharedPreferences prefs;
	private final Cipher cbcEncryptCipher;
	private final Cipher cbcDecryptCipher;
	private final Cipher ecbKeyCipher;
	private final boolean encryptKeys;


	public EncryptedPrefs(final Context mContext, final String prefFileName, final String secretKey, final boolean encryptKeys)
	{
		try
		{
			// The three Cipher objects must exist before initCiphers runs, because initCiphers
			// only initializes these fields and does not create them.
			cbcEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cbcDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecbKeyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			initCiphers(secretKey);
			this.prefs = mContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
			this.encryptKeys = encryptKeys;
		}
		catch (final GeneralSecurityException e)
		{
			throw new CryptoException(e);
		}
		catch (final UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
	}

	private void putEncryptedString(final String key, final String value)
	{
		final String encStr = encryptString(value, cbcEncryptCipher);
		// commit writes to disk synchronously before returning, and its success flag is ignored.
		prefs.edit().putString(key, encStr).commit();
	}

	public void putInt(final String key, final int value)
	{
		putEncryptedString(encryptKey(key), Integer.toString(value));
	}

	public void putLong(final String key, final long value)
	{
		putEncryptedString(encryptKey(key), Long.toString(value));
	}

	public void putBoolean(final String key, final boolean value)
	{
		putEncryptedString(encryptKey(key), Boolean.toString(value));
	}

	public int getInt(final String key, final int defValue)
	{
		// encryptKey gives the same text for the same name under the same secret, so this call and
		// the one on the next line find the same entry. A missing key returns defValue without
		// decrypting anything.
		if (prefs.contains(encryptKey(key)))
		{
			final String encStr = prefs.getString(encryptKey(key), "");
			final String value = decryptString(encStr);
			// A stored value that is not a decimal integer makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt(value);
		}
		else
		{
			return defValue;
		}
	}

	public long getLong(final String key, final long defValue)
	{
		if (prefs.contains(encryptKey(key)))
		{
			final String encStr = prefs.getString(encryptKey(key), "");
			final String value = decryptString(encStr);
			return Long.parseLong(value);
		}
		else
		{
			return defValue;
		}
	}

	public boolean getBoolean(final String key, final boolean defValue)
	{
		if (prefs.contains(encryptKey(key)))
		{
			final String encStr = prefs.getString(encryptKey(key), "");
			final String value = decryptString(encStr);
			// parseBoolean returns true only for "true" in any letter case, so "True" gives true
			// and any other text gives false.
			return Boolean.parseBoolean(value);
		}
		else
		{
			return defValue;
		}
	}

	//***************************
	// HELPER METHODS
	//***************************
	private String encryptKey(final String key)
	{
		// ECB with a fixed key and no IV maps equal names to equal ciphertext, and contains and
		// getString rely on that to find the entry again.
		if (encryptKeys)
		{
			return encryptString(key, ecbKeyCipher);
		}
		else
		{
			return key;
		}
	}

	protected String encryptString(final String value, final Cipher cipher)
	{
		try
		{
			final byte[] bytes = value.getBytes("UTF-8");
			final byte[] encrypted = applyCipher(cipher, bytes);
			// NO_WRAP keeps the result on one line, and decryptString decodes with the same flag.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		}
		catch (final UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
	}

	protected String decryptString(final String encStr)
	{
		final byte[] encrypted = Base64.decode(encStr, Base64.NO_WRAP);
		// doFinal leaves the cipher ready for the next call, which is why one instance serves
		// every read.
		final byte[] decrypted = applyCipher(cbcDecryptCipher, encrypted);
		try
		{
			return new String(decrypted, "UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			throw new CryptoException(e);
		}
	}

	private static byte[] applyCipher(final Cipher cipher, final byte[] input)
	{
		try
		{
			// Any failure, such as bad padding from text that this class did not produce, is
			// rethrown as CryptoException.
			return cipher.doFinal(input);
		}
		catch (final Exception e)
		{
			throw new CryptoException(e);
		}
	}

	protected IvParameterSpec createIv()
	{
		// AES has a 16-byte block, so the first 16 bytes of the fixed string become the IV.
		// Because the IV is the same on every run, values written earlier can still be decrypted
		// later.
		byte[] ivBytes = new byte[cbcEncryptCipher.getBlockSize()];
		String iv = "fldsjfodasjifudslfjdsaofshaufihadsf"; // Strange, but it is only an IV and not the secret key
		System.arraycopy(iv.getBytes(), 0, ivBytes, 0, cbcEncryptCipher.getBlockSize());
		return new IvParameterSpec(ivBytes);
	}

	protected void initCiphers(final String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException
	{
		final IvParameterSpec ivSpec = createIv();
		final SecretKeySpec secretKeySpec = deriveKey(secretKey);

		cbcEncryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
		cbcDecryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
		// The key cipher gets no IV because ECB does not use one.
		ecbKeyCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
	}

	protected SecretKeySpec deriveKey(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		// SHA-256 always yields 32 bytes, so a password of any length becomes a 256-bit AES key.
		final byte[] hash = sha256Digest(password);
		return new SecretKeySpec(hash, "AES/CBC/PKCS5Padding");
	}

	protected byte[] sha256Digest(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		final MessageDigest digester = MessageDigest.getInstance("SHA-256");
		digester.reset();
		return digester.digest(password.getBytes("UTF-8"));
	}
}
