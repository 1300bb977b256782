package com.ef.talvidex.model;

/**
 * An id and its value: a value id and its label, or an attribute id and the chosen value id.
 */
public class AttributeValue {

	private String id;
	private String value;

	public AttributeValue(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public int getIdInteger() {
		return Integer.parseInt(id);
	}

	public String getValue() {
		return value;
	}
}
