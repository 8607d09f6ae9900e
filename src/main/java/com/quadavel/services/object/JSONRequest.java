/*
 * Contract for request objects that render themselves as a JSON string.
 */
package com.quadavel.services.object;

public interface JSONRequest {
	public String toJSON();
}
