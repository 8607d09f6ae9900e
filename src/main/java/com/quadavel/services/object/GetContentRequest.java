/*
 * Request for content at one position, with a B2B customer-type marker.
 */
package com.quadavel.services.object;

public class GetContentRequest extends SimpleRequest {
	/**
	 * Kept as a String rather than a boolean, passed through unchanged.
	 */
	private String isCustTypeB2B;
	private String positionId;

	/**
	 * Parameter order is positionId then isCustTypeB2B, the opposite of the field declarations.
	 */
	public GetContentRequest(String positionId, String isCustTypeB2B) {
		this.positionId = positionId;
		this.isCustTypeB2B = isCustTypeB2B;
	}

	public String getIsCustTypeB2B() {
		return isCustTypeB2B;
	}

	public void setIsCustTypeB2B(String isCustTypeB2B) {
		this.isCustTypeB2B = isCustTypeB2B;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
}
