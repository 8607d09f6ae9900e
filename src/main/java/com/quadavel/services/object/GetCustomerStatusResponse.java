/*
 * Response bundling a customer's balance, collection indicator, bill period, invoice, invoice URL
 * prefix and suspension flag. It only stores and returns these values; nothing here derives one
 * from another.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Balance;
import com.quadavel.domain.Invoice;

 /**
 * The GetCustomerStatusResponse will be used to map the service response data of
 * customer status and billing information
 */

public class GetCustomerStatusResponse extends AbstractResponse {
	private Balance balance;
	/**
	 * Held as a raw String; no allowed values are checked here.
	 */
	private String collectionIndicator;
	private String billPeriod;
	/**
	 * Stored as given; this class never joins it with any invoice data.
	 */
	private String invoiceProcessorURLPrefix;
	private Invoice invoice;
	/**
	 * Defaults to false when the response omits it.
	 */
	private boolean isSuspended;

	public Balance getBalance() {
		return balance;
	}

	public void setBalance(Balance balance) {
		this.balance = balance;
	}

	public String getBillPeriod() {
		return billPeriod;
	}

	public void setBillPeriod(String billPeriod) {
		this.billPeriod = billPeriod;
	}

	public String getInvoiceProcessorURLPrefix() {
		return invoiceProcessorURLPrefix;
	}

	public void setInvoiceProcessorURLPrefix(String invoiceProcessorURLPrefix) {
		this.invoiceProcessorURLPrefix = invoiceProcessorURLPrefix;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	public boolean isSuspended() {
		return isSuspended;
	}

	/**
	 * The setter is named setSuspended while the field is isSuspended, so the field name and the
	 * property name differ.
	 */
	public void setSuspended(boolean isSuspended) {
		this.isSuspended = isSuspended;
	}

	public String getCollectionIndicator() {
		return collectionIndicator;
	}

	public void setCollectionIndicator(String collectionIndicator) {
		this.collectionIndicator = collectionIndicator;
	}

}
