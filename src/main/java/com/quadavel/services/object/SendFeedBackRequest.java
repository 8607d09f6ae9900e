package com.quadavel.services.object;

/**
 * A message to customer care. topicIndex is the chosen topic's place in the getTopics list. The
 * B2B form sends "1" in each of the three flags and its contact fields; the B2C form leaves all
 * of them null.
 */
public class SendFeedBackRequest extends SimpleRequest {

	private String subject;
	private int topicIndex;
	private String message;
	private String b2bFlag1;
	private String b2bFlag2;
	private String b2bFlag3;
	private String contactType;
	private String email;
	private String phone;
	private String name;

	public SendFeedBackRequest(String subject, int topicIndex, String message, String b2bFlag1,
							   String b2bFlag2, String b2bFlag3, String contactType, String email,
							   String phone, String name) {
		this.subject = subject;
		this.topicIndex = topicIndex;
		this.message = message;
		this.b2bFlag1 = b2bFlag1;
		this.b2bFlag2 = b2bFlag2;
		this.b2bFlag3 = b2bFlag3;
		this.contactType = contactType;
		this.email = email;
		this.phone = phone;
		this.name = name;
	}
}
