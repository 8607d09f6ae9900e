package com.quadavel.services.object;

/**
 * The amount the customer says was paid, as typed.
 */
public class PaymentConfirmationRequest extends SimpleRequest {

	private String amount;

	public PaymentConfirmationRequest(String amount) {
		this.amount = amount;
	}
}
