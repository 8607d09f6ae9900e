package com.quadavel.domain;

/**
 * The card that pays each bill on dayOfMonth.
 */
public class PayOnTime extends TokenCard {

	private String dayOfMonth;

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
}
