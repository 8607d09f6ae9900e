package com.quadavel.domain;

import java.util.List;

/**
 * A place of the customer's: its package of products and its extra options.
 */
public class Location {

	private String name;
	private Package packages;
	private List<Product> extra;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Package getPackages() {
		return packages;
	}

	public void setPackages(Package packages) {
		this.packages = packages;
	}

	public List<Product> getExtra() {
		return extra;
	}

	public void setExtra(List<Product> extra) {
		this.extra = extra;
	}
}
