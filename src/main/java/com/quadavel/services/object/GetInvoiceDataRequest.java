/*
 * Session request naming one invoice by its id, sent with SimpleRequest's token.
 */
package com.quadavel.services.object;

public class GetInvoiceDataRequest extends SimpleRequest {

	private String id;

	public GetInvoiceDataRequest(String id) {
		this.id = id;
	}
}
