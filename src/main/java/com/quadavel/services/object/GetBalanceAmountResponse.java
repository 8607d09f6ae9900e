/*
 * Response holding a balance amount and a direct-debit flag.
 */
package com.quadavel.services.object;

public class GetBalanceAmountResponse extends AbstractResponse {
	/**
	 * The amount stays a String exactly as received; nothing here parses or validates it.
	 */
	private String balanceAmount;
	private boolean isDirectDebit;
	
	public String getBalanceAmount() {
		return balanceAmount;
	}
	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	
	public boolean isDirectDebit() {
		return isDirectDebit;
	}
	public void setIsDirectDebit(boolean isDirectDebit) {
		this.isDirectDebit = isDirectDebit;
	}
	
	
	
}
