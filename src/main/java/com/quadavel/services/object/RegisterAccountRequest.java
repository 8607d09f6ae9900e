/*
 * Sign-up body built before any session exists. It extends Request rather than SimpleRequest, so
 * it reads no stored token or customer id and sends only the nine values its constructor takes.
 */
package com.quadavel.services.object;

public class RegisterAccountRequest extends Request {

	private String customerId;
	private String fiscalCode;
	private String familyName;
	private String counselor;
	/**
	 * Text rather than a boolean, so whatever string the caller gives is sent unchanged.
	 */
	private String isCompany;
	private String onems;
	private String phoneNumber;
	private String password;
	private String trAgr;

	public RegisterAccountRequest(String customerId, String fiscalCode, String familyName, String counselor, String isCompany, String onems, String phoneNumber, String password, String trAgr) {
		this.customerId = customerId;
		this.fiscalCode = fiscalCode;
		this.familyName = familyName;
		this.counselor = counselor;
		this.isCompany = isCompany;
		this.onems = onems;
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.trAgr = trAgr;
	}
}
