package com.quadavel.services.object;

/**
 * Every answer: status "0" (or "OK", "NOK") on success; "13" general error and "20" lost session are
 * routed by CustomJSONCallBack. Concrete, since some calls read only the status.
 */
public class AbstractResponse {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
