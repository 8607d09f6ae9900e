/*
 * Answer to the invoice data call, with only the inherited status.
 */
package com.quadavel.services.object;

public class GetInvoiceDataResponse extends AbstractResponse {
}
