/*
 * Answer giving the current amount as text, next to the inherited status.
 */
package com.quadavel.services.object;

public class GetCurrentAmmountResponse extends AbstractResponse {

	private String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
