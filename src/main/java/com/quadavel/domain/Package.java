/*
 * Holds a list of products, and the getter returns the stored list itself, or null if none was
 * set.
 */
package com.quadavel.domain;

import java.util.List;

public class Package {

	private List<Product> products;

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
