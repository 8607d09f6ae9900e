package com.quadavel.services.object;

/**
 * A plain offer, named by its pack id and product id.
 */
public class ActivateCustomerOfferRequest extends SimpleRequest {

	private String packId;
	private String productId;

	public ActivateCustomerOfferRequest(String packId, String productId) {
		this.packId = packId;
		this.productId = productId;
	}
}
