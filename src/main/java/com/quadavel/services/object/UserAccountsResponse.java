/*
 * Response describing a user's account: account details, contact type, B2B customer type, a token,
 * customer id, and flags for terminated users and WiFree subscription. It only stores these
 * values, with no logic linking them.
 */
package com.quadavel.services.object;

public class UserAccountsResponse extends AbstractResponse {

	private AccountDetails accountDetails;
	private String contactType;
	/**
	 * Held as a String marker, not a boolean, unlike the two flags below.
	 */
	private String custTypeB2B;
	private String token;
	private String customerID;
	/**
	 * Both booleans default to false when the response leaves them out.
	 */
	private boolean isTerminatedUser;
	private boolean hasWiFreeSubscription;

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

	public boolean isTerminatedUser() {
		return isTerminatedUser;
	}

	/**
	 * The setter is setIsTerminatedUser while the getter is isTerminatedUser, so the getter and
	 * setter imply different property names.
	 */
	public void setIsTerminatedUser(boolean isTerminatedUser) {
		this.isTerminatedUser = isTerminatedUser;
	}

	public boolean isHasWiFreeSubscription() {
		return hasWiFreeSubscription;
	}

	public void setHasWiFreeSubscription(boolean hasWiFreeSubscription) {
		this.hasWiFreeSubscription = hasWiFreeSubscription;
	}

	public AccountDetails getAccountDetails() {
		return accountDetails;
	}

	public void setAccountDetails(AccountDetails accountDetails) {
		this.accountDetails = accountDetails;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getCustTypeB2B() {
		return custTypeB2B;
	}

	public void setCustTypeB2B(String custTypeB2B) {
		this.custTypeB2B = custTypeB2B;
	}

}
