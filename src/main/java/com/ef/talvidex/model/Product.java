package com.ef.talvidex.model;

/**
 * A product as the store's product lists give it. Prices are kept as the text the store sent.
 */
public class Product {

	private String productId;
	private String sku;
	private String name;
	private String brandName;
	private String imgUrl;
	private String initPrice;
	private String specialPrice;
	private String talvidexPrice;
	private boolean special;
	private boolean isNew;
	private boolean refundPolicy;

	public String getProductId() {
		return productId;
	}

	public int getProductIdInInteger() {
		// Throws NumberFormatException when the id is null or not a whole number.
		return Integer.parseInt(productId);
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * A missing price gives 0.
	 */
	public double getInitPriceInDouble() {
		return toDouble(initPrice);
	}

	public void setInitPrice(String initPrice) {
		this.initPrice = initPrice;
	}

	public double getSpecialPriceInDouble() {
		return toDouble(specialPrice);
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public double getTalvidexPriceInDouble() {
		return toDouble(talvidexPrice);
	}

	public void setTalvidexPrice(String talvidexPrice) {
		this.talvidexPrice = talvidexPrice;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setRefundPolicy(boolean refundPolicy) {
		this.refundPolicy = refundPolicy;
	}

	/**
	 * Both null and text that is only spaces count as no price: "" and "  " give 0, while "12.50"
	 * gives 12.5.
	 */
	private static double toDouble(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		// Any other text that is not a number, such as "Rs 100", throws NumberFormatException,
		// which reaches the caller of the getter.
		return Double.parseDouble(value);
	}
}
