package com.quadavel.services.object;

/**
 * The InstallNewAddressResponse will be used to map the service response data of
 * installing a new address
 */
public class InstallNewAddressResponse extends AbstractResponse {
	/**
	 * Adds only a TAG constant to its parent.
	 */
	public static final String TAG = "InstallNewAddressResponse";

}
