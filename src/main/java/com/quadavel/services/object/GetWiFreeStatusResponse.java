/*
 * Wi-Free status answer: the customer's state as an enum constant, plus a customer number as text.
 * Both stay null until set.
 */
package com.quadavel.services.object;

public class GetWiFreeStatusResponse extends AbstractResponse {

	private State state;
	private String customerNumber;

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	/**
	 * The customer's Wi-Free state, sent under these exact names.
	 */
	public enum State {
		/**
		 * Keep these spellings as they are, Disactivated included, so they match the names that
		 * are sent.
		 */
		Activated, Disactivated, Pending, Pending_Disactivated
	}
}
