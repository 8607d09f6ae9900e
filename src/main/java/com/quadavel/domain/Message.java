/*
 * Plain data holder for one message: a numeric id and status, plus title, date and description
 * strings, all set through setters.
 */
package com.quadavel.domain;

/**
 * status 0 means unread.
 */
public class Message {

	private int id;
	private String title;
	private String date;
	/**
	 * An unset int reads 0, so a new Message counts as unread until setStatus is called with
	 * another value.
	 */
	private int status;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
