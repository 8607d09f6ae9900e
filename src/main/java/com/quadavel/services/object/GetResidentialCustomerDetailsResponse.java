/*
 * Profile answer for a residential customer: contact type, customer id, token, e-mail, mobile
 * number, first and family names, city and secret question, each kept as text beside the inherited
 * status. Every member is a plain getter or setter, so any value the answer omits simply reads as
 * null.
 */
package com.quadavel.services.object;

public class GetResidentialCustomerDetailsResponse extends AbstractResponse {

	private String contactType;
	/**
	 * A customer id carried in this answer. It is separate from the one SimpleRequest reads from
	 * Preferences.
	 */
	private String customerId;
	/**
	 * A token carried in this answer. It is separate from the session token that SimpleRequest
	 * reads from Preferences, so it can be handed to InstallNewAddressRequest's constructor.
	 */
	private String token;
	private String email;
	private String mobilePhoneNumber;
	private String firstName;
	private String familyName;
	private String city;
	/**
	 * Only the question text is held here; no answer to it is part of this response.
	 */
	private String secretQuestion;

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSecretQuestion() {
		return secretQuestion;
	}

	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}
}
