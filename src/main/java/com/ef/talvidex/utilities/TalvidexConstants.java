/*
 * Gathers user-facing message texts, numeric result codes and the list page size as final
 * constants, next to non-final static fields that any class can read and reassign.
 * Utilities.sendAcraLog reads USER_ID, DEVICE_ID and DEVICE_RELEASE from here when filing error
 * reports, so each report carries whatever values were last assigned.
 */
package com.ef.talvidex.utilities;

/**
 * TalvidexConstants is used to keep the application's static variables in one place.
 * **/
public class TalvidexConstants {

	public static final String NO_INTERNET_CONNECTION_MESSAGE = "No Internet Connection",
			QTY_INCREASED_TOAST_Max = "Can't add, Maximum limit =",
			QTY_INCREASED_TOAST = "Already Added, Quantity=",
			ORDER_LIMIT_EXEEDED_TOAST = "Order limit exceeded",
			OREDR_UNSUCESSFUL_TOAST = "Order Un-Sucessfull",
			INCROCT_MOB_PASS_MESSAGE = "Incorrect Mobile Number or Password",
			INVALID_USER_PASSWORD = "Incorrect Password or Username",
			INVALID_PASSWORD_MESSAGE = "Invalid Password ",
			INVALID_EMAIL_MESSAGE = "Invalid Email Address",
			PRODUCT_ADDED_CART_TOAST = "Product has been added to cart ..",
			LIST_NO_ITEM_FOUND_TOAST = "No Item Found", ITEM_DELETED = "Item deleted";

	/**
	 * Same text as INCROCT_MOB_PASS_MESSAGE above, but changing one does not change the other.
	 */
	public static final String INCORRECT_MOBILE_AND_PASSWORD = "Incorrect Mobile Number or Password";
	public static final String FORGOT_PASSWORD_TOAST = "Forgot password";
	public static final String LOGOUT_TOAST = "Log Out";
	public static final String LOGIN_SUCESS_TOAST = "Login Successful";
	public static final String TIME_OUT_MESSAGE = "Time Out, Please Check Your Internet and Try Again";

	/**
	 * The negative codes here and the positive product list codes below never share a value.
	 */
	public static final int TIME_OUT_CODE = -200;
	public static final int NO_INTERNET_CONNECTION = -400;
	public static final int NEW_ARRIVAL_PRODUCTS_CODE = 200;
	public static final int FEATURED_PRODUCTS_CODE = 300;
	public static final int BEST_SELLS_PRODUCTS_CODE = 400;
	public static final int HOME_DEALS_PRODUCTS_CODE = 500;

	public static final int PRODUCT_LIST_PAGE_SIZE = 6;

	/**
	 * Not final, so any class may reassign these and every reader sees the latest value.
	 * USER_STATUS has no initializer and starts at the int default of 0.
	 */
	public static int prev = -1, GROUP_POSITION = -1, PARENT_CATEGORY = 11000,
			CHILD_POSITION = -1, USER_STATUS;
	/**
	 * Until reassigned, error reports carry these starting values, such as a User_id of "Not
	 * logged in".
	 */
	public static String DEVICE_MODEL = "-1",USER_ID = "Not logged in", DEVICE_ID = "-1",
			DEVICE_RELEASE = "-1";

	static final String SENDER_ID = "YOUR_SENDER_ID";
}
