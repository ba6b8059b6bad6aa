/*
 * Declares a contract for cryptographic and secure-transport operations that take an Android
 * Context. It covers symmetric encrypt and decrypt in AES, Blowfish and TEA forms,
 * cipher-plus-SHA-256 combinations, signing and signature checks, activation, and HTTPS posts.
 * Every method returns a CryptEntity except getSDKVersion, activate, httpsSinglePost and
 * httpsWork, which return strings.
 */
package com.syvovio.handler.api;

import com.syvovio.ipp.http.CloudSetting;
import android.content.Context;

import com.syvovio.entity.CryptEntity;

public interface CheckSignApi {
    /**
     * Fields declared in an interface are implicitly static and final, so these key fields and the
     * certificate below are fixed null constants shared by all implementations, not per-instance
     * state.
     */
    public String businessPublicKey = null;
    public String publicKey = null;
    public String privateKey = null;

    public byte[] certificate = null;

    /**
     * Computed once, when the interface is initialized, by passing the fixed endpoint through
     * CloudSetting.url; every implementation sees the same value.
     */
    public String url = CloudSetting.url("http://authenticate.vendor-cloud.example:20810/securityVaultd/v1/security/terminal/infoReport");

    public CryptEntity AesDecrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity AesEncrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity BlowfishDecrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity BlowfishEncrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity TeaDecrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity TeaEncrypt(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    /**
     * Unlike AesEncrypt, which takes p_authInf, the White variants take a key value, and each is
     * overloaded to accept the key as bytes or as a String.
     */
    public CryptEntity AesEncryptWhite(Context context, byte[] p_dataToBeencrypted, byte[] p_keyValue);

    public CryptEntity AesEncryptWhite(Context context, byte[] p_dataToBeencrypted, String p_keyValue);

    public CryptEntity AesDecryptWhite(Context context, byte[] p_dataToBeencrypted, byte[] p_keyValue);

    public CryptEntity AesDecryptWhite(Context context, byte[] p_dataToBeencrypted, String p_keyValue);

    public CryptEntity sign(Context context, byte[] p_dataTobeSign);

    public CryptEntity isSignRight(Context context, byte[] p_dataTobeChecked, byte[] p_signDataValue);

    public String getSDKVersion();

    public String activate(Context context);

    public String httpsSinglePost(Context context, String url, String p_data);

    public String httpsWork(Context context, String url, String p_data);

    /**
     * Each EncryptAndSha256 method takes only the data, while its DecryptAndSha256 counterpart
     * also needs p_authInf.
     */
    public CryptEntity AesEncryptAndSha256(Context context, byte[] p_dataToBeencrypted);

    public CryptEntity AesDecryptAndSha256(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity TeaEncryptAndSha256(Context context, byte[] p_dataToBeencrypted);

    public CryptEntity TeaDecryptAndSha256(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity BlowfishEncryptAndSha256(Context context, byte[] p_dataToBeencrypted);

    public CryptEntity BlowfishDecryptAndSha256(Context context, byte[] p_dataToBeencrypted, byte[] p_authInf);

    public CryptEntity Sha256Encrypt(Context context, byte[] p_dataToBeencrypted);

    /**
     * The IPP variant takes an extra psk_flag byte and an sdkpatch array before the data; the
     * decrypt side takes the data alone.
     */
    public CryptEntity TeaIPPEncrypt(Context context, byte psk_flag,byte[] sdkpatch ,byte[] p_dataToBeencrypted);

    public CryptEntity TeaIPPDecrypt(Context context, byte[] p_dataToBeencrypted);
}
