/*
 * Guest check that a family name matches a customer id. Being a Request, it carries no session
 * token.
 */
package com.quadavel.services.object;

public class ValidateFamilyNameRequest extends Request {

	private String customerId;
	private String familyName;

	public ValidateFamilyNameRequest(String customerId, String familyName) {
		this.customerId = customerId;
		this.familyName = familyName;
	}
}
