/*
 * Stores cart rows, customer details, attribute-set rows and attribute option labels in one SQLite
 * file, with one call per operation for the rest of the app. Most methods open their own
 * connection, run a single insert, update, delete or query, and close the connection before
 * returning. getCartProduct and getUser instead hand back an open cursor. Most failures are
 * caught, printed and passed to Utilities.sendAcraLog, so callers get a default result (null,
 * empty string, zero or nothing) rather than an exception. login and isLoggedIn share state
 * through the cus_id key in the MyPrefs preferences, where "-100" means no customer is logged in.
 */
package pk.talvidex;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ef.android.BaseSqlHelper;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;

import ru.noties.debug.Debug;

public class DbHelper extends BaseSqlHelper {

	/**
	 * Kept only for login, which writes the logged-in cus_id to MyPrefs; isLoggedIn is static and
	 * reads the same preferences through its own Context argument.
	 */
	Context context;

	/**
	 * Column name of the customer key; the methods below spell "cus_id" out directly, so renaming
	 * the column means changing those strings as well as this constant.
	 */
	public static final String cusId = "cus_id";

	public static final String dbFileName = "pk.talvidex.magentoattributevaluesdb.db";

	public DbHelper(Context context) {
		// The file name and MagentoAttributeValuesDb.SCHEMA_VERSION are handed to BaseSqlHelper; a
		// different file name would point the helper at a different database file.
		super(context, dbFileName, MagentoAttributeValuesDb.SCHEMA_VERSION);
		this.context = context;
	}

