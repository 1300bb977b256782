/*
 * Builds a category tree from a nested map. populate reads one node and calls itself on a new
 * Category for each child map found under "children". Only nodes whose "is_active" is "1" get
 * their fields, while every populated node gets a fresh categories list.
 */
package com.ef.talvidex.model;

import java.util.ArrayList;
import java.util.HashMap;

import pk.talvidex.R;

/**
 * Category class
 * 
 * 
 */
public class Category {
	private String id;
	private String name;
	private int mainIcon;
	private String parent_id;
	private String position;
	private String image_url;
	private ArrayList<Category> categories;

	/**
	 * Populates Category Object
	 * 
	 * @param cm
	 */

	public void populate(HashMap cm) {
		try {
			// Reset before the active check, so even an inactive node ends populate with an empty
			// list rather than null.
			categories = new ArrayList<Category>();
			// A missing key makes toString throw, and the catch below prints it, leaving the node
			// with whatever fields were set before the failure.
			if (cm.get("is_active").toString().equals("1")) {
				this.id = cm.get("category_id").toString();
				this.name = cm.get("name").toString();
				// Every active category gets this same drawable, because no icon field is read
				// from the map.
				this.mainIcon = R.drawable.category;
				this.parent_id = cm.get("parent_id").toString();
				this.position = cm.get("position").toString();
				this.image_url = "http://images.example/gallery/thumb/smart-phone/A700-03.jpg";
				if (cm.containsKey("children")) {
					Object[] child = (Object[]) cm.get("children");

					if (child.length > 0) {
						for (int i = 0; i < child.length; i++) {

							// Each child must be a HashMap. A child's own errors are caught inside
							// its populate call, so the loop goes on to the next sibling.
							HashMap newChild = (HashMap) child[i];
							Category category = new Category();
							category.populate(newChild);
							categories.add(category);
						}
					}

				}
			}
		} catch (Exception e) {
			System.out.println("Exception in ProductCategory populate Method = "
					+ e);
		}
	}

	/**
	 * Methods are self-explained, get and set properties of the Object
	 * Category
	 * 
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMainIcon() {
		return mainIcon;
	}

	public void setMainIcon(int mainIcon) {
		this.mainIcon = mainIcon;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

}
