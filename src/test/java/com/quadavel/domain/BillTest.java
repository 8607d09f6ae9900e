/*
 * Checks Bill's natural ordering using four bills that mix status 0 and status 1, with due dates
 * written in dd.MM.yyyy form.
 */
package com.quadavel.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillTest {

	private static Bill bill(String number, int status, String dueDate) {
		Bill bill = new Bill();
		bill.setInvoiceNumber(number);
		bill.setStatus(status);
		bill.setDueDate(dueDate);
		return bill;
	}

	@Test
	public void unpaidBillsFirstThenLatestDueDate() {
		List<Bill> bills = new ArrayList<>(Arrays.asList(bill("A", 0, "01.09.2026"), bill("B", 1, "01.10.2026"),
				bill("C", 0, "01.11.2026"), bill("D", 1, "01.12.2026")));
		// The expected order is DBCA: the status 1 bills D and B come first, then the status 0
		// bills C and A, and each group runs from the latest due date down, so 01.12 comes before
		// 01.10 and 01.11 comes before 01.09.
		Collections.sort(bills);
		StringBuilder order = new StringBuilder();
		for (Bill b : bills) {
			order.append(b.getInvoiceNumber());
		}
		assertEquals("DBCA", order.toString());
	}
}
