/*
 * Plain holder for one payment: a date, an invoice number and two amount strings.
 */
package com.quadavel.domain;

/**
 * transactionDate is "dd-MM-yyyy".
 */
public class Payment {

	/**
	 * The value is only stored; nothing here parses it against the date format.
	 */
	private String transactionDate;
	private String invoiceNumber;
	/**
	 * amountString and amount are set independently, and nothing here keeps them in step or parses
	 * either as a number.
	 */
	private String amountString;
	private String amount;

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getAmountString() {
		return amountString;
	}

	public void setAmountString(String amountString) {
		this.amountString = amountString;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
