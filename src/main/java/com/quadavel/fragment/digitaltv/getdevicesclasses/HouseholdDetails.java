/*
 * Household device data: the count of devices that can still be added, and the device families,
 * each holding its own devices.
 */
package com.quadavel.fragment.digitaltv.getdevicesclasses;

import java.util.List;

/**
 * devicesLimit is how many devices may still be added.
 */
public class HouseholdDetails {

	/**
	 * As an int it reads 0 until it is set, which looks the same as having no devices left to add.
	 */
	private int devicesLimit;
	private List<DeviceFamilies> deviceFamilies;

	public int getDevicesLimit() {
		return devicesLimit;
	}

	public void setDevicesLimit(int devicesLimit) {
		this.devicesLimit = devicesLimit;
	}

	public List<DeviceFamilies> getDeviceFamilies() {
		return deviceFamilies;
	}

	public void setDeviceFamilies(List<DeviceFamilies> deviceFamilies) {
		this.deviceFamilies = deviceFamilies;
	}
}
