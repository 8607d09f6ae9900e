/*
 * Guest check of a customer id. It extends Request, so it sends no session values.
 */
package com.quadavel.services.object;

public class ValidateCustomerIdRequest extends Request {

	private String customerId;

	public ValidateCustomerIdRequest(String customerId) {
		this.customerId = customerId;
	}
}
