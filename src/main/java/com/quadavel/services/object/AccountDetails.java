package com.quadavel.services.object;

/**
 * accountRole is "PRIMARY" or "SUB"; a SUB account sees the dashboard only with hasAccess.
 */
public class AccountDetails {

	private String accountRole;
	private boolean hasAccess;

	public String getAccountRole() {
		return accountRole;
	}

	public void setAccountRole(String accountRole) {
		this.accountRole = accountRole;
	}

	public boolean isHasAccess() {
		return hasAccess;
	}

	public void setHasAccess(boolean hasAccess) {
		this.hasAccess = hasAccess;
	}
}
