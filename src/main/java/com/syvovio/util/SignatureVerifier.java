/*
 * Verifies a signature by RSA-decrypting its Base64 bytes with a public key, then accepting it
 * when the recovered UTF-8 text ends with the expected plain text.
 */
package com.syvovio.util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;

public class SignatureVerifier {
	public static boolean verify(String plain,String sigStr,String puKey) throws InvalidKeySpecException, NoSuchAlgorithmException, BadPaddingException, UnsupportedEncodingException{
		PublicKey publicKey=RsaUtil.parsePublicKey(puKey);
		
		byte[] sigSrc = Base64Util.decode(sigStr);
		
		byte[] dst=RsaUtil.decryptWithPublicKey(sigSrc, publicKey);
		
		String str=new String(dst,"utf-8");
		// This is a suffix check, not equality, so any text before plain in the decrypted result
		// is still accepted.
		return str.endsWith(plain);
	}
}
