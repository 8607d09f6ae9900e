package com.quadavel.services.object;

/**
 * The push registration token of this device.
 */
public class RegisterDeviceRequest extends SimpleRequest {

	private String deviceToken;

	public RegisterDeviceRequest(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
