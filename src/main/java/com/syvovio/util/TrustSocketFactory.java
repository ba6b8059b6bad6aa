package com.syvovio.util;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** HTTPS sockets that present the client key of the store and trust the certificates in it. */
class TrustSocketFactory extends SSLSocketFactory {

	TrustSocketFactory(KeyStore store, String keyPassword) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(store, keyPassword, store);
	}
}
