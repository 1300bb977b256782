/*
 * Names each screen by its index into ActivitiesManager.classes, the value passed as activityIndex
 * to ActivitiesManager.startLocalActivity. For example, SearchListener passes
 * PRODUCTS_LIST_ACTIVITY.
 */
package com.ef.talvidex.utilities;

/**
 * Talvidex activities static integers having values as per positions of the activities
 * 
 */
public class TalvidexConstantsActivities {
	/**
	 * Values run without gaps from 0 up to 21, the last index of classes.
	 */
	public static final int HOME_ACTIVITY = 0;
	public static final int PRODUCTS_LIST_ACTIVITY = 1;
	public static final int PRODUCT_DETAIL_ACTIVITY = 2;
	public static final int PRODUCT_ACTIVITY = 3;
	public static final int SHOPPING_CART_ACTIVITY = 4;
	public static final int SHIPPING_DETAIL_ACTIVITY = 5;
	public static final int PAYMENT_METHOD_ACTIVITY = 6;
	public static final int ORDER_RECIVED_ACTIVITY = 7;
	public static final int LOGIN_ACTIVITY = 8;
	public static final int USER_REGISTER_ACTIVITY = 9;
	public static final int USER_REGISTER_CODE_ACTIVITY = 10;
	public static final int FORGET_PASSWORD_ACTIVITY = 11;
	public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY = 12;
	public static final int CHANGE_PASSWORD_ACTIVITY = 13;
	public static final int MY_ORDERS_ACTIVITY = 14;
	public static final int ORDERS_DETAIL_ACTIVITY = 15;
	public static final int AFTER_REGISTER_GUIDE_ACTIVITY = 16;
	public static final int TERMS_AND_CONDITIONS_ACTIVITY = 17;
	public static final int ACCOUNT_SETTINGS = 18;
	public static final int CONFORM_ORDER = 19;
	public static final int ORDER_COMPLETE_ACTIVITY = 20;
	 /**
	  * Resolves to "HelpActivity". Adding a screen means adding the constant 22 here together with
	  * a new name at position 22 in classes.
	  */
	 public static final int HELP_ACTIVITY = 21;
	

}
