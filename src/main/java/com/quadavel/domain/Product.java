/*
 * Plain holder for a product's name, Category type, price text and URL, with products ordered by
 * name.
 */
package com.quadavel.domain;

public class Product implements Comparable<Product> {

	private String name;
	private Category type;
	private String price;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Category getType() {
		return type;
	}

	public void setType(Category type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Products sort by name.
	 */
	@Override
	public int compareTo(Product product) {
		// String.valueOf turns a null name into the text "null", so a product without a name sorts
		// as if it were named "null" instead of throwing. For example, null against "apple"
		// compares "null" with "apple" and sorts after it.
		return String.valueOf(name).compareTo(String.valueOf(product.getName()));
	}
}
