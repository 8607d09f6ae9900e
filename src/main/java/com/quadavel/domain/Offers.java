/*
 * Plain holder for one offer's data: pack and product IDs, short and long descriptions, a price
 * text, an HTML template and an image URL. Each is a String that is stored and returned as is.
 */
package com.quadavel.domain;

/**
 * A plain offer; templateDetails is HTML.
 */
public class Offers {

	/**
	 * packId and productId are separate strings, and no method here ties one to the other.
	 */
	private String packId;
	private String productId;
	private String shortDescription;
	private String longDescription;
	/**
	 * The price is kept as text, and nothing here parses it as a number.
	 */
	private String extraPriceString;
	private String templateDetails;
	/**
	 * Stored as given; this class neither loads nor checks the URL.
	 */
	private String imageUrl;

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getExtraPriceString() {
		return extraPriceString;
	}

	public void setExtraPriceString(String extraPriceString) {
		this.extraPriceString = extraPriceString;
	}

	public String getTemplateDetails() {
		return templateDetails;
	}

	public void setTemplateDetails(String templateDetails) {
		this.templateDetails = templateDetails;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
