package com.quadavel.services.object;

/**
 * The query string of the card gateway's return URL (/paymentinit?...).
 */
public class PaymentSubmitRequest extends SimpleRequest {

	private String queryParameters;

	public PaymentSubmitRequest(String queryParameters) {
		this.queryParameters = queryParameters;
	}
}
