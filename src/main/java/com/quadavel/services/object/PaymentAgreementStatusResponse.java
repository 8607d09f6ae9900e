package com.quadavel.services.object;

/**
 * Status "0" agreed, "NOK" not eligible.
 */
public class PaymentAgreementStatusResponse extends AbstractResponse {
}
