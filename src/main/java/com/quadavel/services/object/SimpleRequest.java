package com.quadavel.services.object;

import com.quadavel.services.Preferences;

/**
 * A request of the signed-in session: it carries the session token and the customer id that
 * LoginActivity stored in Preferences.
 */
public class SimpleRequest extends Request {

	protected String customerId;

	public SimpleRequest() {
		this(Preferences.getCustomerId());
	}

	public SimpleRequest(String customerId) {
		this.customerId = customerId;
		this.token = Preferences.getToken();
	}
}
