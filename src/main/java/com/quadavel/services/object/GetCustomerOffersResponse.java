/*
 * Answer listing the customer's offers as Offers objects. The list is null until it is set.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Offers;

import java.util.List;

public class GetCustomerOffersResponse extends AbstractResponse {

	private List<Offers> offers;

	public List<Offers> getOffers() {
		return offers;
	}

	public void setOffers(List<Offers> offers) {
		this.offers = offers;
	}
}
