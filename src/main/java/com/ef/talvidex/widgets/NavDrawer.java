/*
 * Builds the navigation drawer's expandable list and its behaviour: a fixed "Home" entry, one
 * group per product category from Utilities.categories with its sub-categories as children, then
 * account and help entries that depend on login state. Each header also gets an icon chosen by its
 * name. Group and child click listeners map list positions back to Utilities.categories or to a
 * header label and start the matching activity through ActivitiesManager. The index of the one
 * open group is kept in the static TalvidexConstants.prev so it survives between drawer instances.
 * Construct the object first, which reads the login state once, then call initateNavDrawer to fill
 * the list and the profile banner.
 */
package com.ef.talvidex.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.talvidex.adapter.ExpandableListAdapter;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.model.Category;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pk.talvidex.DbHelper;
import pk.talvidex.HomeActivity_;
import pk.talvidex.R;

import ru.noties.debug.Debug;

public class NavDrawer {

	 ExpandableListAdapter listAdapter;
	 ExpandableListView expListView;
	 /**
	  * Read once in the constructor and not refreshed, so a later login or logout needs a new
	  * NavDrawer to change the menu.
	  */
	 boolean loginStatus;
	 Context context;
	 ExpandableListView left_drawer;
	 DrawerLayout drawer_layout;
	 /**
	  * Keyed by header label, so two headers with the same label share one child list and the
	  * later put wins.
	  */
	 HashMap<String, List<String>> listDataChild;
	 List<String> listDataHeader;
	 /**
	  * Kept parallel to listDataHeader; each header adds exactly one icon, so the adapter can
	  * index both lists by group position.
	  */
	 List<Integer> listIcons ;
	 HashMap<String, String> parms = null;
	 ImageView ivUserPhotoDrawer;
	 RelativeLayout drawerProfileLO;
	 TextView username;
	 SharedPreferences pref;
	 
	public NavDrawer(Context c, ExpandableListView list, DrawerLayout drawer, ImageView userimage, RelativeLayout drawerBanner, TextView name) {

		this.left_drawer = list;
		this.context=c;
		this.drawer_layout = drawer;
		this.ivUserPhotoDrawer = userimage;
		this.drawerProfileLO = drawerBanner;
		this.username= name;
		// Done here so initateNavDrawer can choose menu entries without another database query.
		loginStatus = dbstatus();

	}
	/**
	 * Runs DbHelper.login() and then the static DbHelper.isLoggedIn check; any exception is logged
	 * and treated as logged out, so the result is never null.
	 */
	public boolean dbstatus(){

		Boolean loginStatus = false;
		try {
			DbHelper db= new DbHelper(context);
			db.login();
			loginStatus = DbHelper.isLoggedIn(context);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_DB_STATUS,e);
		}
		
