/*
 * Plain holder for a saved card, with its ID, masked number and expiration date all stored as
 * Strings. PayOnTime extends it.
 */
package com.quadavel.domain;

/**
 * A saved card: mask is the masked card number.
 */
public class TokenCard {

	private String id;
	private String mask;
	/**
	 * Kept as text, so no date parsing or expiry check happens here.
	 */
	private String expirationDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
}
