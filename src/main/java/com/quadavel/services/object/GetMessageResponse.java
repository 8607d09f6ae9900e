package com.quadavel.services.object;

/**
 * body is the message in HTML.
 */
public class GetMessageResponse extends AbstractResponse {

	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
