/*
 * Plain mutable record of nine string fields for one invoice, with only the implicit no-argument
 * constructor, so every field starts null until its setter is called.
 */
package com.quadavel.domain;

public class Invoice {

	private String scheduleId;
	/**
	 * Dates are held as raw text; nothing here parses or checks their format, unlike Bill, which
	 * parses its due date as day.month.year.
	 */
	private String datePaid;
	/**
	 * Amounts are text too, so sums or comparisons need parsing by the caller, and no link between
	 * totalAmount, totalPaid and currentInvoiceAmount is enforced.
	 */
	private String totalAmount;
	private String invoiceNumber;
	private String dateIssued;
	private String invoicePath;
	private String totalPaid;
	private String currentInvoiceAmount;
	private String dueDate;

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getDatePaid() {
		return datePaid;
	}

	public void setDatePaid(String datePaid) {
		this.datePaid = datePaid;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getDateIssued() {
		return dateIssued;
	}

	public void setDateIssued(String dateIssued) {
		this.dateIssued = dateIssued;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getInvoicePath() {
		return invoicePath;
	}

	public void setInvoicePath(String invoicePath) {
		this.invoicePath = invoicePath;
	}

	public String getTotalPaid() {
		return totalPaid;
	}

	public void setTotalPaid(String totalPaid) {
		this.totalPaid = totalPaid;
	}

	public String getCurrentInvoiceAmount() {
		return currentInvoiceAmount;
	}

	public void setCurrentInvoiceAmount(String currentInvoiceAmount) {
		this.currentInvoiceAmount = currentInvoiceAmount;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
}
