package com.quadavel.domain;

/**
 * A feedback topic; level ("1", "2", "2-3", "3") sets its indent in the topic list.
 */
public class Topic {

	private String key;
	private String value;
	private String level;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
