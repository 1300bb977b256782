package com.ef.talvidex.managers;

import android.content.Context;
import android.content.Intent;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ActiviesManager Class is used to start the new activity by finding it form the string array of activities 
 * by its respective position
 *
 */
public class ActivitiesManager {
	public static final String activiesPackageName = "pk.talvidex.";
	/**
	 * The position of each entry must match its constant in TalvidexConstantsActivities, from 0 to
	 * 21. Inserting or reordering an entry shifts every later index.
	 */
	public static String[] classes = { "HomeActivity_",
			"ProductsListActivity_", "ProductDetail_", "ProductActivity_",
			"ShopingCart_", "ShippingDetailsActivity_",
			"PaymentMethodActivity_", "OrderReceivedActivity_",
			"LoginActivity_", "UserRegisterActivity_",
			"UserRegisterCodeActivity_", "ForgetPasswordActivity_",
			"ForgetPasswordSetPassword_", "ChangePasswordActivity", "MyOrders_",
			"OrdersDetail_", "AfterRegisterGuide", "TermsAndConditions_",
			"AccountSettings_", "ConformOrder_", "OrderCompleteActivity_",
			"HelpActivity"
	
	};

	/**
	 * Used to start New Activity By finding it from the ArrayList of String Array
	 * 
	 * @param activity
	 * @param activityIndex
	 */
	public static void startLocalActivity(Context activity, int activityIndex) {
		try {
			// For example, activityIndex 1 resolves to "pk.talvidex.ProductsListActivity_". An index outside
			// the array, or a class that does not exist, is caught below, and no activity starts.
			Class<?> activityClass = Class.forName(activiesPackageName + classes[activityIndex]);
			Intent tabIntent = new Intent(activity, activityClass);
			// With CLEAR_TOP, if the activity is already in the task, the activities above it are
			// finished rather than a second copy being stacked.
			tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(tabIntent);
		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.ACTIVITY_MANAGER_START_LOCAL_ACTIVITY_ONE, e);
			System.out.println("Exception in tabSelected = " + e.toString());
		}
	}
	/**
	 * Starts new Activity by Finding it from the ArrayList of String Array by HashMap
	 * @param activity
	 * @param activityIndex
	 * @param parms
	 */
	public static void startLocalActivity(Context activity, int activityIndex,
			HashMap<String, String> parms) {
		try {

			Class<?> activityClass = Class
					.forName(activiesPackageName + classes[activityIndex]);
			Intent tabIntent = new Intent(activity, activityClass);
			// Every extra is sent as a String. A null value becomes "" so that receivers never get
			// null. An empty map adds no extras.
			Iterator<Map.Entry<String, String>> it = parms.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> pairs = it.next();
				String key = pairs.getKey();
				String value = "";
				if (pairs.getValue() != null)
					value = pairs.getValue().toString();

				tabIntent.putExtra(key, value);
			}
			tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(tabIntent);
		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.ACTIVITY_MANAGER_START_LOCAL_ACTIVITY_TWO, e);
			System.out.println("Exception in tabSelected = " + e.toString());
		}
	}
}
