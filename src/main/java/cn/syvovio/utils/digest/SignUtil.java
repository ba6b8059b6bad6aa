package cn.syvovio.utils.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Request signatures: the digest of the signed text, as lower-case hex. */
public class SignUtil {

	/** @param type 0: MD5, the digest the app asks for */
	public static String signature(String text, int type) {
		if (type != 0) {
			throw new IllegalArgumentException("unknown signature type " + type);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
