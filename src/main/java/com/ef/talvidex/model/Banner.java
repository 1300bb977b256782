/*
 * Holds one banner record whose fields all arrive and stay as strings. The constructor fills them
 * by position from a list, and getAllProperties gives the field names in that same order, so the
 * two must stay in step. For example, index 3 is "image" in getAllProperties and is read into
 * image by the constructor. getBannerImageURL joins the stored image name to a base address kept
 * in MagentoManager.
 */
package com.ef.talvidex.model;

import java.util.ArrayList;

import pk.talvidex.MagentoManager;

/**
 * Banner class
 * 
 *
 */
public class Banner {
	private String banner_item_id;
	private String banner_id;
	private String title;
	private String image;
	private String image_url;
	private String thumb_image;
	private String thumb_image_url;
	private String content;
	private String link_url;
	private String status;
	/**
	 * Activity window and timestamps are kept as raw text, and no parsing or date check happens in
	 * this class.
	 */
	private String item_active_from;
	private String item_active_to;
	private String created_time;
	private String update_time;
	/**
	 * Held as text, so any numeric ordering by it needs the value parsed first, since "10" sorts
	 * before "9" as a string.
	 */
	private String banner_order;

	/**
	 * Needs at least 15 entries, read by fixed index from 0 (banner_item_id) to 14 (banner_order).
	 * A shorter list throws IndexOutOfBoundsException and no banner is built, and entries past
	 * index 14 are ignored.
	 */
	public Banner(ArrayList<String> properties) {
		this.banner_item_id = properties.get(0);
		this.banner_id = properties.get(1);
		this.title = properties.get(2);
		this.image = properties.get(3);
		this.image_url = properties.get(4);
		this.thumb_image = properties.get(5);
		this.thumb_image_url = properties.get(6);
		this.content = properties.get(7);
		this.link_url = properties.get(8);
		this.status = properties.get(9);
		this.item_active_from = properties.get(10);
		this.item_active_to = properties.get(11);
		this.created_time = properties.get(12);
		this.update_time = properties.get(13);
		this.banner_order = properties.get(14);

	}

	public String getBanner_item_id() {
		return banner_item_id;
	}

	public void setBanner_item_id(String banner_item_id) {
		this.banner_item_id = banner_item_id;
	}

	public String getBanner_id() {
		return banner_id;
	}

	public void setBanner_id(String banner_id) {
		this.banner_id = banner_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Builds the full address as the base plus the image name, so an image of "a.jpg" gives base +
	 * "a.jpg". The separate image_url field plays no part here.
	 */
	public String getBannerImageURL() {
		return MagentoManager.BASE_MAGE_BANNER_IMAGE_URL + image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}

	public String getThumb_image_url() {
		return thumb_image_url;
	}

	public void setThumb_image_url(String thumb_image_url) {
		this.thumb_image_url = thumb_image_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getItem_active_from() {
		return item_active_from;
	}

	public void setItem_active_from(String item_active_from) {
		this.item_active_from = item_active_from;
	}

	public String getItem_active_to() {
		return item_active_to;
	}

	public void setItem_active_to(String item_active_to) {
		this.item_active_to = item_active_to;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getBanner_order() {
		return banner_order;
	}

	public void setBanner_order(String banner_order) {
		this.banner_order = banner_order;
	}

	/**
	 * Tells the properties of the Object
	 * 
	 * @return properties in the form of an ArrayList Of String
	 */
	public static ArrayList<String> getAllProperties() {
		// A new list is built on each call, so a caller may change it without affecting later
		// calls.
		ArrayList<String> properties = new ArrayList<String>();
		// This order is the contract for the constructor, so moving a name here means moving the
		// matching properties.get index there.
		properties.add("banner_item_id");
		properties.add("banner_id");
		properties.add("title");
		properties.add("image");
		properties.add("image_url");
		properties.add("thumb_image");
		properties.add("thumb_image_url");
		properties.add("content");
		properties.add("link_url");
		properties.add("status");
		properties.add("item_active_from");
		properties.add("item_active_to");
		properties.add("created_time");
		properties.add("update_time");
		properties.add("banner_order");

		return properties;
	}

}
