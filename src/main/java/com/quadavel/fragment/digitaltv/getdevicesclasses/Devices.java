/*
 * Plain holder for one device, with its ID, name and activation time all kept as Strings.
 */
package com.quadavel.fragment.digitaltv.getdevicesclasses;

/**
 * activatedOn is unix seconds.
 */
public class Devices {

	private String id;
	private String name;
	/**
	 * Stored as text, and nothing here converts the seconds into a date.
	 */
	private String activatedOn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivatedOn() {
		return activatedOn;
	}

	public void setActivatedOn(String activatedOn) {
		this.activatedOn = activatedOn;
	}
}
