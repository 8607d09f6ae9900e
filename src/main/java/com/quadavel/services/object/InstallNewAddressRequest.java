package com.quadavel.services.object;

/**
 * An installation lead: leadType is "NewAddress" (for the customer) or "RecommendAFriend". The
 * token and customer id come from the residential details and replace the session ones.
 */
public class InstallNewAddressRequest extends SimpleRequest {

	private String leadType;
	private String lastName;
	private String firstName;
	private String phone;
	private String email;
	private String county;
	private String city;
	private String street;
	private String streetNumber;

	public InstallNewAddressRequest(String token, String customerId, String leadType, String lastName,
									String firstName, String phone, String email, String county, String city,
									String street, String streetNumber) {
		this.token = token;
		this.customerId = customerId;
		this.leadType = leadType;
		this.lastName = lastName;
		this.firstName = firstName;
		this.phone = phone;
		this.email = email;
		this.county = county;
		this.city = city;
		this.street = street;
		this.streetNumber = streetNumber;
	}
}
