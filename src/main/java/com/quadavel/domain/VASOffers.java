/*
 * Mutable description of one offer: eleven string fields covering codes, prices, texts, category,
 * image and product id. They are set either one by one through setters or all at once through the
 * full constructor.
 */
package com.quadavel.domain;

public class VASOffers {

	private String vasCode;
	/**
	 * price and priceString are separate strings; setting one never updates the other, so callers
	 * must keep them in step.
	 */
	private String price;
	private String longDescription;
	private String imageUrl;
	private String templateDetails;
	private String shortDescription;
	private String priceString;
	/**
	 * category is free text, not the Category enum, so any spelling is accepted.
	 */
	private String category;
	private String pnType;
	private String imageName;
	private String productId;

	/**
	 * Every field starts null here, so each must be set before use.
	 */
	public VASOffers(){}

	/**
	 * Parameter order differs from field declaration order (pnType first, productId last). Since
	 * all eleven are String, swapping two arguments still compiles and silently stores values in
	 * the wrong fields.
	 */
	public VASOffers(String pnType, String category, String price, String imageUrl, String imageName, String shortDescription, String templateDetails, String longDescription, String vasCode, String priceString, String productId) {
		this.pnType = pnType;
		this.category = category;
		this.price = price;
		this.imageUrl = imageUrl;
		this.imageName = imageName;
		this.shortDescription = shortDescription;
		this.templateDetails = templateDetails;
		this.longDescription = longDescription;
		this.vasCode = vasCode;
		this.priceString = priceString;
		this.productId = productId;
	}

	public String getPnType() {
		return pnType;
	}

	public void setPnType(String pnType) {
		this.pnType = pnType;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getTemplateDetails() {
		return templateDetails;
	}

	public void setTemplateDetails(String templateDetails) {
		this.templateDetails = templateDetails;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getVasCode() {
		return vasCode;
	}

	public void setVasCode(String vasCode) {
		this.vasCode = vasCode;
	}

	public String getPriceString() {
		return priceString;
	}

	public void setPriceString(String priceString) {
		this.priceString = priceString;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
