/*
 * Plain holder for one store: name, address and schedule text, map coordinates as doubles, and six
 * flags for the services it offers.
 */
package com.quadavel.domain;

public class Store {

	private String name;
	private String address;
	private String schedule;
	/**
	 * latitude and longitude default to 0.0 until they are set, so a store without coordinates
	 * sits at that point instead of being marked as missing.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Each has-flag defaults to false, so a service counts as absent unless its setter is called
	 * with true.
	 */
	private boolean hasDemo;
	private boolean hasCash;
	private boolean hasConsultPJ;
	private boolean hasConsultPF;
	private boolean hasCard;
	private boolean hasPayBill;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The schedule is free text, and no opening hours are parsed here.
	 */
	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * The getters keep the "is" prefix in front of the field name, which gives names such as
	 * isHasDemo.
	 */
	public boolean isHasDemo() {
		return hasDemo;
	}

	public void setHasDemo(boolean hasDemo) {
		this.hasDemo = hasDemo;
	}

	public boolean isHasCash() {
		return hasCash;
	}

	public void setHasCash(boolean hasCash) {
		this.hasCash = hasCash;
	}

	public boolean isHasConsultPJ() {
		return hasConsultPJ;
	}

	public void setHasConsultPJ(boolean hasConsultPJ) {
		this.hasConsultPJ = hasConsultPJ;
	}

	public boolean isHasConsultPF() {
		return hasConsultPF;
	}

	public void setHasConsultPF(boolean hasConsultPF) {
		this.hasConsultPF = hasConsultPF;
	}

	public boolean isHasCard() {
		return hasCard;
	}

	public void setHasCard(boolean hasCard) {
		this.hasCard = hasCard;
	}

	public boolean isHasPayBill() {
		return hasPayBill;
	}

	public void setHasPayBill(boolean hasPayBill) {
		this.hasPayBill = hasPayBill;
	}
}