	/**
	 * Deletes all stored attribute option values.
	 */
	public void deleteAllSetValues() {
		SQLiteDatabase db = null;
		try {
			// getReadableDatabase normally returns a writable connection, so the delete works;
			// several write methods below rely on this too.
			db = getReadableDatabase();
			// delete all set values
			db.delete("mage_attr_vals", null, null);
			Debug.d("DBhelper", "all set values deleted");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_DELETE_ALL_SET_VALUES, e);

		} finally {
			// db stays null when opening the database throws, so the check avoids a second
			// exception in finally.
			if (db != null) {
				// Closing database connection
				db.close();
			}
		}

	}

	public void deleteAllUsers() {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			// delete all rows
			db.delete("mage_Customer_details", null, null);
			Debug.d("DBhelper", "delete mage_Customer_details and mage_cart_details");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_DELETE_ALL_USERS, e);

		} finally {
			if (db != null) {
				// Closing database connection
				db.close();
			}
		}

	}

	public void deleteCart() {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			// delete all rows
			db.delete("mage_cart_details", null, null);
			Debug.d("DBhelper", "delete mage_Customer_details and mage_cart_details");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_DELETE_CART, e);

		} finally {
			if (db != null) {
				// Closing database connection
				db.close();
			}
		}

	}

	public void insertProduct(ContentValues cv) {

		SQLiteDatabase db = null;
		try {
			Debug.d("DBhelper", "Inserting Data In Database");
			db = getReadableDatabase();
			// insert reports a rejected row by returning -1 instead of throwing; that result is
			// not checked, so only thrown errors reach the catch block.
			db.insert("mage_cart_details", null, cv);
			Debug.d("DBhelper", "Values inserted");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_INSERT_PRODUCT, e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * Returns an empty list for an empty table and null when opening or querying throws, so
	 * callers need to handle both cases.
	 */
	public ArrayList<ContentValues> listCartProduct() {
		ArrayList<ContentValues> cartProducts = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Debug.d("DBhelper", "Getting products from cart 1");
			String sql = "SELECT * FROM " + "mage_cart_details";
			Cursor c = db.rawQuery(sql, null);
			cartProducts = new ArrayList<ContentValues>();
			// The do-while runs only after moveToFirst succeeds, so the first row is read before
			// moveToNext advances; with two cart rows the list holds two maps.
			if (c.moveToFirst()) {
				do {
					ContentValues map = new ContentValues();
					// Copies every column of the current row into the map under its column name,
					// so each map mirrors one full table row.
					DatabaseUtils.cursorRowToContentValues(c, map);
					cartProducts.add(map);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
			Debug.d("DBhelper", "ArrayList = " + cartProducts);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_LIST_CART_PRODUCT, e);
		}
		return cartProducts;
	}

	public ArrayList<ContentValues> listCustomerDetails() {
		ArrayList<ContentValues> customers = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Debug.d("DBhelper", "Getting products from cart 2");
			String sql = "SELECT * FROM " + "mage_customer_details";
			Cursor c = db.rawQuery(sql, null);
			customers = new ArrayList<ContentValues>();
			if (c.moveToFirst()) {
				do {
					ContentValues map = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(c, map);
					customers.add(map);
				} while (c.moveToNext());
			}
			Debug.d("DBhelper", "ArrayList = " + customers);
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_LIST_CUSTOMER_DETAILS, e);
		}
		return customers;
	}

	/**
	 * The cursor is returned still open over the open connection; the caller owns it and must
	 * close it. The result is null when the query throws.
	 */
	public Cursor getCartProduct() {

		Cursor c = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Debug.d("DBhelper", "Getting products from cart 3");
			String sql = "SELECT * FROM " + "mage_cart_details";
			c = db.rawQuery(sql, null);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_LIST_CUSTOMER_DETAILS, e);
		}
		return c;

	}

	public int getCartProductCount() {

		SQLiteDatabase db = null;
		Cursor c = null;
		int count = 0;
		try {
			db = getReadableDatabase();
			Debug.d("DBhelper", "Getting products from cart 3");
			String sql = "SELECT * FROM " + "mage_cart_details";
			c = db.rawQuery(sql, null);

			// Counts rows by running the full query; an empty table and a failed query both give
			// 0.
			count = c.getCount();

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_GET_CART_PRODUCT_COUNT, e);

		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return count;
	}

	public int getCartProductQuantity(int productId) {

		SQLiteDatabase db = null;
		Cursor c = null;
		int qty = 0;

		try {
			db = getReadableDatabase();
			Debug.d("DBhelper", "Getting products from cart 3");
			// productId is an int, so it goes straight into the SQL text instead of through a
			// bound argument.
			String sql = "SELECT * FROM " + "mage_cart_details" + " WHERE product_id=" + productId;
			c = db.rawQuery(sql, null);

			if (c.moveToFirst()) {
				String productIdString = c.getString(c.getColumnIndex("product_id"));
				Log.d("ProductActivityId", "Product id = " + productId);
				// Compares the stored product_id text with the int's decimal form. With productId
				// 42, a stored "42" returns that row's qty, while no row or a non-matching text
				// returns 0. Only the first matching row is read.
				if (productIdString.equals("" + productId)) {

					qty = c.getInt(c.getColumnIndex("qty"));

				}
			}

		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_GET_CART_PRODUCT_QUANTITY, e);
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return qty;
	}

	/**
	 * Sets qty on every row whose product_id matches; when no row matches, nothing changes and no
	 * row is inserted.
	 */
	public void updateProduct(String productId, String qty) {
		SQLiteDatabase db = null;

		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("qty", qty);
			Debug.d("DBhelper", "updating values in database ");
			db.update("mage_cart_details", values, "product_id=?", new String[] { productId });
			Debug.d("DBhelper", "Values Updated Successfully");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_UPDATE_PRODUCT, e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	public void removeProduct(int cartRowId, String sku) {

		SQLiteDatabase db = null;
		try {

			Debug.d("DBhelper", "Deleting values from database");
			db = getReadableDatabase();
			// whereArgs take strings, so the _id is converted before binding.
			String id = String.valueOf(cartRowId);
			// This matches the row key _id, not product_id.
			db.delete("mage_cart_details", "_id" + "=?", new String[] { id });
			Debug.d("DBhelper", "Data Against Product ID" + "\t" + cartRowId + "\t" + "Deleted Successfully");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_REMOVE_PRODUCT, e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * values must contain product_id. That key chooses the rows and is also written back unchanged
	 * with the other columns. A missing product_id makes the bound argument null, and that bind
	 * fails with an exception that the catch below reports.
	 */
	public void updateProduct(ContentValues values) {
		SQLiteDatabase db = null;

		try {
			Debug.d("DBhelper", "updating values in database ");
			db = getReadableDatabase();
			db.update("mage_cart_details", values, "product_id=?", new String[] { values.getAsString("product_id") });
			Debug.d("DBhelper", "Values Updated Successfully");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_UPDATE_PRODUCT, e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * No DISTINCT is applied; every mage_attr_sets row with this set_id is returned with its four
	 * columns. The result is null if the query throws. A null setid becomes the text "null"
	 * through String.valueOf.
	 */
	public ArrayList<ContentValues> getSetDistinctCodes(String setid) {

		ArrayList<ContentValues> setAttribute = null;

		try {
			SQLiteDatabase db = getReadableDatabase();
			Debug.d("DBhelper", "Get distinct attr_code for setID=" + setid);
			String sql = "SELECT attr_id, attr_code, attr_label, attr_type FROM " + "mage_attr_sets" + " WHERE set_id=?";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(setid) });
			setAttribute = new ArrayList<ContentValues>();
			if (c.moveToFirst()) {
				do {
					ContentValues map = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(c, map);
					setAttribute.add(map);
					Debug.d("DBhelper", "AttrCode setID=" + setid + " code=" + map.getAsString("attr_code"));
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_GET_SET_DISTINCT_CODES, e);
		}
		return setAttribute;
	}

	/**
	 * Returns an open cursor over all customer rows, which the caller must close. An exception
	 * from opening is only printed and not reported.
	 */
	public Cursor getUser() {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db.rawQuery("SELECT * FROM " + "mage_customer_details", null);
	}

	/**
	 * Returns the opt_label of the first row matching all three keys, for example set 4, code
	 * color, value 12. If nothing matches or the query fails, the result is the empty string.
	 */
	public String getAttributeValueLabel(String setId, String attrCode, String attrValue) {
		String rtnValue = "";
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			Debug.d("DBhelper", "Getting label for setID=" + setId + " code=" + attrCode + " val=" + attrValue);
			String sql = "SELECT opt_label FROM " + "mage_attr_vals" + " WHERE set_id=?"
					+ " AND attr_code=? AND opt_val=?";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(setId), String.valueOf(attrCode), String.valueOf(attrValue) });
			if (c.moveToFirst()) {
				rtnValue = c.getString(c.getColumnIndex("opt_label"));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_GET_ATTIRIBUTE_VALUE_LABEL, e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return rtnValue;
	}

	public void insertAttributeOption(ContentValues cv) {
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			// Each call adds a row; calling it twice with the same values stores two rows, and
			// getAttributeValueLabel then reads whichever comes first.
			db.insert("mage_attr_vals", null, cv);
			Debug.d("DBhelper", "Attribute Option inserted");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_INSERT_ARRIBUTE_OPTION, e);
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public void insertSetAttribute(ContentValues cv) {

		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			db.insert("mage_attr_sets", null, cv);
			Debug.d("DBhelper", "Set Attribute inserted");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_INSERT_SET_ARRIBUTE, e);
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public void insertCustomerDetails(ContentValues cv) {

		SQLiteDatabase db = null;
		try {
			// Adds a new row and does not replace one with the same cus_id; updateCustomerDetails
			// changes an existing row.
			db = this.getReadableDatabase();
			db.insert("mage_Customer_details", null, cv);
			Debug.d("DBhelper", "Customer Detail Inserted ");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_INSERT_SET_ARRIBUTE, e);

		} finally {
			if (db != null)
				db.close();
		}

	}

	public void updateCustomerDetails(ContentValues cv) {

		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			// cv must carry cus_id, which selects the rows; every column in cv is written to them.
			db.update("mage_Customer_details", cv, "cus_id=?", new String[] { cv.getAsString("cus_id") });
			Debug.d("DBhelper", "Customer Detail Inserted ");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_UPDATE_CUSTOMER_DETAILS, e);

		} finally {
			if (db != null)
				db.close();
		}

	}

	public void updateUsert(ContentValues values) {
		Debug.d("DBhelper", "updating values in database ");
		SQLiteDatabase db = null;

		try {
			db = this.getReadableDatabase();
			// With no where clause, every customer row receives these values.
			db.update("mage_customer_details", values, null, null);
			Debug.d("DBhelper", "Values Updated Successfully");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_UPDATE_USERT, e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * Empties both attribute tables but leaves the cart and customer tables as they are;
	 * deleteAllSetValues clears only mage_attr_vals.
	 */
	public void deleteAllData() {
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			db.delete("mage_attr_vals", null, null);
			db.delete("mage_attr_sets", null, null);
			Debug.d("DBhelper", "table deleted");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_DELETE_ALL_DATA, e);
		} finally {
			// Closing database connection
			if (db != null)
				db.close();
		}
	}

	/**
	 * Reads the first customer row with user_status 100 and copies its id, name, status and
	 * billing and shipping columns into cv. If no such row exists, cv holds only cus_id "-100". If
	 * an exception occurs, cv may be empty or only partly filled.
	 */
	public ContentValues login() {

		SQLiteDatabase db = null;
		Cursor c = null;
		ContentValues cv = null;

		try {
			cv = new ContentValues();
			db = this.getReadableDatabase();
			c = db.rawQuery("SELECT * FROM " + "mage_customer_details WHERE user_status = 100", null);
			if (c.moveToFirst()) {
				Debug.d("DbHelper", "coursor move to first");

				cv.put("cus_id", c.getString(c.getColumnIndex("cus_id")));
				cv.put("first_name", c.getString(c.getColumnIndex("first_name")));
				cv.put("last_name", c.getString(c.getColumnIndex("last_name")));
				cv.put("user_status", c.getInt(c.getColumnIndex("user_status")));
				cv.put("bill_city", c.getString(c.getColumnIndex("bill_city")));
				cv.put("bill_street", c.getString(c.getColumnIndex("bill_street")));
				cv.put("bill_region", c.getString(c.getColumnIndex("bill_region")));
				cv.put("bill_postcode", c.getString(c.getColumnIndex("bill_postcode")));
				cv.put("bill_telephone", c.getString(c.getColumnIndex("bill_telephone")));
				cv.put("ship_city", c.getString(c.getColumnIndex("ship_city")));
				cv.put("ship_street", c.getString(c.getColumnIndex("ship_street")));
				cv.put("ship_region", c.getString(c.getColumnIndex("ship_region")));
				cv.put("ship_postcode", c.getString(c.getColumnIndex("ship_postcode")));
				cv.put("ship_telephone", c.getString(c.getColumnIndex("ship_telephone")));

				// Saving cus_id here is what later makes isLoggedIn return true; the "no row"
				// branch leaves any earlier saved value in place.
				SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = sharedpreferences.edit();

				editor.putString("cus_id", c.getString(c.getColumnIndex("cus_id")));
				// commit writes synchronously, so a call to isLoggedIn right after login already
				// sees the new cus_id.
				editor.commit();

			} else {
				// Uses the same "-100" value that isLoggedIn treats as no customer.
				cv.put("cus_id", "-100");

			}

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_LOGIN, e);
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return cv;

	}

	/**
	 * Returns true only when MyPrefs holds a cus_id other than "-100". A missing key defaults to
	 * "-100", so the result is false before the first successful login and also after an
	 * exception.
	 */
	public static Boolean isLoggedIn(Context con) {
		Boolean loggedIn = false;
		try {
			SharedPreferences sharedpreferences = con.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

			loggedIn = !sharedpreferences.getString("cus_id", "-100").equals("-100");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.DB_HELPER_IS_LOGIN, e);
		}
		return loggedIn;

	}

}
