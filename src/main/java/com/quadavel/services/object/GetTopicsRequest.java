/*
 * Request carrying only the B2B customer-type marker.
 */
package com.quadavel.services.object;

public class GetTopicsRequest extends SimpleRequest {
	private String isCustTypeB2B;

	/**
	 * The marker stays a String, passed as given.
	 */
	public GetTopicsRequest(String isCustTypeB2B) {
		this.isCustTypeB2B = isCustTypeB2B;
	}

	public String getIsCustTypeB2B() {
		return isCustTypeB2B;
	}

	public void setIsCustTypeB2B(String isCustTypeB2B) {
		this.isCustTypeB2B = isCustTypeB2B;
	}
}
