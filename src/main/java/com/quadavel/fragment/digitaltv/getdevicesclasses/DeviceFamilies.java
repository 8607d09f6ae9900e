package com.quadavel.fragment.digitaltv.getdevicesclasses;

import java.util.List;

/**
 * name is e.g. "STB", "Smart Phone", "Tablet", "PC/MAC", "Connected TV", "Smart TV".
 */
public class DeviceFamilies {

	private String name;
	private List<Devices> devices;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Devices> getDevices() {
		return devices;
	}

	public void setDevices(List<Devices> devices) {
		this.devices = devices;
	}
}
