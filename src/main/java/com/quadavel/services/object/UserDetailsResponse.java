/*
 * Answer giving the user id and the preferred account id. These match the two values that
 * UserAccountsRequest's constructor takes.
 */
package com.quadavel.services.object;

public class UserDetailsResponse extends AbstractResponse {

	private String userID;
	private String preferredAccountId;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPreferredAccountId() {
		return preferredAccountId;
	}

	public void setPreferredAccountId(String preferredAccountId) {
		this.preferredAccountId = preferredAccountId;
	}
}
