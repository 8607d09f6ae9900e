/*
 * Response wrapping a list of Bill entries as invoices.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Bill;

import java.util.List;

public class GetBillsResponse extends AbstractResponse {

    /**
     * Null until setInvoices is called.
     */
    private List<Bill> invoices;

    public List<Bill> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<Bill> invoices) {
        this.invoices = invoices;
    }
}
