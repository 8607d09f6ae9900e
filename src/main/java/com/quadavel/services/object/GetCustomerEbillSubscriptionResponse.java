/*
 * Response giving whether the customer has the e-bill subscription and the email on file.
 */
package com.quadavel.services.object;

public class GetCustomerEbillSubscriptionResponse extends AbstractResponse {

	/**
	 * Defaults to false when the response never sets it.
	 */
	private boolean subscribedToEBill;
	private String email;

	public boolean isSubscribedToEBill() {
		return subscribedToEBill;
	}

	public void setSubscribedToEBill(boolean subscribedToEBill) {
		this.subscribedToEBill = subscribedToEBill;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
