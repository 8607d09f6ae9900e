/*
 * Answer to an e-bill subscription change, with a boolean result beside the status.
 */
package com.quadavel.services.object;

public class SetCustomerEbillSubscriptionResponse extends AbstractResponse {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
