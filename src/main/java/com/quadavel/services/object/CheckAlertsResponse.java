/*
 * Response carrying a status string and a list of CheckAlerts entries.
 */
package com.quadavel.services.object;

import java.util.List;

public class CheckAlertsResponse extends AbstractResponse {


	/**
	 * Status lives in this class's own field; the overridden getStatus and setStatus below read
	 * and write only this field.
	 */
	private String status;
	
	private List<CheckAlerts> alerts;

	public CheckAlertsResponse() {

	}

	public CheckAlertsResponse(List<CheckAlerts> alerts) {
		super();
		this.alerts = alerts;
	}

	public List<CheckAlerts> getAlerts() {
		return alerts;
	}

	public void setAlerts(List<CheckAlerts> alerts) {
		this.alerts = alerts;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

}
