package com.quadavel.services.object;

/**
 * An extra-option (VAS) offer, named by its VAS code and product id.
 */
public class ActivateCustomerVasOfferRequest extends SimpleRequest {

	private String vasCode;
	private String productId;

	public ActivateCustomerVasOfferRequest(String vasCode, String productId) {
		this.vasCode = vasCode;
		this.productId = productId;
	}
}
