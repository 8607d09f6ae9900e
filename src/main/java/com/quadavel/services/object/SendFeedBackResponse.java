/*
 * Feedback answer with a service description as text beside the inherited status.
 */
package com.quadavel.services.object;

public class SendFeedBackResponse extends AbstractResponse {

	private String serviceDescription;

	public String getServiceDescription() {
		return serviceDescription;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}
}
