package com.syvovio.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

/** RSA with the public keys of the certificate store (Base64 X.509 text). */
class RsaUtil {

	static PublicKey parsePublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(key)));
	}

	/** Opens data that the private key closed (a signature), with PKCS#1 padding. */
	static byte[] decryptWithPublicKey(byte[] data, PublicKey key) throws BadPaddingException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (BadPaddingException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
