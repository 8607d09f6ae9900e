/*
 * Mutable holder for a name, an id, a boolean flag and an integer count, read and written through
 * plain getters and setters. The flag and the count are independent: nothing here keeps them
 * consistent.
 */
package com.quadavel.beans;

public class Child {

	private String Name;
	private boolean messages;
	private String id;
	private int messagesCount;

	/**
	 * Leaves messages false and messagesCount zero, the Java defaults.
	 */
	public Child(String name, String id) {
		Name = name;
		this.id = id;
	}

	public Child(String name, boolean messages, String id, int messagesCount) {
		Name = name;
		this.messages = messages;
		this.id = id;
		this.messagesCount = messagesCount;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isMessages() {
		return messages;
	}

	public void setMessages(boolean messages) {
		this.messages = messages;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMessagesCount() {
		return messagesCount;
	}

	public void setMessagesCount(int messagesCount) {
		this.messagesCount = messagesCount;
	}

}
