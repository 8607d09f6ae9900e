package com.quadavel.services.object;

/**
 * id is the portal (aemId) id for the portal pages.
 */
public class StorageTokenResponse extends AbstractResponse {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
