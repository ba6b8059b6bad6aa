/*
 * Covers the two signing paths. SignUtil signs request text and Hex converts between bytes and hex
 * text. A server signature is checked against an RSA public key stored per domain through
 * SQLiteUtil. The second test stores a fresh key, reads it back and verifies a signature made with
 * the matching private key.
 */
package com.syvovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import cn.syvovio.utils.digest.SignUtil;

import com.syvovio.entity.CertificateEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** Signing: request signatures, server signatures checked with the stored public key. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Test
    public void requestSignatureIsTheHexDigestOfTheSignedText() {
        // Mode 0 gives a 32-character lowercase hex digest of the text.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.signature("abc", 0));
        // Decoding then encoding normalises case: 00FF10 comes back as 00ff10.
        assertEquals("00ff10", Hex.encodeHexStr(Hex.decodeHex("00FF10".toCharArray())));
    }

    @Test
    public void serverSignatureIsCheckedWithTheStoredKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        CertificateEntity cert = new CertificateEntity();
        cert.setAssociateBusiness("home.example");
        cert.setPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        // The store has no key for the domain until it is inserted.
        assertNull(SQLiteUtil.findPubKeyByDomain("home.example", context));
        SQLiteUtil.insertOrUpdate(cert, context);
        String key = SQLiteUtil.findPubKeyByDomain("home.example", context).getPublicKey();

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Encrypting with the private key under PKCS#1 padding signs the raw text bytes with no
        // digest step; Base64 without line wrap matches the stored key's form.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        String signature = Base64.encodeToString(cipher.doFinal("ts=1&body".getBytes("utf-8")), Base64.NO_WRAP);
        assertTrue(SignatureVerifier.verify("ts=1&body", signature, key));
        // Any change to the text, here ts=1 to ts=2, must fail verification.
        assertFalse(SignatureVerifier.verify("ts=2&body", signature, key));
        // a text longer than the signed one is refused, not thrown on
        assertFalse(SignatureVerifier.verify("ts=1&body&more", signature, key));
    }
}
