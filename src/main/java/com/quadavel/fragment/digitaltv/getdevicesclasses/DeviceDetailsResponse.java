package com.quadavel.fragment.digitaltv.getdevicesclasses;

import com.quadavel.services.object.AbstractResponse;

/**
 * The household answer: a body holding an error text or the data.
 */
public class DeviceDetailsResponse extends AbstractResponse {

	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