		return loginStatus;

	}
	/**
	 * Rebuilds the static menu lists, the header, child and icon lists and all listeners on every
	 * call; any failure is logged and rethrown to the caller.
	 */
	public void initateNavDrawer()throws Exception{
		try {
			

			Utilities.preCategoriesMenuItems = new ArrayList<String>();
			Utilities.preCategoriesMenuItems.add("Home");

			Utilities.postCategoriesMenuItems = new ArrayList<String>();
			// Guests get Sign In and Register; logged-in users get My Orders, Account Settings and
			// Sign Out; Shopping Guide is appended in both cases.
			if(!this.loginStatus){
				Utilities.postCategoriesMenuItems.add("Sign In");
				Utilities.postCategoriesMenuItems.add("Register");
			}
			else{
				Utilities.postCategoriesMenuItems.add("My Orders");
				Utilities.postCategoriesMenuItems.add("Account Settings");
				Utilities.postCategoriesMenuItems.add("Sign Out");
			}
			Utilities.postCategoriesMenuItems.add("Shopping Guide");

			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();
			listIcons = new ArrayList<Integer>();

			// With no categories loaded none of the headers are added, not even Home or the
			// account entries, so the drawer shows an empty list.
			if (Utilities.categories != null && Utilities.categories.size()>0) {
				int i = 0;

				if (Utilities.preCategoriesMenuItems != null && Utilities.preCategoriesMenuItems.size() > 0) {

					for (i = 0; i < Utilities.preCategoriesMenuItems.size(); i++) {
						String menuItemLabelText = Utilities.preCategoriesMenuItems.get(i);
						listDataHeader.add(menuItemLabelText);
						// update map
						listDataChild.put(menuItemLabelText, new ArrayList<String>());
						// "Home" is the only pre-category label, so this single check keeps
						// listIcons aligned with listDataHeader.
						if (menuItemLabelText.contains("Home")) {
							listIcons.add(R.drawable.home);
						}
					}
				}
				for (i = 0; i < Utilities.categories.size(); i++) {

					Category category = Utilities.categories.get(i);
					listDataHeader.add(category.getName());

					// Checks run in order and the first match wins, and String.contains is
					// case-sensitive; "Women Clothing" does not match "Men Clothing" because of
					// the lowercase "men". The generic "Accessories" check comes after the
					// specific ones so "Men Accessories" keeps its own icon, and the final else
					// ensures every category adds one icon.
					if (category.getName().toString().contains("Men Clothing")) {
						listIcons.add(R.drawable.ic_men_clothings);
					} else if (category.getName().toString().contains("Men Shoes")) {
						listIcons.add(R.drawable.ic_men_shoes);
					} else if (category.getName().toString().contains("Men Accessories")) {
						listIcons.add(R.drawable.ic_men_accesserioes);
					} else if (category.getName().toString().contains("Women Accessories")) {
						listIcons.add(R.drawable.ic_women_accessories);
					} else if (category.getName().toString().contains("Women Shoes")) {
						listIcons.add(R.drawable.ic_women_shoes);
					} else if (category.getName().toString().contains("Women Clothing")) {
						listIcons.add(R.drawable.ic_women_clothing);
					} else if (category.getName().toString().contains("Kids")) {
						listIcons.add(R.drawable.kid);
					} else if (category.getName().toString().contains("Phones")) {
						listIcons.add(R.drawable.ic_phone);
					} else if (category.getName().toString().contains("Perfumes & Makeup")) {
						listIcons.add(R.drawable.ic_perfumes);
					} else if (category.getName().toString().contains("Computers & Tablets")) {
						listIcons.add(R.drawable.ic_computers);
					} else if (category.getName().toString().contains("Cameras")) {
						listIcons.add(R.drawable.ic_cameras);
					} else if (category.getName().toString().contains("Appliances")) {
						listIcons.add(R.drawable.ic_appliances);
					} else if (category.getName().toString().contains("Sports & Fitness")) {
						listIcons.add(R.drawable.ic_sports);
					} else if (category.getName().toString().contains("School & Stationery")) {
						listIcons.add(R.drawable.ic_school_stationary);
					}else if (category.getName().toString().contains("TV, Audio,Video & Games")) {
						listIcons.add(R.drawable.ic_tvs);
					} 
					else if (category.getName().toString().contains("Electronics")) {
						listIcons.add(R.drawable.electronics);
					}
					else if (category.getName().toString().contains("Holiday Season Sale")) {
						listIcons.add(R.drawable.holiday_sale);
					}
					else if (category.getName().toString().contains("Accessories")) {
						listIcons.add(R.drawable.ic_men_accesserioes);
					}else if (category.getName().toString().contains("TVS, AUDIO & VIDEO")) {
						listIcons.add(R.drawable.electronics);
					}
					else if (category.getName().toString().contains("TVs, Audio & Video")) {
						listIcons.add(R.drawable.electronics);
					}
					else if (category.getName().toString().contains("Mobiles & Tablets")) {
						listIcons.add(R.drawable.mob_tab);
					}
					else if (category.getName().toString().contains("Watches & Jewelry")) {
						listIcons.add(R.drawable.watch_jewelry);
					}
					else if (category.getName().toString().contains("Sports & Outdoor")) {
						listIcons.add(R.drawable.sports_outdoor);
					}
					else if (category.getName().toString().contains("Home & Living")) {
						listIcons.add(R.drawable.ic_home_living);
					}
					else if (category.getName().toString().contains("Home & Decor")) {
						listIcons.add(R.drawable.home_living);
					}
					else if (category.getName().toString().contains("Games & Consoles")) {
						listIcons.add(R.drawable.game_console);
					}
					else {
						listIcons.add(R.drawable.category);
					}
					List<String> subCategoriesList = new ArrayList<String>();
					if (category.getCategories().size() > 0) {

						ArrayList<Category> subCategories = category.getCategories();
						for (int j = 0; j < subCategories.size(); j++) {
							Category subCategory = subCategories.get(j);
							subCategoriesList.add(subCategory.getName());
						}
					}
					// An empty list is still stored, so categories without sub-categories show as
					// groups with no children.
					listDataChild.put(category.getName(), subCategoriesList);
				}
				// Each post-category label contains exactly one of the six strings tested below,
				// so each one adds exactly one icon.
				if (Utilities.postCategoriesMenuItems != null && Utilities.postCategoriesMenuItems.size() > 0) {

					for (i = 0; i < Utilities.postCategoriesMenuItems.size(); i++) {
						String menuItemLabelText = Utilities.postCategoriesMenuItems.get(i);
						listDataHeader.add(menuItemLabelText);
						// update map
						listDataChild.put(menuItemLabelText, new ArrayList<String>());
						if (menuItemLabelText.contains("Sign In")) {
							listIcons.add(R.drawable.login_icon);
						}
						if (menuItemLabelText.contains("Register")) {
							listIcons.add(R.drawable.register_icon);
						}
						if (menuItemLabelText.contains("My Orders")) {
							listIcons.add(R.drawable.myorders_icon);
						}
						if (menuItemLabelText.contains("Account Settings")) {
							listIcons.add(R.drawable.settings_icon);
						}
						if (menuItemLabelText.contains("Sign Out")) {
							listIcons.add(R.drawable.logout_icon);
						}
						if (menuItemLabelText.contains("Shopping Guide")) {
							listIcons.add(R.drawable.help);
						}
					}
				}
			}
			listAdapter = new ExpandableListAdapter(context, listDataHeader,
					listDataChild, listIcons);



			left_drawer.setAdapter(listAdapter);
			// re-expand the group that was open before
			if (TalvidexConstants.prev != -1) {
				left_drawer.expandGroup(TalvidexConstants.prev);
			}

			left_drawer.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					
					try {
						// With one pre-category item, category groups occupy positions 1 to
						// categories.size(); for example, with 5 categories, position 3 maps to
						// category index 2 and position 6 falls through to the label branch.
						if ((groupPosition <= Utilities.categories.size() && groupPosition >= Utilities.preCategoriesMenuItems.size())) {
							try {
								int i = groupPosition - Utilities.preCategoriesMenuItems.size();
								Debug.d("HomeActivity", "Looks like a category is clicked");
								Category category = Utilities.categories.get(i);
								

								// A category with sub-categories starts nothing here; returning
								// false lets the list expand it so a child can be picked.
								if (category.getCategories() == null || category.getCategories().size() == 0) {
									// Category without sub-categories
									String acName = category.getName();
									String Cid = category.getId();
									String categoryIndex = String.valueOf(i);
									String subCategoryIndex = String.valueOf(TalvidexConstants.PARENT_CATEGORY);

									TalvidexConstants.CHILD_POSITION = 0;
									// Equals groupPosition, kept in the shared constants together
									// with CHILD_POSITION 0.
									TalvidexConstants.GROUP_POSITION = Utilities.preCategoriesMenuItems.size() + i;

									parms = new HashMap<String, String>();
									parms.put("list_type", "Category");
									parms.put("name", acName);
									parms.put("id", Cid);
									parms.put("categoryIndex",	categoryIndex);
									parms.put("subCategoryIndex", subCategoryIndex);
									ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY, parms);
								}
							} catch (NumberFormatException e) {
								
								e.printStackTrace();
								Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_ON_CHILD_CLICK,e);
							}
						}
						else {
							String name = listDataHeader.get(groupPosition);
							if (name.equalsIgnoreCase("Home")) {
								// Only closes the drawer when the current screen is already
								// HomeActivity_, avoiding a second home screen.
								if (context.getClass().equals(HomeActivity_.class)) {
									drawer_layout.closeDrawers();
								} else {
									ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.HOME_ACTIVITY);
								}
							} else if (name.equalsIgnoreCase("Sign In")) {

								parms = new HashMap<String, String>();
								parms.put("name", "Sign In");
								ActivitiesManager.startLocalActivity(context,TalvidexConstantsActivities.LOGIN_ACTIVITY, parms);

							} else if (name.equalsIgnoreCase("Sign Out")) {
								Debug.d("HomeActivity", "LogOut Click");
								
								// Sign-out clears the local users table and sets "cus_id" to
								// "-100" before going home; db is closed only after the activity
								// start and the toast.
								DbHelper db = new DbHelper(context);
								db.deleteAllUsers();
								pref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("cus_id", "-100");
								editor.commit();
								parms= new HashMap<String, String>();
								parms.put("name", "Home");
								ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.HOME_ACTIVITY,parms);
								SimpleToast.info(context, "Log Out");
								db.close();

							} else if (name.equalsIgnoreCase("My Orders")) {
								parms= new HashMap<String, String>();
								parms.put("name", "Sing In");
								ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.MY_ORDERS_ACTIVITY,parms);

							} else if (name.equalsIgnoreCase("Register")) {
								parms = new HashMap<String, String>();
								parms.put("from_register", "100");
								ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.USER_REGISTER_ACTIVITY,parms);

							} else if (name.equalsIgnoreCase("Account Settings")) {
								parms= new HashMap<String, String>();
								parms.put("from_register", "100");
								ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.ACCOUNT_SETTINGS, parms);

							}
							else if (name.equalsIgnoreCase("Shopping Guide")) {
	
								// Also writes 3 under six keys in the "help_guide" preferences
								// after starting the help screen.
								ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.HELP_ACTIVITY);
								SharedPreferences helpPreferances = context.getSharedPreferences("help_guide", Context.MODE_PRIVATE);
								SharedPreferences.Editor helpEditor = helpPreferances.edit();
								helpEditor.putInt("add_to_cart", 3);
								helpEditor.putInt("open_cart", 3);
								helpEditor.putInt("shopping_details",3);
								helpEditor.putInt("payment_method", 3);
								helpEditor.putInt("place_order", 3);
								helpEditor.putInt("login_register", 3);
								helpEditor.commit(); 
	
							}
						}
					} 
					catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_ON_GROUP_CLICK_LISTENER,e);
					}
					// False lets ExpandableListView apply its default expand or collapse for every
					// group click.
					return false;
				}


			});

			left_drawer.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					try {
						// Collapsing the previous group fires the collapse listener, which resets
						// prev to -1 first; prev is then set to the new group, so at most one
						// group stays open.
						if (TalvidexConstants.prev != -1) {
							left_drawer.collapseGroup(TalvidexConstants.prev);
						}
						TalvidexConstants.prev = groupPosition;
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_ON_GROUP_EXPAND,e);
					}
				}

			});

			left_drawer.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					try 
					{

						// Only the tracked group clears prev; collapsing any other group leaves it
						// unchanged.
						if (TalvidexConstants.prev == groupPosition) {
							TalvidexConstants.prev = -1;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_ON_GROUP_COLLAPSE,e);
					}
				}

			});
			left_drawer.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) 
				{
					try 
					{
						// Uses the same position offset as the group listener, so group 3 with one
						// pre item selects category 2 and childPosition selects its sub-category
						// directly.
						int i = groupPosition-Utilities.preCategoriesMenuItems.size();
						Debug.d("HomeActivity", "Looks like a category is clicked");
						Category category = Utilities.categories.get(i);

						Category subCategory = category.getCategories().get(childPosition);
						String acName = subCategory.getName();
						String Cid = subCategory.getId();
						String categoryIndex = String.valueOf(i);
						String subCategoryIndex = String.valueOf(childPosition);

						TalvidexConstants.CHILD_POSITION = childPosition;
						// Equals groupPosition; the static group and child positions are shared
						// with the product list flow.
						TalvidexConstants.GROUP_POSITION = Utilities.preCategoriesMenuItems.size() + i;

						parms = new HashMap<String, String>();
						parms.put("list_type", "Category");
						parms.put("name", acName);
						parms.put("id", Cid);
						parms.put("categoryIndex", categoryIndex);
						parms.put("subCategoryIndex", subCategoryIndex);
						ActivitiesManager.startLocalActivity(context,	TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY, parms);

						// Collapsing after navigation also triggers the collapse listener, which
						// clears TalvidexConstants.prev.
						left_drawer.collapseGroup(groupPosition);
					}
					catch (NumberFormatException e) 
					{
						
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_ON_CHILD_CLICK,e);
					}
					return false;
				}
			});


			drawerProfileLO.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			if(loginStatus){

				String fname = null; String lastName= null; String gander = null;
				DbHelper db = new DbHelper(context);
				Cursor c = db.getUser();
				// Reads only the first user row; with no row, fname and lastName stay null and the
				// banner text becomes "null null".
				if (c.moveToFirst()) {

					fname = c.getString(c.getColumnIndex("first_name"));
					lastName = c.getString(c.getColumnIndex("last_name"));
					gander = c.getString(c.getColumnIndex("gender"));

				}
				c.close();
				db.close();

				username.setText(fname+" "+lastName);
				// "1" selects user_icon and "2" selects female_user_icon; any other non-null value
				// leaves the current image, and null shows the guest icon.
				if(gander != null){
					if(gander.equalsIgnoreCase("1")){
						ivUserPhotoDrawer.setImageResource(R.drawable.user_icon);
					}
					else if(gander.equalsIgnoreCase("2")){
						ivUserPhotoDrawer.setImageResource(R.drawable.female_user_icon);
					}
				}
				else{
					ivUserPhotoDrawer.setImageResource(R.drawable.guest_user_icon);
				}

			}
			else{
				ivUserPhotoDrawer.setImageResource(R.drawable.guest_user_icon);
				username.setText("Guest");

			}

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.NAVE_DRAWER_INIT_NAV_DRAWER,e);
			throw e;
		}
	}
}
