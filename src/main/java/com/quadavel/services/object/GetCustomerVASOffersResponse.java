/*
 * Response pairing a status string with a list of VASOffers.
 */
package com.quadavel.services.object;

import com.quadavel.domain.VASOffers;

import java.util.List;

public class GetCustomerVASOffersResponse extends AbstractResponse{
	
	/**
	 * Own status field, used by the overridden accessors below in place of the parent's.
	 */
	private String status;
	private List<VASOffers> vasOffers;
	
	public GetCustomerVASOffersResponse(){
		
	}
	
	/**
	 * Sets both fields at once; the no-argument constructor leaves them null.
	 */
	public GetCustomerVASOffersResponse(String status,List<VASOffers> vasOffers) {
		this.status = status;
		this.vasOffers = vasOffers;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Accessors are spelled getvasOffers and setvasOffers with a lower-case v, which any caller or
	 * property mapping has to match.
	 */
	public List<VASOffers> getvasOffers() {
		return vasOffers;
	}

	public void setvasOffers(List<VASOffers> vasOffers) {
		this.vasOffers = vasOffers;
	}
}
