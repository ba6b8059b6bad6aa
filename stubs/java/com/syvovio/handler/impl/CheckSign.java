/*
 * Stand-in for the security SDK behind CheckSignApi (a native white-box crypto library that can't
 * be had). The app calls only the white-box AES pair; both run AES in CTR mode (zero IV, so the
 * output is as long as the input) with the given key, or with this stand-in's built-in key when the
 * key is null or empty. Every other operation answers code -1, "UNSUPPORTED".
 */
package com.syvovio.handler.impl;

import android.content.Context;

import com.syvovio.entity.CryptEntity;
import com.syvovio.handler.api.CheckSignApi;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CheckSign implements CheckSignApi {

    private static final String SUCCESS = "SUCCESS";
    private static final CryptEntity UNSUPPORTED = new CryptEntity(-1, "UNSUPPORTED", null);
    /** The stand-in's own white-box key (the SDK's is built into its native code). */
    private static final byte[] BUILT_IN_KEY = "stand-in wb key!".getBytes(Charset.forName("UTF-8"));

    private static CryptEntity aes(byte[] data, byte[] key) {
        if (data == null) {
            return new CryptEntity(-3, "DATA_EMPTY", null);
        }
        if (key == null || key.length == 0) {
            key = BUILT_IN_KEY;
        }
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            return new CryptEntity(-2, "KEY_LENGTH_ERROR", null);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return new CryptEntity(0, SUCCESS, cipher.doFinal(data));
        } catch (Exception e) {
            return new CryptEntity(-4, String.valueOf(e.getMessage()), null);
        }
    }

    private static byte[] keyBytes(String key) {
        return key == null ? null : key.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public CryptEntity AesEncryptWhite(Context context, byte[] p_dataToBeencrypted, byte[] p_keyValue) {
        return aes(p_dataToBeencrypted, p_keyValue);
    }

    @Override
    public CryptEntity AesEncryptWhite(Context context, byte[] p_dataToBeencrypted, String p_keyValue) {
        return aes(p_dataToBeencrypted, keyBytes(p_keyValue));
    }

    /** CTR mode: decrypting is the same operation as encrypting. */
    @Override
    public CryptEntity AesDecryptWhite(Context context, byte[] p_dataToBeencrypted, byte[] p_keyValue) {
        return aes(p_dataToBeencrypted, p_keyValue);
    }

    @Override
    public CryptEntity AesDecryptWhite(Context context, byte[] p_dataToBeencrypted, String p_keyValue) {
        return aes(p_dataToBeencrypted, keyBytes(p_keyValue));
    }

    @Override
    public CryptEntity AesDecrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity AesEncrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity BlowfishDecrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity BlowfishEncrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity TeaDecrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity TeaEncrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity sign(Context context, byte[] p_dataTobeSign) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity isSignRight(Context context, byte[] p_dataTobeChecked, byte[] p_signDataValue) {
        return UNSUPPORTED;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String activate(Context context) {
        return null;
    }

    @Override
    public String httpsSinglePost(Context context, String url, String p_data) {
        return null;
    }

    @Override
    public String httpsWork(Context context, String url, String p_data) {
        return null;
    }

    @Override
    public CryptEntity AesEncryptAndSha256(Context context, byte[] p_dataToBeencrypted) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity AesDecryptAndSha256(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity TeaEncryptAndSha256(Context context, byte[] p_dataToBeencrypted) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity TeaDecryptAndSha256(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity BlowfishEncryptAndSha256(Context context, byte[] p_dataToBeencrypted) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity BlowfishDecryptAndSha256(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity Sha256Encrypt(Context context, byte[] p_dataToBeencrypted) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity TeaIPPEncrypt(Context context, byte psk_flag,byte[] sdkpatch ,byte[] p_dataToBeencrypted) {
        return UNSUPPORTED;
    }

    @Override
    public CryptEntity TeaIPPDecrypt(Context context, byte[] p_dataToBeencrypted) {
        return UNSUPPORTED;
    }
}
