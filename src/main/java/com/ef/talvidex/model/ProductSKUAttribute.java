/*
 * Keeps one product option as an id, a label and a list of AttributeValue entries, and flattens
 * those entries into two lists of values and of ids.
 */
package com.ef.talvidex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Product's attribute class useful for supporting product attributes like color/size
 * 
 *
 */
public class ProductSKUAttribute {

	private String attrId;
	private String attrLabel;
	private ArrayList<AttributeValue> attributeValues;
	
	public String getAttrId() {
		return attrId;
	}
	
	/**
	 * A null id gives 0, and "12" gives 12. Text that is not a whole number makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public int getAttrIdInteger() {
		int id = 0;
		if(attrId != null){
			id = Integer.parseInt(attrId);
		}
		return id;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getAttrLabel() {
		return attrLabel;
	}

	public void setAttrLabel(String attrLabel) {
		this.attrLabel = attrLabel;
	}

	public ArrayList<AttributeValue> getAttributeValues() {
		return attributeValues;
	}

	public void setAttributeValues(ArrayList<AttributeValue> attributeValues) {
		this.attributeValues = attributeValues;
	}

	/**
	 * Both list methods read attributeValues, so it must be set first. Their outputs line up by
	 * index, so position i in the values list and in the ids list come from the same entry.
	 */
	public List<String> getAttributeValuesList() {
		List<String> list = new ArrayList<String>();
		if(attributeValues.size() > 0){
			for (int i = 0; i < attributeValues.size(); i++) {
				AttributeValue attributeValue = attributeValues.get(i);
				list.add(attributeValue.getValue());
			}
		}else{
			return list;
		}
		return list;
	}
	
	public List<String> getAttributeIdsList() {
		List<String> list = new ArrayList<String>();
		if(attributeValues.size() > 0){
			for (int i = 0; i < attributeValues.size(); i++) {
				AttributeValue attributeValue = attributeValues.get(i);
				list.add(attributeValue.getId());
			}
		}else{
			return list;
		}
		return list;
	}
}
