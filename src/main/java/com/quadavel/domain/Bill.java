/*
 * Record with amounts and dates kept as strings plus an int status. compareTo orders bills so that
 * any nonzero status comes ahead of status zero and, within that split, later due dates come
 * first.
 */
package com.quadavel.domain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bill implements Comparable<Bill> {
	private String invoiceNumberSuffix;
	private String dateIssued;
	private String dueDate;
	private String invoiceNumber;
	private String currentInvoiceAmount;
	private String invoiceUrl;
	private int status;

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getCurrentInvoiceAmount() {
		return currentInvoiceAmount;
	}

	public void setCurrentInvoiceAmount(String currentInvoiceAmount) {
		this.currentInvoiceAmount = currentInvoiceAmount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInvoiceNumberSuffix() {
		return invoiceNumberSuffix;
	}

	public void setInvoiceNumberSuffix(String invoiceNumberSuffix) {
		this.invoiceNumberSuffix = invoiceNumberSuffix;
	}

	public String getInvoiceUrl() {
		return invoiceUrl;
	}

	public void setInvoiceUrl(String invoiceUrl) {
		this.invoiceUrl = invoiceUrl;
	}

	public String getDateIssued() {
		return dateIssued;
	}

	public void setDateIssued(String dateIssued) {
		this.dateIssued = dateIssued;
	}

	/**
	 * Status decides only when exactly one side is zero: with this at 0 and the other at 1 the
	 * result is 1, so this sorts after. Otherwise, including two different nonzero statuses, due
	 * dates parsed as day.month.year are compared in reverse, so the later date sorts first.
	 */
	@Override
	public int compareTo(Bill bill) {

		if (bill.getStatus() != this.status && (bill.getStatus() == 0 || this.status == 0)) {
			return bill.getStatus() - this.status;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			//create date objects to be compared
			try {
				Date firstDate = sdf.parse(bill.getDueDate());
				Date secondDate = sdf.parse(this.dueDate);
				return firstDate.compareTo(secondDate);

			} catch (ParseException e) {
				// An unparsable date makes the pair compare equal, so such bills get no defined
				// place in a sort.
				return 0;
			}
		}
	}
}
