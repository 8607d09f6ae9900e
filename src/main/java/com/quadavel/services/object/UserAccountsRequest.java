package com.quadavel.services.object;

import com.google.gson.Gson;

/**
 * Body of useraccounts, sent before there is a session, so it is no Request.
 */
public class UserAccountsRequest implements JSONRequest {

	private String preferredAccountId;
	private String userId;

	public UserAccountsRequest(String preferredAccountId, String userId) {
		this.preferredAccountId = preferredAccountId;
		this.userId = userId;
	}

	@Override
	public String toJSON() {
		return new Gson().toJson(this);
	}
}
