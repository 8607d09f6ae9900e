package com.quadavel.services.object;

/**
 * Asks for one message's body; the list request (a plain SimpleRequest) has no messageId.
 */
public class GetMessageRequest extends SimpleRequest {

	private int messageId;

	public GetMessageRequest(int messageId) {
		this.messageId = messageId;
	}
}
