/*
 * Sign-in answer holding the session token, the customer id, the family and first names, a B2B
 * customer type and a Wi-Free flag. Each field has only a plain getter and setter. A field the
 * answer leaves out stays at the Java default: null for the strings, false for wifreeEnabled.
 */
package com.quadavel.services.object;

/**
 * Answer of /guest/authenticate; success is status "OK".
 */
public class AuthenticateResponse extends AbstractResponse {

	private String token;
	private String customerId;
	private String familyName;
	private String firstName;
	/**
	 * Kept as text rather than a boolean, so its value is passed on exactly as received.
	 */
	private String custTypeB2B;
	/**
	 * Reads false both when it is off and when it was never set.
	 */
	private boolean wifreeEnabled;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getCustTypeB2B() {
		return custTypeB2B;
	}

	public void setCustTypeB2B(String custTypeB2B) {
		this.custTypeB2B = custTypeB2B;
	}

	public boolean isWifreeEnabled() {
		return wifreeEnabled;
	}

	public void setWifreeEnabled(boolean wifreeEnabled) {
		this.wifreeEnabled = wifreeEnabled;
	}
}
