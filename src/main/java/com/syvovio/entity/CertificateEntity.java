/*
 * Each of the six fields has a public getter and setter, so the entity is fully mutable and can be
 * built up field by field before it is stored or read.
 */
package com.syvovio.entity;

/** A row of the certificate store (SQLiteUtil): the public keys kept for one business domain. */
public class CertificateEntity {

	/**
	 * Stays 0 until setId is called, since int fields default to 0.
	 */
	private int id;
	/**
	 * Kept apart from publicKey, so the entity holds two separate key strings.
	 */
	private String businessPubKey;
	private String publicKey;
	private String associateBusiness;
	private String certificate;
	/**
	 * Stored as a String, not a number, so any leading zeros or letters are kept as they are.
	 */
	private String serialNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBusinessPubKey() {
		return businessPubKey;
	}

	public void setBusinessPubKey(String businessPubKey) {
		this.businessPubKey = businessPubKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getAssociateBusiness() {
		return associateBusiness;
	}

	public void setAssociateBusiness(String associateBusiness) {
		this.associateBusiness = associateBusiness;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
