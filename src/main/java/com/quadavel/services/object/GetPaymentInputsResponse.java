package com.quadavel.services.object;

/**
 * html holds the hidden inputs of the card gateway form (or, for pay by click, a link).
 */
public class GetPaymentInputsResponse extends AbstractResponse {

	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
