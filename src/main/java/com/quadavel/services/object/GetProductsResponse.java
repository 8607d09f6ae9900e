/*
 * Answer listing products grouped under Location objects. The list is null until its setter runs.
 */
package com.quadavel.services.object;

import com.quadavel.domain.Location;

import java.util.List;

public class GetProductsResponse extends AbstractResponse {

	private List<Location> locations;

	public List<Location> getLocations() {
		return locations;
	}

	public void setLocations(List<Location> locations) {
		this.locations = locations;
	}
}
