package com.quadavel.services.object;

import com.google.gson.Gson;

/**
 * Body of a POST: toJSON writes every non-null field, of this class and its subclasses, under its
 * field name (or its @SerializedName). A guest request carries no token.
 */
public class Request implements JSONRequest {

	protected String token;

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toJSON() {
		return new Gson().toJson(this);
	}
}
