/*
 * Answer to a token refresh, giving a new access token beside the status.
 */
package com.quadavel.services.object;

public class RefreshTokenResponse extends AbstractResponse {

	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
