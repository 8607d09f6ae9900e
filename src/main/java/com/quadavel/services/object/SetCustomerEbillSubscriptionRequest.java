/*
 * Request to set the e-bill subscription on or off, with an email address.
 */
package com.quadavel.services.object;

public class SetCustomerEbillSubscriptionRequest extends SimpleRequest {

	private boolean eBill;
	private String email;

	/**
	 * Both values are required; there is no no-argument constructor.
	 */
	public SetCustomerEbillSubscriptionRequest(boolean eBill, String email) {
		this.eBill = eBill;
		this.email = email;
	}

	/**
	 * Accessors are named iseBill and seteBill to match the eBill field.
	 */
	public boolean iseBill() {
		return eBill;
	}

	public void seteBill(boolean eBill) {
		this.eBill = eBill;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
}
