/*
 * Response carrying the payment history.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Payments;

public class GetPaymentsResponse extends AbstractResponse {
    /**
     * A single Payments object rather than a list; null until set.
     */
    private Payments paymentHistory;

    public Payments getPaymentHistory() {
        return paymentHistory;
    }

    public void setPaymentHistory(Payments paymentHistory) {
        this.paymentHistory = paymentHistory;
    }
}
