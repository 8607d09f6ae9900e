/*
 * Wraps a list of Payment entries, and the getter returns the stored list, which is null until it
 * is set.
 */
package com.quadavel.domain;

import java.util.List;

public class Payments {

	private List<Payment> payments;

	public List<Payment> getPayments() {
		return payments;
	}

	public void setPayments(List<Payment> payments) {
		this.payments = payments;
	}
}
