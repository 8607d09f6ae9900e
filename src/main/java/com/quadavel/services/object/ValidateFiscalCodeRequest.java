/*
 * Guest check that a fiscal code matches a customer id. Being a Request, it carries no session
 * token.
 */
package com.quadavel.services.object;

public class ValidateFiscalCodeRequest extends Request {

	private String customerId;
	private String fiscalCode;

	public ValidateFiscalCodeRequest(String customerId, String fiscalCode) {
		this.customerId = customerId;
		this.fiscalCode = fiscalCode;
	}
}
