/*
 * Session request for a profile update. It carries a phone number, an int field selector, a value,
 * and old and new passwords, all sent as given; fields left null are omitted from the JSON.
 */
package com.quadavel.services.object;

public class UpdateProfileRequest extends SimpleRequest {

	private String phoneNumber;
	private int field;
	private String value;
	private String oldPassword;
	private String newPassword;

	public UpdateProfileRequest(String phoneNumber, int field, String value, String oldPassword, String newPassword) {
		this.phoneNumber = phoneNumber;
		this.field = field;
		this.value = value;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
}
