package com.quadavel.services.object;

/**
 * The UpdateProfileResponse will be used to map the service response data of updating the user profile information
 */
public class UpdateProfileResponse extends AbstractResponse {
	/**
	 * Adds only a TAG constant to its parent.
	 */
	public static final String TAG = "UpdateProfileResponse";

}
