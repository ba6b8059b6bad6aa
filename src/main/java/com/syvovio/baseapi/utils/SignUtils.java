/*
 * Turns strings into MD5 digests, Base64 text or AES, DES and triple-DES ciphertext, and back,
 * chosen by the AppUtils codes given to CryptService. Every encoded output is lowercase hex, and
 * each decrypt path first turns that hex back into bytes with convertHexString. Cipher keys and
 * IVs come from the MD5 hex of the key string via createKey, so encrypt and decrypt match only
 * when both derive them from the same key string.
 */
package com.syvovio.baseapi.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述:提供数据加密服务
 */
public class SignUtils
{
	private static final String CHARSET = "UTF-8";
	/**
	 * Android's DEFAULT flag wraps long output and ends the Base64 text with a newline, which
	 * becomes part of the encoded result.
	 */
	private static int BASE64TYPE = Base64.DEFAULT;

	public static String CryptService(int type, int arithmetic, String data,
			String key) throws Exception
	{

		// Returned unchanged when no branch matches, such as Decrypt with _MD5, which has no
		// branch, or an unknown code.
		String result = "";

		if (type == AppUtils.Encrypt.getCode())
		{
			if (arithmetic == AppUtils._MD5.getCode())
			{
				result = getMD5Digest(data);
			}
			else if (arithmetic == AppUtils._Base64.getCode())
			{
				result = getBase64Encrypt(data);
			}
			else if (arithmetic == AppUtils._AES.getCode())
			{
				result = getAesEncrypt(data, key);
			}
			else if (arithmetic == AppUtils._DES.getCode())
			{
				result = getDesEncrypt(data, key);
			}
			else if (arithmetic == AppUtils._3DES.getCode())
			{
				result = get3DesEncrypt(data, key);
			}

		}
		else if (type == AppUtils.Decrypt.getCode())
		{

			if (arithmetic == AppUtils._Base64.getCode())
			{
				result = getBase64Decrypt(data);
			}
			else if (arithmetic == AppUtils._AES.getCode())
			{
				result = getAesDecrypt(data, key);
			}
			else if (arithmetic == AppUtils._DES.getCode())
			{
				result = getDesDecrypt(data, key);
			}
			else if (arithmetic == AppUtils._3DES.getCode())
			{
				result = get3DesDecrypt(data, key);
			}

		}

		return result;
	}

	private static String getMD5Digest(String data) throws IOException,
			NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		// The digest is 16 bytes, so the result is always 32 hex characters.
		byte[] b = md.digest(data.getBytes(CHARSET));
		return toHexString(b);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static String getBase64Encrypt(String data)
			throws UnsupportedEncodingException
	{
		byte[] b = Base64.encode(data.getBytes(CHARSET), BASE64TYPE);
		// The Base64 text is hex-encoded too: "a" gives YQ== plus a newline, then "59513d3d0a".
		return toHexString(b);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static String getBase64Decrypt(String data)
			throws UnsupportedEncodingException
	{
		// Reverses the encrypt step, hex to Base64 bytes to raw bytes, read back with the platform
		// default charset rather than CHARSET.
		return new String(Base64.decode(SignUtils.convertHexString(data),
				BASE64TYPE));
	}

	private static String getAesEncrypt(String data, String key)
			throws Exception
	{
		byte[] bTmp = data.getBytes(CHARSET);
		// The key is the first 16 characters of the key's MD5 hex as bytes, giving AES-128; the IV
		// is the first 16 characters of the MD5 hex of that MD5 hex, so one key string always
		// yields the same IV.
		SecretKeySpec secretKey = new SecretKeySpec(
				createKey(key, 16), "AES");
		IvParameterSpec iv = new IvParameterSpec(createKey(
				getMD5Digest(key), 16));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);// 初始化
		byte[] dst = cipher.doFinal(bTmp);// 加密
		return toHexString(dst);
	}

