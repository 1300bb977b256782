package com.ef.talvidex.model;

import java.util.ArrayList;

/**
 * One variant of a product: its own product id and SKU, its stock, and the attribute values
 * (attribute id, value id) that select it.
 */
public class ProductSKU {

	private String productId;
	private String sku;
	private String isInStock;
	private String quantity;
	private String selectedSKU;
	private ArrayList<AttributeValue> attributeValues;

	public int getProductIdInt() {
		return Integer.parseInt(productId);
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getIsInStock() {
		return isInStock;
	}

	public void setIsInStock(String isInStock) {
		this.isInStock = isInStock;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSelectedSKU() {
		return selectedSKU;
	}

	public void setSelectedSKU(String selectedSKU) {
		this.selectedSKU = selectedSKU;
	}

	public ArrayList<AttributeValue> getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(ArrayList<AttributeValue> attributeValues) {
		this.attributeValues = attributeValues;
	}
}
