/*
 * Mutable holder for customer data moved between screens: Wi-Free status, account type, email,
 * token, customer ID and secret question. Every field starts null, and each getter returns exactly
 * what its setter stored.
 */
package com.quadavel.beans;

/**
 * Customer data the Wi-Free and new-address screens carry between requests, and the Wi-Free
 * status DashBoard fetched.
 */
public class ModifyUserBean {

	private String wiFreeStatus;
	private String accountType;
	private String email;
	private String token;
	private String customerID;
	private String secretQuestion;

	public String getWiFreeStatus() {
		return wiFreeStatus;
	}

	public void setWiFreeStatus(String wiFreeStatus) {
		this.wiFreeStatus = wiFreeStatus;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	/**
	 * No getter exists for secretQuestion, so the value comes back out only through toString.
	 */
	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}

	@Override
	public String toString() {
		// Every field is printed in single quotes, and a null field shows as 'null' because string
		// concatenation turns a null reference into that word.
		return "ModifyUserBean{" +
				"wiFreeStatus='" + wiFreeStatus + '\'' +
				", accountType='" + accountType + '\'' +
				", email='" + email + '\'' +
				", token='" + token + '\'' +
				", customerID='" + customerID + '\'' +
				", secretQuestion='" + secretQuestion + '\'' +
				'}';
	}
}
