/*
 * Answer listing locality names as plain strings. The list stays null until it is set.
 */
package com.quadavel.services.object;

import java.util.List;

public class GetLocationsResponse extends AbstractResponse {

	private List<String> localities;

	public List<String> getLocalities() {
		return localities;
	}

	public void setLocalities(List<String> localities) {
		this.localities = localities;
	}
}
