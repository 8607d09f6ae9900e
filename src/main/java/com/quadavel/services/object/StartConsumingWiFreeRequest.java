package com.quadavel.services.object;

/**
 * The Wi-Free password the customer chose.
 */
public class StartConsumingWiFreeRequest extends SimpleRequest {

	private String password;

	public StartConsumingWiFreeRequest(String password) {
		this.password = password;
	}
}