	public static String getAesDecrypt(String data, String key)
			throws Exception
	{
		// Input must be hex from getAesEncrypt; key and IV are derived exactly as there.
		byte[] bTmp = SignUtils.convertHexString(data);
		SecretKeySpec secretKey = new SecretKeySpec(
				createKey(key, 16), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(createKey(
				getMD5Digest(key), 16));
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		byte[] dst = cipher.doFinal(bTmp);
		if (dst == null)
		{
			return null;
		}
		return new String(dst, CHARSET);
	}

	private static String getDesEncrypt(String data, String key)
			throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DES takes an 8-byte key and an 8-byte IV, both cut from MD5 hex strings as in the AES
		// path.
		DESKeySpec desKey = new DESKeySpec(createKey(key, 8));

		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);

		IvParameterSpec paramSpec = new IvParameterSpec(createKey(
				getMD5Digest(key), 8));
		cipher.init(Cipher.ENCRYPT_MODE, securekey, paramSpec);

		byte[] retByte = cipher.doFinal(data.getBytes(CHARSET));

		return toHexString(retByte);
	}

	private static String getDesDecrypt(String data, String key)
			throws Exception
	{
		byte[] bTmp = SignUtils.convertHexString(data);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKey = new DESKeySpec(createKey(key, 8));

		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);

		IvParameterSpec paramSpec = new IvParameterSpec(createKey(
				getMD5Digest(key), 8));
		cipher.init(Cipher.DECRYPT_MODE, securekey, paramSpec);

		byte[] retByte = cipher.doFinal(bTmp);

		return new String(retByte, CHARSET);
	}

	private static String get3DesEncrypt(String data, String key)
			throws Exception
	{
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// Triple DES needs 24 key bytes, so 24 of the 32 hex characters are used; the IV stays 8
		// bytes, the DESede block size.
		DESedeKeySpec desKey = new DESedeKeySpec(createKey(key, 24));

		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(desKey);

		IvParameterSpec paramSpec = new IvParameterSpec(createKey(
				getMD5Digest(key), 8));
		cipher.init(Cipher.ENCRYPT_MODE, securekey, paramSpec);

		byte[] retByte = cipher.doFinal(data.getBytes(CHARSET));

		return toHexString(retByte);
	}

	private static String get3DesDecrypt(String data, String key)
			throws Exception
	{
		byte[] bTmp = SignUtils.convertHexString(data);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		DESedeKeySpec desKey = new DESedeKeySpec(createKey(key, 24));

		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(desKey);

		IvParameterSpec paramSpec = new IvParameterSpec(createKey(
				getMD5Digest(key), 8));
		cipher.init(Cipher.DECRYPT_MODE, securekey, paramSpec);

		byte[] retByte = cipher.doFinal(bTmp);

		return new String(retByte, CHARSET);

	}

	// Key bytes are the first "lenght" chars of the hex MD5 of the key
	private static byte[] createKey(String key, int lenght) throws Exception
	{
		// A null key is treated as the empty string, so it still yields a key.
		if (key == null)
		{
			key = "";
		}

		StringBuffer keyBuffer = new StringBuffer(lenght);
		String m = SignUtils.getMD5Digest(key);
		keyBuffer.append(m);
		// Callers pass 8, 16 or 24, all below 32, so this only truncates; above 32 it would pad
		// with zero characters.
		keyBuffer.setLength(lenght);
		return keyBuffer.toString().getBytes(CHARSET);
	}

	public static byte[] convertHexString(String str)
	{
		// Two hex digits per byte: "0aff" gives 0x0a and (byte)0xff, which is -1; an odd length
		// drops the last digit, and a non-hex pair throws NumberFormatException.
		byte[] b = new byte[str.length() / 2];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = (byte) Integer.parseInt(
					str.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	// Each byte becomes two lowercase hex digits
	public static String toHexString(byte[] bArray)
	{
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < bArray.length; i++)
		{
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff", not "ffffffff"; 0x0a
			// gives "a", padded to "0a" below.
			String outStr = Integer.toHexString(bArray[i] & 0x0FF);
			if (outStr.length() < 2)
			{
				outStr = "0" + outStr;
			}
			str.append(outStr);
		}
		return str.toString();
	}
}
