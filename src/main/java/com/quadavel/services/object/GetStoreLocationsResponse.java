/*
 * Answer listing stores as Store objects. The list stays null until it is set.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Store;

import java.util.List;

public class GetStoreLocationsResponse extends AbstractResponse {

	private List<Store> stores;

	public List<Store> getStores() {
		return stores;
	}

	public void setStores(List<Store> stores) {
		this.stores = stores;
	}
}
