/*
 * Answer listing the customer's messages as Message objects. The list is null until it is set.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Message;

import java.util.List;

public class GetMessagesResponse extends AbstractResponse {

	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
