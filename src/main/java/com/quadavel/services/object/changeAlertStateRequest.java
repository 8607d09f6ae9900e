package com.quadavel.services.object;

/**
 * One alert switch: the alert id ("1", "2"), its state ("1" on, "0" off) and the day ("" for alert 1).
 */
public class changeAlertStateRequest extends SimpleRequest {

	private String alertId;
	private String state;
	private String day;

	public changeAlertStateRequest(String alertId, String state, String day) {
		this.alertId = alertId;
		this.state = state;
		this.day = day;
	}
}
