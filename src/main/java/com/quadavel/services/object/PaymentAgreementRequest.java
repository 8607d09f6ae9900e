package com.quadavel.services.object;

/**
 * The balance amount whose due date is to be postponed, e.g. "12.50".
 */
public class PaymentAgreementRequest extends SimpleRequest {

	private String amount;

	public PaymentAgreementRequest(String amount) {
		this.amount = amount;
	}
}
