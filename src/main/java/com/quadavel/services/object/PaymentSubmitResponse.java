package com.quadavel.services.object;

/**
 * Status "0" with the paid sum, or "1" with the error text.
 */
public class PaymentSubmitResponse extends AbstractResponse {

	private String sum;
	private String error;

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
