/*
 * Request carrying the inputs for a payment operation: amount, a pay-by-click check, the operation
 * name, the chosen token card and its type, and a day of month with a maximum amount.
 */
package com.quadavel.services.object;

public class GetPaymentInputsRequest extends SimpleRequest {
	/**
	 * Amounts stay Strings; no number parsing or range check is done here.
	 */
	private String amt;
	private boolean checkPayByClick;
	private String operation;
	private String tokenCardId;
	private String tokenType;
	/**
	 * Day of month is a String and is not checked against any range.
	 */
	private String dayOfMonth;
	private String maxAmount;
	
	/**
	 * The only constructor, so all seven values must be given, in this order, to build a request;
	 * the two amounts and the ids are Strings and can be swapped without a compile error.
	 */
	public GetPaymentInputsRequest(String amt, boolean checkPayByClick, String operation, String tokenCardId, String tokenType, String dayOfMonth, String maxAmount) {
		this.amt = amt;
		this.checkPayByClick = checkPayByClick;
		this.operation = operation;
		this.tokenCardId = tokenCardId;
		this.tokenType = tokenType;
		this.dayOfMonth = dayOfMonth;
		this.maxAmount = maxAmount;
	}
	
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public boolean isCheckPayByClick() {
		return checkPayByClick;
	}
	public void setCheckPayByClick(boolean checkPayByClick) {
		this.checkPayByClick = checkPayByClick;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getTokenCardId() {
		return tokenCardId;
	}
	public void setTokenCardId(String tokenCardId) {
		this.tokenCardId = tokenCardId;
	}
	public String getTokenType() {
		return tokenType;
	}
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
	public String getDayOfMonth() {
		return dayOfMonth;
	}
	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	public String getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}
}
