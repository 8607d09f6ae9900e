package com.quadavel.services.object;

/**
 * Status "0" confirmed, "NOK" not eligible.
 */
public class PaymentConfirmationStatusResponse extends AbstractResponse {
}
