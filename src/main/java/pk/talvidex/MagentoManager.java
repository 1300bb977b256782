/*
 * Wraps a store's XML-RPC API for the app and keeps the local cart in step with it. create()
 * stores the endpoint, user id, key and Context in static fields and builds the single instance,
 * and getInstance() refuses to return anything before that. Most remote methods check
 * connectivity, build an XMLRPCClient, open a session with mageLogin, make their calls through the
 * mageCall helpers, turn the returned HashMaps and Object arrays into ContentValues, Product,
 * Category or SKU objects, and report through the listener's onSuccess or OnFailure. Failures are
 * sorted into a timeout code, a no-internet code or -100, and several methods also rethrow after
 * reporting. The cart methods work through DbHelper, and perpareSalesOrder turns cart and customer
 * rows into one JSON-like order string.
 */
package pk.talvidex;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.model.AttributeValue;
import com.ef.talvidex.model.Banner;
import com.ef.talvidex.model.Category;
import com.ef.talvidex.model.Product;
import com.ef.talvidex.model.ProductSKU;
import com.ef.talvidex.model.ProductSKUAttribute;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCTimeoutException;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.noties.debug.Debug;

/**
 * Each remote method blocks the calling thread until its XML-RPC calls return or fail, and Android
 * throws NetworkOnMainThreadException for network work on the main thread, so callers run these
 * methods from a background thread.
 */
public class MagentoManager {

	/**
	 * Set only by create(); it stays null until then, which is what getInstance() tests.
	 */
	private static MagentoManager instance = null;
	/**
	 * Passed to setTimeout on the clients of most remote methods; the clients built in
	 * updateCustomerDetails, updateUserPassword, perpareSalesOrder, conformOrder,
	 * getSearchedProductsList and modifiedGetProductsDetails never receive it.
	 */
	private static int timeout = 35;
	/**
	 * Endpoint string given to create(). Java keeps type names and variable names apart, so in new
	 * URL(URL) the type is java.net.URL and the argument is this field; renaming either one
	 * changes which is resolved.
	 */
	private static String URL;
	/**
	 * First credential of mageLogin's login call. Being static, a later create() replaces it for
	 * every caller, including holders of an older instance.
	 */
	private static String UID;
	/**
	 * Context used for DbHelper and the connectivity check; create() needs a non-null one, because
	 * isConnectionAvailable calls getSystemService on it before its try block.
	 */
	public static Context mContext;
	/**
	 * Second credential of mageLogin's login call, replaced by each create() like UID.
	 */
	private static String KEY;
	private static int quoteId;

	// User agent sent with every XML-RPC request
	public static String USER_AGENT_STRING = "DEVICE ID = "
			+ TalvidexConstants.DEVICE_ID + " - DEVICE MODEL = "
			+ TalvidexConstants.DEVICE_MODEL + " - DEVICE RELEASE = "
			+ TalvidexConstants.DEVICE_RELEASE + " - USER ID = "
			+ TalvidexConstants.USER_ID + MyApplication.appVersion;

	// The store's host and API URL can be set with the system properties talvidex.store.domain
	// and talvidex.store.api (e.g. a store on this machine).
	public static String BASE_MAGE_DOMAIN = System.getProperty("talvidex.store.domain", "store.example");
	public static String BASE_MAGE_API_URL = System.getProperty("talvidex.store.api", "https://" + BASE_MAGE_DOMAIN
			+ "/index.php/api/xmlrpc");

	/**
	 * Prefix for the share link built in modifiedGetProductsDetails; it uses http and only the
	 * domain, so talvidex.store.api has no effect on it.
	 */
	public static String BASE_MAGE_SHARE_URL = "http://" + BASE_MAGE_DOMAIN
			+ "/index.php/";
	public static String BASE_MAGE_IMAGE_URL = "http://" + BASE_MAGE_DOMAIN
			+ "/media/catalog/product";
	/**
	 * Like the other static URLs it is computed once at class initialisation, so a later change to
	 * BASE_MAGE_DOMAIN does not reach it.
	 */
	public static String BASE_MAGE_BANNER_IMAGE_URL = "http://"
			+ BASE_MAGE_DOMAIN + "/media/";

	/**
	 * Written by each remote method immediately before it is tested; as an instance field of the
	 * single instance it is shared by all callers.
	 */
	boolean netCheck;
	/**
	 * One exception object handed to OnFailure, with NO_INTERNET_CONNECTION, in every
	 * no-connection branch.
	 */
	Exception expection = new ConnectException("No network connection");
	ArrayList<ContentValues> CartProductAttributes = new ArrayList<ContentValues>();

	/**
	 * A fixed pool of two threads is built with each instance, so each create() also builds a new
	 * pool.
	 */
	private final ExecutorService pool;

	/**
	 * Private so that instances come only from create().
	 */
	private MagentoManager() {
		Debug.d("MagentoManager", "constructor called");
		pool = Executors.newFixedThreadPool(2);
	}

	/**
	 * Throws an unchecked RuntimeException when create() has not run yet; nothing else in this
	 * body raises an exception despite the throws Exception clause.
	 */
	public static MagentoManager getInstance() throws Exception {
		if (instance == null) {
			Debug.e("MagentoManager", "Please call create() first");
			throw new RuntimeException("Please call create() first");
		}
		Debug.d("MagentoManager", "instance returned");
		return instance;

	}

	/**
	 * Settings are assigned before the instance is built, so they are in place when any method
	 * runs. Calling it again replaces both the settings and the instance; an old instance still
	 * reads the new static settings.
	 */
	public static void create(Context c, String url, String uid, String key) {
		try {
			Debug.d("MagentoManager", "creating url=" + url + " uid=" + UID);
			URL = url;
			UID = uid;
			KEY = key;
			mContext = c;
			// If construction throws, the catch below logs through sendAcraLog and swallows the
			// error, leaving instance as it was, which is null on the first call.
			instance = new MagentoManager();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_ON_CREATE, e);
		}

	}

	/**
	 * @param mg
	 * @param versionCode
	 * @throws Exception
	 */
	public void getAllHomeItems(MegentoResponceListener mg, int versionCode)
			throws Exception {
		// Makes three calls in one session and reports each stage on its own: onSuccess gets the
		// home map, then null after categories are stored, then null again after product names are
		// stored, so listeners must read a null payload as a stage signal. If a later stage fails,
		// the earlier onSuccess calls have already run and OnFailure follows.
		netCheck = isConnectionAvailable(mContext);

		if (netCheck) {
			Boolean result = false;
			// The map given to the first onSuccess holds action, redirectUrl, message and the five
			// section keys; each section key is present even when the server leaves that section
			// out, with an empty list.
			HashMap componants = new HashMap();
			HashMap cm = new HashMap();

			ArrayList<Product> featuredProductsList = new ArrayList<Product>();
			ArrayList<Product> homeDealsProductsList = new ArrayList<Product>();
			ArrayList<Product> bestSellingProductsList = new ArrayList<Product>();
			ArrayList<Product> homeNewArrivalsProductsList = new ArrayList<Product>();

			try {
				URL urlRPC = new URL(URL);
				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				client.setTimeout(timeout);
				// Session id from the login call; every later call in this method carries it, and
				// mageLogout at the end runs only when everything before it succeeded.
				String sessId = mageLogin(client);

				// The same one-element parameter vector, holding the version code, is sent to all
				// three API methods.
				Vector v = new Vector();
				v.add(versionCode);

				cm = mageCallAsHashmap(client, sessId,
						"productlist_api.gethomeitems", v);

				System.out.println("Home Items Response = " + cm.toString());

				// Defaults used when revision_test is absent, is not a map, or holds null or the
				// literal text "null": action 100, redirectUrl and message null. For example
				// action "3" yields 3, while non-numeric text makes parseInt throw and sends the
				// whole call to the catch.
				int action = 100;
				String redirectUrl = null;
				String message = null;

				if (cm.containsKey("revision_test")) {
					if (cm.get("revision_test") != null
							&& cm.get("revision_test") instanceof HashMap) {
						HashMap revision_test = (HashMap) cm
								.get("revision_test");

						if (revision_test.get("action") != null
								&& !revision_test.get("action").toString()
										.equals("null")) {
							action = Integer.parseInt(revision_test
									.get("action").toString());
						}

						if (revision_test.get("redirect_url") != null
								&& !revision_test.get("redirect_url")
										.toString().equals("null")) {
							redirectUrl = revision_test.get("redirect_url")
									.toString();
						}

						// The key read is spelled messasge; a key spelled message in the reply
						// would be ignored.
						if (revision_test.get("messasge") != null
								&& !revision_test.get("messasge").toString()
										.equals("null")) {
							message = revision_test.get("messasge").toString();
						}
					}
				}

				componants.put("action", action);
				componants.put("redirectUrl", redirectUrl);
				componants.put("message", message);

				// A section is parsed only when it is an Object[] with at least one entry;
				// otherwise the empty list made above is stored under the same key.
				if (cm.containsKey("featured_products")) {
					if (cm.get("featured_products") != null
							&& cm.get("featured_products") instanceof Object[]) {
						Object[] arrInfo = (Object[]) cm
								.get("featured_products");

						if (arrInfo.length > 0) {
							featuredProductsList = getProductsCVArray(arrInfo);
						}
					}
				}

				componants.put("featured_products",
						featuredProductsList);

				if (cm.containsKey("home_deals")) {
					if (cm.get("home_deals") != null
							&& cm.get("home_deals") instanceof Object[]) {
						Object[] arrInfo = (Object[]) cm
								.get("home_deals");

						if (arrInfo.length > 0) {
							homeDealsProductsList = getProductsCVArray(arrInfo);
						}
					}
				}

				componants
						.put("home_deals",
								homeDealsProductsList);

				if (cm.containsKey("best_selling_products")) {
					if (cm.get("best_selling_products") != null
							&& cm.get("best_selling_products") instanceof Object[]) {
						Object[] arrInfo = (Object[]) cm
								.get("best_selling_products");

						if (arrInfo.length > 0) {
							bestSellingProductsList = getProductsCVArray(arrInfo);
						}
					}
				}

				componants
						.put("best_selling_products",
								bestSellingProductsList);

				if (cm.containsKey("home_new_arrivals")) {
					if (cm.get("home_new_arrivals") != null
							&& cm.get("home_new_arrivals") instanceof Object[]) {
						Object[] arrInfo = (Object[]) cm
								.get("home_new_arrivals");

						if (arrInfo.length > 0) {
							homeNewArrivalsProductsList = getProductsCVArray(arrInfo);
						}
					}
				}

				componants
						.put("home_new_arrivals",
								homeNewArrivalsProductsList);
				// banners
				ArrayList<Banner> banner_list = new ArrayList<Banner>();

				if (cm.containsKey("app_banner_items")) {
					if (cm.get("app_banner_items") != null
							&& cm.get("app_banner_items") instanceof Object[]) {
						Object[] arrInfo = (Object[]) cm
								.get("app_banner_items");

						if (arrInfo.length > 0) {
							// Each banner becomes a list of strings in the order of
							// Banner.getAllProperties(), with "" for a missing property, so the
							// Banner constructor receives values by position. Values are cast to
							// String, so a non-string value throws ClassCastException and ends the
							// whole method in the catch.
							ArrayList<String> allProperties = Banner
									.getAllProperties();
							ArrayList<String> propertiesData = new ArrayList<String>();
							for (int i = 0; i < arrInfo.length; i++) {
								HashMap bannerhm = (HashMap) arrInfo[i];
								Log.i("Banner Images",
										"" + bannerhm.get("image"));
								propertiesData = new ArrayList<String>();
								for (int j = 0; j < allProperties.size(); j++) {
									if (bannerhm.get(allProperties.get(j)) != null) {
										propertiesData.add((String) bannerhm
												.get(allProperties.get(j)));
									} else {
										propertiesData.add("");
									}
								}
								banner_list.add(new Banner(propertiesData));
							}
						}
					}
				}

				componants
						.put("app_banner_items",
								banner_list);

				// First report: the listener receives the home sections before categories and
				// names are fetched.
				mg.onSuccess(componants);

				// Reuses cm and the open session for the category tree.
				cm = mageCallAsHashmap(client, sessId,
						"productlist_api.getcatlist", v);
				System.out.println("Home Items Response = " + cm.toString());

				if (cm.containsKey("children")) {
					if (cm.get("children") != null
							&& cm.get("children") instanceof Object[]) {

						Object[] arrInfo = (Object[]) cm
								.get("children");

						if (arrInfo.length > 0) {
							result = true;

							// Utilities.categories is replaced only when children is a non-empty
							// array; otherwise the previous list stays in place.
							Utilities.categories = new ArrayList<Category>();

							for (int i = 0; i < arrInfo.length; i++) {
								Category c = new Category();

								HashMap cm1 = (HashMap) arrInfo[i];
								// Each child map is handed to Category.populate to fill the
								// object.
								c.populate(cm1);

								Utilities.categories.add(c);

							}
						}
					}
				}

				// Second report with a null payload, sent whether or not the categories were
				// replaced.
				mg.onSuccess(null);

				// The reply must be an Object[] whose elements are cast to String.
				Object[] arrInfo = mageCallAsObject(client, sessId,
						"productlist_api.getproductnames", v);
				System.out.println("Home Items Response = " + cm.toString());

				// Unlike the categories, the names list is replaced on every run, so a null or
				// empty reply leaves it empty.
				Utilities.productsNamesList = new ArrayList<String>();
				if (arrInfo != null) {

					if (arrInfo.length > 0) {

						for (int i = 0; i < arrInfo.length; i++) {
							Utilities.productsNamesList.add((String) arrInfo[i]);
						}
					}
				}

				// Third and last report, again with a null payload.
				mg.onSuccess(null);

				mageLogout(client, sessId);

			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_GET_ALL_HOME_ITEMS, ex);

				// Timeouts and connect failures, the latter detected through the exception's
				// cause, both map to TIME_OUT_CODE; anything else, such as a ClassCastException
				// from an unexpected reply, maps to -100.
				if (ex instanceof XMLRPCTimeoutException) {
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					mg.OnFailure(-100, ex);
				}
				// Rethrown after OnFailure, so the caller gets both the callback and the
				// exception.
				throw ex;
			}

		} else {
			// Without connectivity only OnFailure runs; nothing is thrown.
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param mg
	 * @param version_code
	 * @param device_token
	 */

	public void updateDeviceTokenOnServer(MegentoResponceListener mg,
			int version_code, String device_token) throws Exception {

		// Parameters go in the order version code, TalvidexConstants.DEVICE_ID, the literal
		// "android", then the device token.
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {

			Boolean result = false;
			HashMap componants = new HashMap();

			HashMap cm = new HashMap();

			try {
				URL urlRPC = new URL(URL);

				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				client.setTimeout(timeout);
				String sessId = mageLogin(client);

				Vector v = new Vector();
				v.add(version_code);
				v.add(TalvidexConstants.DEVICE_ID);
				v.add("android");
				v.add(device_token);

				// The reply is discarded; success means only that the call did not throw.
				mageCallAsSimple(client, sessId,
						"gcmregister_api.gcmregister", v);

				// onSuccess receives an empty HashMap.
				mg.onSuccess(componants);

				mageLogout(client, sessId);

			} catch (Exception ex) {

				ex.printStackTrace();

				// Same classification as the other methods but without sendAcraLog; the exception
				// is then rethrown.
				if (ex instanceof XMLRPCTimeoutException) {
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					mg.OnFailure(-100, ex);
				}
				throw ex;
			}

		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}

	}

	/**
	 * @param cus_id
	 * @param fname
	 * @param lname
	 * @param email
	 * @param password
	 * @param select_gender
	 * @param mg
	 *            Update customer details
	 */
	public void updateCustomerDetails(int cus_id, String fname, String lname,
			String email, String password, int select_gender,
			MegentoResponceListener mg) {
		Log.d("MegentoManagerUpdateCustomerDetails", "UserDetails ="
				+ fname + " " + lname + " " + email + " "
				+ select_gender);
		boolean result;
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			try {
				URL urlRPC = new URL(URL);

				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				String sessId = mageLogin(client);

				// customer.update takes the customer id followed by a map of fields; the password
				// goes under the password_hash key exactly as passed in, and gender as an int.
				Vector v = new Vector();

				HashMap cData = new HashMap();
				cData.put("firstname", fname);
				cData.put("lastname", lname);
				cData.put("email", email);
				cData.put("password_hash", password);
				cData.put("gender", select_gender);

				v.add(cus_id);
				v.add(cData);

				// The reply is cast to Boolean, so a reply of another type throws
				// ClassCastException and is reported as -100.
				result = (Boolean) client.call("call", sessId,
						"customer.update", v);

				Log.d("MegnatoManagerUpdateProfile", "Result = " + result);
				mg.onSuccess(result);
			} catch (Exception ex) {

				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_UPDATE_CUSTOMER_DETAILS, ex);
				ex.printStackTrace();
				// Failures are reported only through OnFailure; nothing is rethrown.
				if (ex instanceof XMLRPCTimeoutException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else if (ex.getCause() instanceof ConnectException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else
					mg.OnFailure(-100, ex);
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}

	}

	/**
	 * @param productId
	 * @param sku
	 * @throws Exception
	 *             Add Product To Cart
	 */
	public void addProduct(int productId, String sku, String skuAttributes,
			int qty, double initPrice, double discPrice, String productName,
			String productImg, String mColor, String mSize) throws Exception {
		// Works only on the local cart through DbHelper and does no connectivity check. The row
		// carries id, sku, sku_attributes, qty, both prices, name and img, and the DbHelper is
		// closed in finally even when insertProduct throws.
		DbHelper db = null;
		ContentValues cv;
		try {
			db = new DbHelper(mContext);
			cv = new ContentValues();
			cv.put("product_id", productId);
			cv.put("sku", sku);
			cv.put("sku_attributes", skuAttributes);
			cv.put("qty", qty);
			cv.put("init_price", initPrice);
			cv.put("disc_price", discPrice);
			cv.put("name", productName);
			cv.put("img", productImg);
			db.insertProduct(cv);
		} catch (Exception ex) {

			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_GET_PRODUCT_CATEGORY, ex);
			// Reported through sendAcraLog and then rethrown to the caller.
			throw ex;
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * @param cartRowId
	 * @param sku
	 * @throws Exception
	 *             Remove Product From Cart
	 */
	public void removeProduct(int cartRowId, String sku) throws Exception {
		// Removes by cart row id and sku through DbHelper.removeProduct; the helper is closed in
		// finally, and failures are logged and rethrown.
		DbHelper db = null;
		try {
			db = new DbHelper(mContext);
			db.removeProduct(cartRowId, sku);
		} catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_REMOVE_PRODUCT, ex);
			throw ex;
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * @param username
	 * @param password
	 * @param mg
	 * @throws Exception
	 *             Update user password
	 */
	public void updateUserPassword(String username, String password,
			MegentoResponceListener mg) throws Exception {
		// smsapi_api.updatepassword takes the username and then the password and must reply with
		// an Integer, whose int value goes to onSuccess.
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			try {
				URL urlRPC = new URL(URL);
				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				String sessId = mageLogin(client);

				Vector v = new Vector();
				v.add(username);
				v.add(password);

				mg.onSuccess(((Integer) client.call("call", sessId,
						"smsapi_api.updatepassword", v)).intValue());

			} catch (Exception ex) {
				// Every failure, timeouts included, is reported as -100 and not rethrown.
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_UPDATE_USER_PASSWORD, ex);
				mg.OnFailure(-100, ex);
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param productId
	 * @param sku
	 * @param qty
	 * @throws Exception
	 *             Update Product Against Cart
	 */

	public void updateProduct(int productId, String sku, int qty)
			throws Exception {
		// Hands product_id, sku and qty to DbHelper.updateProduct, which decides what row they
		// match; the helper is closed in finally and errors are rethrown.
		DbHelper db = null;
		ContentValues cv;
		try {
			db = new DbHelper(mContext);
			cv = new ContentValues();
			cv.put("product_id", productId);
			cv.put("sku", sku);
			cv.put("qty", qty);
			db.updateProduct(cv);

		} catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_UPDATE_PRODUCT, ex);
			throw ex;
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * @param client
	 * @param sessionId
	 * @param quoteId
	 * @return
	 * @throws Exception
	 *             Create Order Against Cart
	 */

	public String cartOrder(XMLRPCClient client, String sessionId, int quoteId)
			throws Exception {
		// Runs inside a session the caller opened and does not end it; conformOrder supplies
		// client and session and logs out afterwards. The cart.order reply is cast to String, and
		// failures are logged and rethrown so the caller decides how to report them.
		Debug.d("MagentoManager", "Creating Cart Order");
		try {
			Vector order = new Vector();
			order.add(quoteId);
			String Result = (String) client.call("call", sessionId,
					"cart.order", order);
			Debug.d("MagentoManagerCart", "Result Of Creating Order For Cart Is::"
					+ Result);
			return Result;

		} catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_CART_ORDER, ex);
			throw ex;
		}

	}

	/**
	 * @param paymentMethod
	 * @param couponCode
	 * @param mg
	 *             Prepare Sales Order Agaist Cart Data
	 */

	public void perpareSalesOrder(String paymentMethod, String couponCode,
			MegentoResponceListener mg) {
		// Builds one order request from the local cart and customer rows and sends it to
		// customercart_api.prepareorder; no connectivity check is made. Both lists are read and
		// the DbHelper closed before any network work, so the database is not held during the
		// calls.
		Log.d("MagentoManager", "Creating Sales Order");

		ContentValues cv;

		DbHelper db = new DbHelper(mContext);

		cv = new ContentValues();
		ArrayList<ContentValues> pListCV = db.listCartProduct();

		ArrayList<ContentValues> custListCV = db.listCustomerDetails();
		db.close();

		ArrayList<ContentValues> ordListCV = new ArrayList<ContentValues>();
		HashMap aResult = new HashMap();

		HashMap orderData = new HashMap();
		ArrayList<HashMap<String, String>> productArrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> productHashMap = new HashMap<String, String>();

		ArrayList<HashMap<String, String>> custAddressDetailList = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> billingDetailList = new ArrayList<HashMap<String, String>>();

		try {
			URL xml = new URL(URL);
			XMLRPCClient client = new XMLRPCClient(xml, USER_AGENT_STRING, 40);
			String sessId = mageLogin(client);

			Log.d("MagentoManager", "Setting Customer Details");
			String fname;
			String lname;
			String email;

			HashMap<String, String> cartSetCustomerDetails = new HashMap<String, String>();

			// Every customer row writes the same keys, so with several rows the last one's values
			// are sent, and an empty list leaves this map empty.
			for (int i = 0; i < custListCV.size(); i++) {

				cv = custListCV.get(i);

				// Keys and string values are stored already wrapped in double quotes because the
				// whole map is turned into text with toString later; key "\"firstname\"" with
				// value "\"A\"" prints as "firstname"="A".
				fname = cv.get("first_name").toString();
				lname = cv.get("last_name").toString();
				email = cv.get("email").toString();

				// cus_id must parse as an int; otherwise NumberFormatException sends the method to
				// the outer catch with -100.
				int cus_id = Integer.parseInt(cv.get("cus_id").toString());

				cartSetCustomerDetails.put("\"firstname\"", "\"" + fname + "\"");
				cartSetCustomerDetails.put("\"lastname\"", "\"" + lname + "\"");

				cartSetCustomerDetails.put("\"email\"", "\"" + email + "\"");
				// mode is fixed to guest, and website_id and store_id to 1, alongside the customer
				// id.
				cartSetCustomerDetails.put("\"mode\"", "\"guest\"");

				cartSetCustomerDetails.put("\"website_id\"", "\"1\"");
				cartSetCustomerDetails.put("\"store_id\"", "\"1\"");

				cartSetCustomerDetails.put("\"customer_id\"", "\"" + cus_id
						+ "\"");
			}

			orderData.put("\"cart_customer.set\"", cartSetCustomerDetails);

			Log.d("MagentoManager", "Setting Customer Address Details");
			String street;
			String city;
			String region;
			String postcode;
			String telephone;

			// Each customer row adds two maps to the address list, a shipping one then a billing
			// one, with the same name, street, city, region, postcode and telephone; only mode and
			// the default flags differ.
			for (int i = 0; i < custListCV.size(); i++) {
				cv = custListCV.get(i);
				fname = cv.get("first_name").toString();
				lname = cv.get("last_name").toString();

				street = cv.get("bill_street").toString();
				city = cv.get("bill_city").toString();
				// A missing bill_region becomes an empty string; the other bill_ fields are read
				// with toString and must be present.
				region = "";
				if (cv.get("bill_region") != null)
					region = cv.get("bill_region").toString();
				postcode = cv.get("bill_postcode").toString();
				telephone = cv.get("bill_telephone").toString();

				// An empty postcode is sent as none.
				if (postcode == null) {
					postcode = "none";
				} else if (postcode.equals("")) {
					postcode = "none";
				}

				HashMap cartSetCustomerAddreses = new HashMap();
				cartSetCustomerAddreses.put("\"mode\"", "\"shipping\"");
				cartSetCustomerAddreses.put("\"firstname\"", "\"" + fname + "\"");
				cartSetCustomerAddreses.put("\"lastname\"", "\"" + lname + "\"");
				cartSetCustomerAddreses.put("\"street\"", "\"" + street + "\"");
				cartSetCustomerAddreses.put("\"city\"", "\"" + city + "\"");
				cartSetCustomerAddreses.put("\"region\"", "\"" + region + "\"");
				cartSetCustomerAddreses.put("\"postcode\"", "\"" + postcode
						+ "\"");
				// country_id is the fixed value PK in both address maps.
				cartSetCustomerAddreses.put("\"country_id\"", "\"PK\"");
				cartSetCustomerAddreses.put("\"telephone\"", "\"" + telephone
						+ "\"");
				// The flags are ints, so they print without quotes: 1 and 0 here, reversed in the
				// billing map.
				cartSetCustomerAddreses.put("\"is_default_shipping\"", 1);
				cartSetCustomerAddreses.put("\"is_default_billing\"", 0);

				// Billing address
				HashMap cartSetCustomerBillAddreses = new HashMap();
				cartSetCustomerBillAddreses.put("\"mode\"", "\"billing\"");
				cartSetCustomerBillAddreses
						.put("\"firstname\"", "\"" + fname + "\"");
				cartSetCustomerBillAddreses
						.put("\"lastname\"", "\"" + lname + "\"");
				cartSetCustomerBillAddreses
						.put("\"street\"", "\"" + street + "\"");
				cartSetCustomerBillAddreses.put("\"city\"", "\"" + city + "\"");
				cartSetCustomerBillAddreses.put("\"region\"", "\"" + region
						+ "\"");
				cartSetCustomerBillAddreses.put("\"postcode\"", "\"" + postcode
						+ "\"");
				cartSetCustomerBillAddreses.put("\"country_id\"", "\"PK\"");
				cartSetCustomerBillAddreses.put("\"telephone\"", "\""
						+ telephone + "\"");
				cartSetCustomerBillAddreses.put("\"is_default_shipping\"", 0);
				cartSetCustomerBillAddreses.put("\"is_default_billing\"", 1);

				custAddressDetailList.add(cartSetCustomerAddreses);
				custAddressDetailList.add(cartSetCustomerBillAddreses);
			}

			orderData.put("\"cart_customer.setAddresses\"",
					custAddressDetailList);

			// One map per cart row, holding the quoted sku and qty as an int, so qty prints as a
			// bare number.
			for (int i = 0; i < pListCV.size(); i++) {

				cv = pListCV.get(i);
				int product_id;
				String sku;
				int qty;

				product_id = Integer.parseInt(cv.get("product_id").toString());
				sku = cv.get("sku").toString();
				qty = Integer.parseInt(cv.get("qty").toString());

				HashMap cartAddProduct = new HashMap();
				cartAddProduct.put("\"sku\"", "\"" + sku + "\"");
				cartAddProduct.put("\"qty\"", qty);

				productArrayList.add(cartAddProduct);
			}

			orderData.put("\"cart_product.add\"", productArrayList);

			HashMap<String, String> cartPaymentMethod = new HashMap<String, String>();
			// paymentMethod is placed between quotes exactly as passed.
			cartPaymentMethod.put("\"method\"", "\"" + paymentMethod + "\"");

			orderData.put("\"cart_payment.setPaymentMethod\"", cartPaymentMethod);

			// A null or empty coupon is still sent, as an empty quoted string, so the key is
			// present in every request.
			if (couponCode != null && !couponCode.equals("")) {
				orderData.put("\"cart_coupon.add\"", "\"" + couponCode + "\"");
			} else {
				orderData.put("\"cart_coupon.add\"", "\"\"");
			}

			HashMap result_map = null;
			// status stays 0 if the call or its cast fails before it is read, and that 0 is what
			// OnFailure then receives; a failure after that passes the server's status.
			int status = 0;
			try {
				// HashMap.toString prints {k=v, ...} and ArrayList.toString prints [a, b], so with
				// pre-quoted keys the swap below gives JSON-like text:
				// {"cart_payment.setPaymentMethod"={"method"="cod"}} becomes
				// {"cart_payment.setPaymentMethod":{"method":"cod"}}. Key order follows HashMap
				// iteration, not the order of the puts.
				Vector vCustomer = new Vector();
				HashMap vOrderData = new HashMap();
				// Map text turned into JSON-like text by swapping '=' for ':'
				vCustomer.add(orderData.toString().replace("=", ":"));
				// vCustomer.toString wraps its single string in brackets, so the one parameter
				// sent has the form { "json" :[{...}]}, a json key holding a one-element array.
				Vector vOrder = new Vector();
				// Wrap order data under the "json" key
				vOrder.add("{ \"json\" :" + vCustomer.toString() + "}");

				Log.i("API::\tInput is\t", vOrder.toString());
				// The reply's status must be an Integer; the listener receives the whole reply
				// map.
				result_map = mageCallAsHashmap(client, sessId,
						"customercart_api.prepareorder", vOrder);
				status = (Integer) result_map.get("status");
				Log.i("APIResponse::\tStatus is\t",
						result_map.get("status").toString());

				HashMap order_map = (HashMap) result_map.get("result");
				mg.onSuccess(result_map);
			} catch (Exception ex) {
				// This inner catch covers the order call itself so that mageLogout below still
				// runs; it does not call sendAcraLog.
				ex.printStackTrace();
				Log.e("MagentoManager", "API Error", ex);
				mg.OnFailure(status, ex);
			}

			mageLogout(client, sessId);

		} catch (Exception ex) {
			// Outer catch for URL, login and conversion errors and for a failing mageLogout, all
			// reported as -100; a logout failure after onSuccess means both callbacks run.
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_PREPARE_SALES_ORDER, ex);
			mg.OnFailure(-100, ex);
		}

	}

	/**
	 * @param quoteId
	 * @param mg
	 * @throws Exception
	 *             Conform Order After Prepare Sales Order Agaist Cart Data
	 */
	public void conformOrder(int quoteId, MegentoResponceListener mg)
			throws Exception {
		// Places the order for a prepared quote: opens a session, delegates to cartOrder and
		// passes its String reply to onSuccess.
		Log.d("MagentoManager", "Creating Sales Order");
		DbHelper db = null;
		XMLRPCClient client = null;
		String sessId = null;

		try {
			db = new DbHelper(mContext);
			URL xml = new URL(URL);
			client = new XMLRPCClient(xml, USER_AGENT_STRING, 40);
			sessId = mageLogin(client);

			String Result = cartOrder(client, sessId, quoteId);

			mg.onSuccess(Result);

		} catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_CONFORM_ORDER, ex);
			mg.OnFailure(-100, ex);
		} finally {
			// The session is ended only if login produced an id. An exception from mageLogout here
			// escapes to the caller, since the catch above has already run and the method declares
			// throws Exception.
			if (client != null && sessId != null) {
				mageLogout(client, sessId);
			}
			if (db != null)
				db.close();
		}

	}

	public void getSearchedProductsList(String search_phrase, int page,
			int page_size, MegentoResponceListener mg) throws Exception {
		ArrayList<Product> productList;
		// Sends the phrase, page and page size as given, without the defaults getProductsList
		// applies, to productlist_api.search, and converts the array with getProductsCVArray.
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			XMLRPCClient client = null;
			String sessId = null;
			Object[] pArray;
			ArrayList<Product> productsList;

			try {
				productList = new ArrayList<Product>();
				URL urlRPC = new URL(URL);
				client = new XMLRPCClient(urlRPC, USER_AGENT_STRING, 40);
				sessId = mageLogin(client);

				Vector v = new Vector();
				v.add(search_phrase);
				v.add(page);
				v.add(page_size);
				Log.d("MagentoManager", "getProductsList calling server params="
						+ v.toString());

				pArray = mageCallAsObject(client, sessId,
						"productlist_api.search", v);
				// A null reply is reported as an empty product list rather than as a failure.
				if (pArray == null) {
					mg.onSuccess(productList);
				} else {
					productsList = getProductsCVArray(pArray);
					Debug.d("MagentoManager", "getProductsList got products list size="
							+ productsList.size());
					mg.onSuccess(productsList);

					Log.d("BG", "Get Product List OnSucess");
				}

				mageLogout(client, sessId);

			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_GET_PRODUCT_LIST, ex);
				if (ex instanceof XMLRPCTimeoutException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else if (ex.getCause() instanceof ConnectException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else
					mg.OnFailure(-100, ex);
				// Rethrown after OnFailure, as in getProductsList.
				throw ex;
			}
		}

		else {
			Log.d("MagentoManager", "Inside netCheck else ");
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}

	}

	/**
	 * @param listType
	 * @param category_id
	 * @param page
	 * @param page_size
	 * @param mg
	 * @throws Exception
	 *             get list against each product category
	 */
	public void getProductsList(int listType, int category_id, int page,
			int page_size, MegentoResponceListener mg) throws Exception {
		// Parameters go as list selector, category, page, page size. For example listType 100,
		// category_id 0, page 0, page_size 0 sends [1, 1, 1, 20]; FEATURED_PRODUCTS_CODE with
		// category 7, page 2 and size 10 sends [3, 7, 2, 10].
		ArrayList<Product> productList;
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			XMLRPCClient client = null;
			String sessId = null;
			Object[] pArray;
			ArrayList<Product> productsList;

			try {
				Log.d("BG", "Get Product List calling");
				productList = new ArrayList<Product>();
				URL urlRPC = new URL(URL);
				client = new XMLRPCClient(urlRPC, USER_AGENT_STRING, 40);
				client.setTimeout(timeout);
				sessId = mageLogin(client);
				Debug.d("MagentoManager", "getProductsList URL=" + URL);

				Vector v = new Vector();

				// list selector sent to the server, followed by the category id
				if (listType == 100) {
					// For listType 100 a category id of 0 is sent as 1.
					v.add(1);
					if (category_id == 0) {
						v.add(1);
					} else {
						v.add(category_id);
					}

				} else if (listType == TalvidexConstants.NEW_ARRIVAL_PRODUCTS_CODE) {

					v.add(2);
					v.add(category_id);

				} else if (listType == TalvidexConstants.FEATURED_PRODUCTS_CODE) {
					v.add(3);
					v.add(category_id);

				} else if (listType == TalvidexConstants.BEST_SELLS_PRODUCTS_CODE) {
					v.add(4);
					v.add(category_id);

				} else if (listType == TalvidexConstants.HOME_DEALS_PRODUCTS_CODE) {
					v.add(5);
					v.add(category_id);

				}

				// If listType matches none of the branches above, no selector or category is added
				// and only page and size are sent. A page below 1 becomes 1 and a page size below
				// 1 becomes 20.
				if (page <= 0)
					v.add(1);
				else
					v.add(page);

				if (page_size <= 0)
					v.add(20);
				else
					v.add(page_size);

				pArray = mageCallAsObject(client, sessId,
						"productlist_api.getproductslist", v);
				// A null reply is reported as an empty list.
				if (pArray == null) {
					mg.onSuccess(productList);
				} else {
					Debug.d("MagentoManager", "getProductsList got arra.len="
							+ pArray.length);
					productsList = getProductsCVArray(pArray);
					Debug.d("MagentoManager", "getProductsList got products list size="
							+ productsList.size());
					mg.onSuccess(productsList);
					Log.d("BG", "Get Product List OnSucess");
				}

				mageLogout(client, sessId);

			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_GET_PRODUCT_LIST, ex);
				if (ex instanceof XMLRPCTimeoutException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else if (ex.getCause() instanceof ConnectException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else
					mg.OnFailure(-100, ex);
				throw ex;
			}
		}

		else {
			Log.d("MagentoManager", "Inside netCheck else ");
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}

	}

	/**
	 * @param cus_id
	 * @param mg
	 * @throws Exception
	 *             list of sales orders of a customer
	 */
	public void salesOrderList(int cus_id, MegentoResponceListener mg)
			throws Exception {
		Debug.d("MagentoManager", "Getting Sles Order List Against QuoteId::"
				+ quoteId);
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			try {
				ArrayList<ContentValues> orderlist = new ArrayList<ContentValues>();
				URL urlRPC = new URL(URL);
				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				client.setTimeout(timeout);
				String sessId = mageLogin(client);

				Vector list = new Vector();
				HashMap orderList = new HashMap();
				// sales_order.list takes one filter map, here on customer_id.
				orderList.put("customer_id", cus_id);
				list.add(orderList);

				Object[] arrInfo = mageCallAsObject(client, sessId,
						"sales_order.list", list);

				// A null reply throws NullPointerException here and is reported as -100; an empty
				// array gives an empty list.
				for (int i = 0; i < arrInfo.length; i++) {
					ContentValues order = new ContentValues();
					HashMap hm = (HashMap) arrInfo[i];
					// These fields are read with toString and must be non-null: increment_id,
					// created_at stored as date, customer_id, grand_total stored as price,
					// subtotal, status, shipping_name and both customer names.
					order.put("increment_id", hm.get("increment_id").toString());
					order.put("date", hm.get("created_at").toString());
					order.put("customer_id", hm.get("customer_id").toString());
					order.put("price", hm.get("grand_total").toString());
					order.put("subtotal", hm.get("subtotal").toString());
					order.put("status", hm.get("status").toString());
					// newstatus and statuscolor default to empty strings.
					if (hm.get("newstatus") != null) {
						order.put("newstatus", hm.get("newstatus").toString());
					} else {
						order.put("newstatus", "");
					}
					if (hm.get("statuscolor") != null) {
						order.put("statuscolor", hm.get("statuscolor")
								.toString());
					} else {
						order.put("statuscolor", "");
					}
					order.put("shipping_name", hm.get("shipping_name")
							.toString());
					order.put("customer_firstname",
							hm.get("customer_firstname").toString());
					order.put("customer_lastname", hm.get("customer_lastname")
							.toString());
					// shipping_amount is added only when present, so readers must allow the key to
					// be missing.
					if (hm.get("shipping_amount") != null) {
						order.put("shipping_amount", hm.get("shipping_amount")
								.toString());
					}
					// discount_amount is copied only together with coupon_code and must then be
					// non-null.
					if (hm.get("coupon_code") != null) {
						order.put("coupon_code", hm.get("coupon_code")
								.toString());
						order.put("discount_amount", hm.get("discount_amount")
								.toString());
					}
					orderlist.add(order);
				}

				mg.onSuccess(orderlist);

				mageLogout(client, sessId);

			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_SALES_ORDER_LIST, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error getting product category", ex);
					mg.OnFailure(-100, ex);
				}
				// Rethrown after OnFailure.
				throw ex;
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param incId
	 * @param mg
	 * @throws Exception
	 *             details of a sales order by increment id
	 */
	public void salesOrderInfo(String incId, MegentoResponceListener mg)
			throws Exception {
		Debug.d("MagentoManager", "Getting Sales Order Info Against IncrementId::"
				+ incId);
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			try {
				// Flattens the sales_order.info reply into one ContentValues of strings, taking
				// name, street, city and telephone from the nested shipping_address map.
				ContentValues cv = new ContentValues();
				URL urlRPC = new URL(URL);
				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				client.setTimeout(timeout);
				String sessId = mageLogin(client);

				Vector list = new Vector();
				list.add(incId);

				HashMap hm = mageCallAsHashmap(client, sessId,
						"sales_order.info", list);

				cv.put("customer_id", hm.get("customer_id").toString());
				cv.put("status", hm.get("status").toString());
				// track_id is stored only when present and non-null.
				if (hm.containsKey("track_id") && hm.get("track_id") != null) {
					cv.put("track_id", hm.get("track_id").toString());
				}
				cv.put("created_at", hm.get("created_at").toString());
				// shipping_amount is written twice: String.valueOf gives "null" for a missing
				// value, then the branch below overwrites it with the value or "0.00", so a reply
				// without shipping_amount ends as "0.00".
				cv.put("shipping_amount", String.valueOf(hm.get("shipping_amount")));
				cv.put("grand_total", hm.get("grand_total").toString());
				cv.put("subtotal", hm.get("subtotal").toString());
				cv.put("total_qty_ordered", hm.get("total_qty_ordered")
						.toString());
				cv.put("shipping_method", hm.get("shipping_method").toString());
				cv.put("customer_firstname", hm.get("customer_firstname")
						.toString());
				if (hm.get("shipping_amount") != null) {
					cv.put("shipping_amount", hm.get("shipping_amount")
							.toString());
				} else {
					cv.put("shipping_amount", "0.00");
				}
				if (hm.get("customer_email") != null) {
					cv.put("customer_email", hm.get("customer_email")
							.toString());
				} else {
					cv.put("customer_email", "");
				}
				if (hm.get("newstatus") != null) {
					cv.put("newstatus", hm.get("newstatus").toString());
				} else {
					cv.put("newstatus", "");
				}
				if (hm.get("statuscolor") != null) {
					cv.put("statuscolor", hm.get("statuscolor").toString());
				} else {
					cv.put("statuscolor", "");
				}
				cv.put("order_id", hm.get("order_id").toString());
				if (hm.get("coupon_code") != null) {
					cv.put("coupon_code", hm.get("coupon_code").toString());
				} else {
					cv.put("coupon_code", "");
				}
				cv.put("base_discount_amount", hm.get("base_discount_amount")
						.toString());
				cv.put("discount_amount", hm.get("discount_amount").toString());

				// shipping_address must be a map; if it is absent the NullPointerException is
				// reported as -100.
				HashMap ship_addr = (HashMap) hm.get("shipping_address");
				cv.put("firstname", ship_addr.get("firstname").toString());
				cv.put("lastname", ship_addr.get("lastname").toString());
				cv.put("street", ship_addr.get("street").toString());
				cv.put("city", ship_addr.get("city").toString());
				if (ship_addr.get("telephone") != null) {
					cv.put("telephone", ship_addr.get("telephone").toString());
				} else {
					cv.put("telephone", "");
				}

				mg.onSuccess(cv);

				mageLogout(client, sessId);

			} catch (Exception ex) {
				// Failures are reported but not rethrown.
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_SALES_ORDER_INFO, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error getting product category", ex);
					mg.OnFailure(-100, ex);
				}
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param incId
	 * @param mg
	 * @throws Exception
	 *             items of a sales order by increment id
	 */
	public void salesItemsInfo(String incId, MegentoResponceListener mg)
			throws Exception {
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			try {
				ArrayList<ContentValues> it_info = new ArrayList<ContentValues>();
				URL urlRPC = new URL(URL);
				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);
				client.setTimeout(timeout);
				String sessId = mageLogin(client);

				Vector list = new Vector();
				list.add(incId);

				HashMap hm = mageCallAsHashmap(client, sessId,
						"sales_order.info", list);
				// items must be an Object[] of maps; each becomes one ContentValues.
				Object[] itemInfo = (Object[]) hm.get("items");

				for (int i = 0; i < itemInfo.length; i++) {
					HashMap items_info = (HashMap) itemInfo[i];
					ContentValues infoMap = new ContentValues();
					infoMap.put("item_id", items_info.get("item_id").toString());
					infoMap.put("product_id", items_info.get("product_id")
							.toString());

					int pid = Integer.parseInt(items_info.get("product_id")
							.toString());
					// getProductImages opens and ends its own session for each item, so an order
					// with n items makes n extra logins.
					ArrayList<ContentValues> images = getProductImages(pid);
					// Each image overwrites img_url, so the last image in the list is kept; with
					// no images the key is absent.
					for (int j = 0; j < images.size(); j++) {
						ContentValues cont = images.get(j);
						infoMap.put("img_url", cont.getAsString("img_url"));
						Debug.d("MagentoManagerS", "image url for product id=\t"
								+ items_info.get("product_id").toString()
								+ "\tis= " + cont.getAsString("img_url"));
					}

					infoMap.put("product_type", items_info.get("product_type")
							.toString());
					if (items_info.containsKey("track_id")
							&& items_info.get("track_id") != null) {
						infoMap.put("track_id", items_info.get("track_id")
								.toString());
					} else {
						// A missing track_id is stored as N/A.
						infoMap.put("track_id", "N/A");
					}
					infoMap.put("sku", items_info.get("sku").toString());
					infoMap.put("name", items_info.get("name").toString());
					infoMap.put("original_price",
							items_info.get("original_price").toString());
					infoMap.put("price", items_info.get("price").toString());
					infoMap.put("qty_ordered", items_info.get("qty_ordered")
							.toString());
					infoMap.put("tax_amount", items_info.get("tax_amount")
							.toString());
					infoMap.put("tax_percent", items_info.get("tax_percent")
							.toString());
					infoMap.put("discount_amount",
							items_info.get("discount_amount").toString());
					infoMap.put("row_total", items_info.get("row_total")
							.toString());
					it_info.add(infoMap);
				}

				mg.onSuccess(it_info);

				mageLogout(client, sessId);

			} catch (Exception ex) {
				// A rethrow from getProductImages also lands here and ends the whole loop; nothing
				// is rethrown.
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_SALES_ITEM_INFO, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error getting product category", ex);
					mg.OnFailure(-100, ex);
				}
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param productId
	 * @return list of product images
	 * @throws Exception
	 */

	public ArrayList<ContentValues> getProductImages(int productId)
			throws Exception {
		// Returns the position and url strings of each media entry in reply order. No listener is
		// involved: errors are logged and rethrown to the caller.
		ArrayList<ContentValues> productImages = new ArrayList<ContentValues>();
		try {
			URL urlRPC = new URL(URL);
			XMLRPCClient client = new XMLRPCClient(urlRPC, USER_AGENT_STRING,
					40);
			client.setTimeout(timeout);

			String sessId = mageLogin(client);

			Vector v = new Vector();
			v.add(productId);
			v.add("1");

			Object[] obj = mageCallAsObject(client, sessId,
					"catalog_product_attribute_media.list", v);

			// A null reply or a missing position or url throws and is rethrown.
			for (int i = 0; i < obj.length; i++) {
				ContentValues cv = new ContentValues();
				HashMap cm = (HashMap) obj[i];
				cv.put("position", cm.get("position").toString());
				cv.put("img_url", cm.get("url").toString());
				productImages.add(cv);
			}

			mageLogout(client, sessId);
		} catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_GET_PRODUCT_IMAGES, ex);
			if (ex instanceof XMLRPCTimeoutException) {
				Debug.d("exception log", "Timeout Exception" + ex.getMessage());

			} else if (ex.getCause() instanceof ConnectException) {
				Debug.d("exception log",
						"Failed To Connect To Internet" + ex.getMessage());
			} else {
				Debug.d("exception log", "Exception" + ex.getMessage());
				Debug.e("MagentoManagerLogin", "Error getting product category", ex);
			}
			throw ex;
		}
		return productImages;
	}

	/**
	 * @param product
	 *            id agaist which details we want to fetch
	 * @param mg
	 *            interface class to pass response back to activity / fragment
	 * @throws Exception
	 *             fetch all details of against product id like skus list,
	 *             attributes, values, different images, colors , sizes and other
	 *             fields like name, brand and other information Modified
	 *             Function
	 */

	public void modifiedGetProductsDetails(int pId, MegentoResponceListener mg)
			throws Exception {

		// Builds one details map from productlist_api.getproductdetail with keys main, images,
		// attributes, categories, skuAttributes, defSkuAttr and skus, then passes it to onSuccess.
		netCheck = isConnectionAvailable(mContext);

		if (netCheck) {
			HashMap productDetails = new HashMap();
			HashMap cm = new HashMap();

			ContentValues mainCV = new ContentValues();
			ArrayList<ContentValues> imagesResult = new ArrayList<ContentValues>();
			ArrayList<ContentValues> attrResult = new ArrayList<ContentValues>();
			ArrayList<ContentValues> categoryResult = new ArrayList<ContentValues>();

			ArrayList<ProductSKUAttribute> skuAttributes = new ArrayList<ProductSKUAttribute>();
			ProductSKU defaultSku = new ProductSKU();
			ArrayList<ProductSKU> skus = new ArrayList<ProductSKU>();

			try {
				URL urlRPC = new URL(URL);

				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);

				String sessId = mageLogin(client);

				Vector v = new Vector();
				v.add(pId);

				cm = mageCallAsHashmap(client, sessId,
						"productlist_api.getproductdetail", v);

				if (cm.containsKey("name")) {
					if (cm.get("name") != null) {
						mainCV.put("name", cm.get("name")
								.toString());
					}
				}

				if (cm.containsKey("brand")) {
					if (cm.get("brand") != null) {
						mainCV.put("brand",
								cm.get("brand")
										.toString());
					}
				}

				// is_new, is_special and refund_policy are checked only for the key, so a key
				// present with a null value throws NullPointerException.
				if (cm.containsKey("is_new")) {
					mainCV.put("is_new", cm.get("is_new")
							.toString());
				}

				if (cm.containsKey("is_special")) {
					mainCV.put("is_special",
							cm.get("is_special")
									.toString());
				}

				if (cm.containsKey("refund_policy")) {
					mainCV.put("refund_policy", cm
							.get("refund_policy")
							.toString());
				}

				if (cm.containsKey("sku")) {
					if (cm.get("sku") != null) {
						mainCV.put("sku",
								cm.get("sku").toString());
					}
				}

				if (cm.containsKey("talvidex_price")) {
					if (cm.get("talvidex_price") != null) {
						mainCV.put(
								"list_price",
								cm.get("talvidex_price")
										.toString());
					}
				}

				// name is stored a second time under vender_name.
				if (cm.containsKey("name")) {
					if (cm.get("name") != null) {
						mainCV.put(
								"vender_name",
								cm.get("name")
										.toString());
					}
				}

				// short_disc defaults to an empty string, but long_disc to a single space.
				if (cm.containsKey("short_description")
						&& cm.get("short_description") != null) {
					mainCV.put(
							"short_disc",
							cm.get("short_description")
									.toString());
				} else {
					mainCV.put("short_disc", "");
				}

				if (cm.containsKey("description")
						&& cm.get("description") != null) {
					mainCV.put("long_disc", cm
							.get("description")
							.toString());
				} else {
					mainCV.put("long_disc", " ");
				}

				// url_key handling: shoe.html is kept, shoe-html has html replaced to give
				// shoe-.html, shoe becomes shoe.html, and a missing key gives .html. replaceAll
				// changes every html in the key, not only the last. The result is then prefixed
				// with BASE_MAGE_SHARE_URL.
				String url_path = "";

				if (cm.get("url_key") != null) {
					Log.d("Magento Manager",
							"URL Key is\t" + cm.get("url_key"));
					url_path = cm.get("url_key").toString();
				}
				if (url_path.endsWith(".html")) {
					Log.d("Magento Manager",
							"url key has .html in the end\t"
									+ cm.get("url_key"));

				} else if (url_path.endsWith("html")) {
					Log.d("Magento Manager",
							"url key ends with simple html in the end\t"
									+ cm.get("url_key"));
					url_path = url_path.replaceAll("html", ".html");
					Log.d("Magento Manager", "replaced html tag is\t" + url_path);

				} else {
					Log.d("Magento Manager",
							"url key does not contain .html in the end\t"
									+ cm.get("url_key"));

					url_path = url_path.concat(".html");

				}

				url_path = BASE_MAGE_SHARE_URL + url_path;

				Log.d("Magento Manager", "final url key is\t" + url_path);

				mainCV.put("url_path", url_path);

				// Without special_price both disc_price and special_price are the integer 0;
				// otherwise both hold the reply's text.
				if (cm.get("special_price") != null) {
					mainCV.put(
							"disc_price",
							cm.get("special_price")
									.toString());

					mainCV.put(
							"special_price",
							cm.get("special_price")
									.toString());
				} else {
					mainCV.put("disc_price", 0);
					mainCV.put("special_price", 0);
				}

				// in_stock is 100 only when stock_qty parses above 0; a missing, zero or negative
				// quantity gives -100, so "0.0000" gives -100 and "2" gives 100.
				int in_Stock = -100;

				if (cm.get("stock_qty") != null) {
					double stock_quantity = Double.parseDouble(cm
							.get("stock_qty").toString());
					if (stock_quantity > 0) {
						in_Stock = 100;
					}
				}

				mainCV.put("in_stock", in_Stock);

				// add_attr is read only when it is a map; each key becomes a name/value pair, with
				// the value cast to String.
				if (cm.get("add_attr") instanceof HashMap) {

					HashMap attrlist = (HashMap) cm.get("add_attr");

					Iterator<String> iter = attrlist.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = (String) attrlist.get(key);

						ContentValues attrContent = new ContentValues();
						attrContent.put("name", key);
						attrContent.put("value", value);
						attrResult.add(attrContent);
					}
				}

				// media_gallery with an images array and a categories array must be present;
				// otherwise the NullPointerException is reported as -100 and rethrown.
				HashMap mgallery = (HashMap) cm
						.get("media_gallery");
				Object[] mGalleryImages = (Object[]) mgallery
						.get("images");

				for (int i = 0; i < mGalleryImages.length; i++) {
					ContentValues images = new ContentValues();
					HashMap resultImage = (HashMap) mGalleryImages[i];

					// Each gallery file path is appended directly to BASE_MAGE_IMAGE_URL.
					String url = BASE_MAGE_IMAGE_URL
							+ resultImage.get("file").toString();

					images.put("img_url", url);
					imagesResult.add(images);
				}

				Object[] categorylist = (Object[]) cm
						.get("categories");

				for (int i = 0; i < categorylist.length; i++) {

					Log.d("MegentoManager", "Getting categories");

					HashMap categoryMap = (HashMap) categorylist[i];
					ContentValues catContent = new ContentValues();

					// A missing category id or name is stored as an empty string.
					if (categoryMap.get("id") != null) {
						catContent.put("id", categoryMap.get("id").toString());
					} else {
						catContent.put("id", "");
					}

					if (categoryMap.get("name") != null) {
						catContent.put("name",
								categoryMap.get("name").toString());
					} else {
						catContent.put("name", "");
					}

					categoryResult.add(catContent);
				}

				HashMap skuAttr = (HashMap) cm
						.get("sku_attributes");
				Object[] attributes = (Object[]) skuAttr
						.get("attributes");

				// Options are parsed only when attributes is non-empty; otherwise defSkuAttr stays
				// the blank ProductSKU made above, skus stays empty, and defaults and skus in the
				// reply are not read.
				if (attributes.length > 0) {

					for (int i = 0; i < attributes.length; i++) {
						HashMap attrs = (HashMap) attributes[i];
						ProductSKUAttribute productSKUAttribute = new ProductSKUAttribute();
						productSKUAttribute.setAttrId(attrs.get("attr_id")
								.toString());
						productSKUAttribute.setAttrLabel(attrs
								.get("attr_label").toString());

						Object[] values = (Object[]) attrs.get("values");
						ArrayList<AttributeValue> attributeValues = new ArrayList<AttributeValue>();

						// Option values in the attribute lists pair an id with a label.
						for (int j = 0; j < values.length; j++) {
							HashMap vals = (HashMap) values[j];
							String id = vals.get("id").toString();
							String value = vals.get("label").toString();
							AttributeValue attributeValue = new AttributeValue(
									id, value);
							attributeValues.add(attributeValue);
						}

						productSKUAttribute.setAttributeValues(attributeValues);
						skuAttributes.add(productSKUAttribute);
					}

					HashMap defSku = (HashMap) skuAttr
							.get("defaults");
					String productId = defSku.get("product_id").toString();
					String sku = defSku.get("sku").toString();
					String isInStock = defSku.get("is_in_stock").toString();
					String quantity = defSku.get("qty").toString();
					String selectedSKU = defSku.get("selected_sku").toString();

					defaultSku.setProductId(productId);
					defaultSku.setSku(sku);
					defaultSku.setIsInStock(isInStock);
					defaultSku.setQuantity(quantity);
					defaultSku.setSelectedSKU(selectedSKU);

					Object[] values = (Object[]) defSku.get("values");
					ArrayList<AttributeValue> attributeValues = new ArrayList<AttributeValue>();

					// In defaults, and below in each sku, values pair attr_id with value_id rather
					// than id with label as in the attribute lists.
					for (int j = 0; j < values.length; j++) {
						HashMap vals = (HashMap) values[j];
						String id = vals.get("attr_id").toString();
						String value = vals.get("value_id").toString();
						AttributeValue attributeValue = new AttributeValue(id,
								value);
						attributeValues.add(attributeValue);
					}

					defaultSku.setAttributeValues(attributeValues);

					Log.d("MegentoManager1", "Getting SKU attributes for product id="
							+ pId);

					Object[] skusVal = (Object[]) skuAttr
							.get("skus");

					for (int i = 0; i < skusVal.length; i++) {
						HashMap attrs = (HashMap) skusVal[i];
						ProductSKU productSKU = new ProductSKU();
						productId = attrs.get("product_id").toString();
						sku = attrs.get("sku").toString();
						isInStock = attrs.get("is_in_stock").toString();
						quantity = attrs.get("qty").toString();
						selectedSKU = attrs.get("selected_sku").toString();

						productSKU.setProductId(productId);
						productSKU.setSku(sku);
						productSKU.setIsInStock(isInStock);
						productSKU.setQuantity(quantity);
						productSKU.setSelectedSKU(selectedSKU);

						Object[] values1 = (Object[]) attrs.get("values");
						ArrayList<AttributeValue> attributeValues1 = new ArrayList<AttributeValue>();

						for (int j = 0; j < values1.length; j++) {
							HashMap vals = (HashMap) values1[j];
							String id = vals.get("attr_id").toString();
							String value = vals.get("value_id").toString();
							AttributeValue attributeValue = new AttributeValue(
									id, value);
							attributeValues1.add(attributeValue);
						}

						productSKU.setAttributeValues(attributeValues1);
						skus.add(productSKU);
					}
				}

				productDetails.put("main", mainCV);
				productDetails.put("images", imagesResult);
				productDetails.put("attributes", attrResult);
				productDetails.put("categories", categoryResult);
				productDetails.put("skuAttributes", skuAttributes);
				productDetails.put("defSkuAttr", defaultSku);
				productDetails.put("skus", skus);

				// onSuccess runs before mageLogout, so a logout failure also triggers OnFailure
				// and a rethrow.
				mg.onSuccess(productDetails);

				mageLogout(client, sessId);
			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_MODIFIED_GET_PRODUCT_DETAILS, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error getting product category", ex);
					mg.OnFailure(-100, ex);
				}

				throw ex;
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}

	}

	/**
	 * @param phoneNumber
	 * @param pass
	 * @param mg
	 *            interface class to pass response back to activity / fragment
	 * @throws Exception
	 *             login to account if you enter valid phone and password
	 */
	public void customerLogIn(String phoneNumber, String pass,
			MegentoResponceListener mg) throws Exception {

		netCheck = isConnectionAvailable(mContext);

		if (netCheck) {
			HashMap hmp = null;

			try {
				hmp = new HashMap();
				URL urlRPC = new URL(URL);
				XMLRPCClient client = new XMLRPCClient(urlRPC,
						USER_AGENT_STRING, 40);

				client.setTimeout(timeout);
				String sessId = mageLogin(client);

				Vector v = new Vector();
				v.add(phoneNumber);
				v.add(pass);

				// Takes phone number and password; reply fields are copied under the same names
				// perpareSalesOrder reads from DbHelper rows, such as cus_id, first_name and
				// bill_street.
				HashMap map = mageCallAsHashmap(client, sessId,
						"customerloginapi_api.login", v);

				hmp.put("cus_id", map.get("customer_id"));
				hmp.put("msisdn", phoneNumber);
				hmp.put("first_name", map.get("firstname"));
				hmp.put("last_name", map.get("lastname"));
				hmp.put("gender", map.get("gender"));
				hmp.put("email", map.get("email"));
				hmp.put("user_status", map.get("status"));
				// Address fields start as empty strings so the map has the same keys whatever
				// shape addresses has.
				hmp.put("bill_city", "");
				hmp.put("bill_street", "");
				hmp.put("bill_region", "");
				hmp.put("bill_postcode", "");
				hmp.put("bill_telephone", "");
				hmp.put("ship_city", "");
				hmp.put("ship_street", "");
				hmp.put("ship_region", "");
				hmp.put("ship_postcode", "");
				hmp.put("ship_telephone", "");

				// addresses arriving as an array, for example an empty one, sets status "-300" and
				// keeps the empty address fields; otherwise it must be a map with billing and
				// shipping maps and status becomes "100". Both statuses are strings.
				if (map.get("addresses") instanceof Object[]) {
					hmp.put("status", "-300");
				} else {
					HashMap addresses = (HashMap) map.get("addresses");

					HashMap billingAddress = (HashMap) addresses.get("billing");

					hmp.put("bill_city", billingAddress.get("city"));
					hmp.put("bill_street", billingAddress.get("street"));
					hmp.put("bill_region", billingAddress.get("region"));
					hmp.put("bill_postcode", billingAddress.get("postcode"));
					hmp.put("bill_telephone", billingAddress.get("telephone"));

					HashMap shippingAddress = (HashMap) addresses
							.get("shipping");

					hmp.put("ship_city", shippingAddress.get("city"));
					hmp.put("ship_street", shippingAddress.get("street"));
					hmp.put("ship_region", shippingAddress.get("region"));
					hmp.put("ship_postcode", shippingAddress.get("postcode"));
					hmp.put("ship_telephone", shippingAddress.get("telephone"));

					Debug.d("MagentoManagerLogin", "shipping city is::\t"
							+ shippingAddress.get("city") + "\tstreet is "
							+ shippingAddress.get("street") + "\tregion is::\t"
							+ shippingAddress.get("region"));

					hmp.put("status", "100");

				}

				mg.onSuccess(hmp);

			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_CUSTOMER_LOGIN, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error in customer login", ex);
					mg.OnFailure(-100, ex);
					hmp.put("status", "-300");
				}
				// Rethrown in every branch after OnFailure.
				throw ex;
			}

		} else {

			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param phoneNumber
	 * @param mg
	 *            interface class to pass response back to activity / fragment
	 * @throws Exception
	 *             Send registration code
	 */
	public void sendRegisterationCode(String phoneNumber,
			MegentoResponceListener mg) throws Exception {
		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			XMLRPCClient client;
			String sessId;

			try {
				URL urlRPC = new URL(URL);
				client = new XMLRPCClient(urlRPC, USER_AGENT_STRING, 40);

				client.setTimeout(timeout);
				sessId = mageLogin(client);

				Vector v = new Vector();
				v.add(phoneNumber);
				// The inner catch rethrows unchanged, so sendsms errors take the same path as any
				// other.
				try {
					client.call("call", sessId, "smsapi_api.sendsms", v);

				} catch (Exception ex) {
					throw ex;
				}

				// The sendsms reply is ignored; the listener receives the phone number under
				// cus_id and a fixed vCode string.
				HashMap<String, String> hmp = new HashMap<String, String>();
				hmp.put("cus_id", phoneNumber);
				hmp.put("vCode", "123456");
				mg.onSuccess(hmp);

			} catch (MalformedURLException ex) {
				// A MalformedURLException from parsing URL is reported through onSuccess with the
				// same map instead of through OnFailure.
				ex.printStackTrace();
				HashMap<String, String> hmp = new HashMap<String, String>();
				hmp.put("cus_id", phoneNumber);
				hmp.put("vCode", "123456");
				mg.onSuccess(hmp);
			} catch (Exception ex) {
				// Other failures are reported but not rethrown.
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_SEND_REGISTRATION_CODE, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error getting product category", ex);
					mg.OnFailure(-100, ex);
				}
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}

	}

	public void verifyRegisterationCode(String phoneNumber, String code,
			MegentoResponceListener mg) throws Exception {

		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			XMLRPCClient client = null;
			String sessId = null;

			try {
				URL urlRPC = new URL(URL);

				client = new XMLRPCClient(urlRPC, USER_AGENT_STRING, 40);

				client.setTimeout(timeout);

				sessId = mageLogin(client);

				// smsapi_api.verifysms takes phone number then code; the reply must be an Integer,
				// whose int value goes to onSuccess.
				Vector v = new Vector();
				v.add(phoneNumber);
				v.add(code);

				Object result = client.call("call", sessId,
						"smsapi_api.verifysms", v);

				mg.onSuccess(((Integer) result).intValue());

			} catch (Exception ex) {
				// Failures are reported but not rethrown.
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_VERIFY_REGISTRATION_CODE, ex);
				if (ex instanceof XMLRPCTimeoutException) {
					Debug.d("exception log", "Timeout Exception" + ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else if (ex.getCause() instanceof ConnectException) {
					Debug.d("exception log", "Failed To Connect To Internet"
							+ ex.getMessage());
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				} else {
					Debug.d("exception log", "Exception" + ex.getMessage());
					Debug.e("MagentoManagerLogin", "Error getting product category", ex);
					mg.OnFailure(-100, ex);
				}
			}

		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param emailAddress
	 * @param fName
	 * @param lName
	 * @param pass
	 * @param username
	 * @param gender
	 * @param groupId
	 * @param mg
	 *            interface class to pass response back to activity / fragment
	 * @throws Exception
	 *             Register User
	 */
	public void createCustomer(String emailAddress, String fName,
			String lName, String pass, String username, String gender,
			String groupId, MegentoResponceListener mg) throws Exception {

		netCheck = isConnectionAvailable(mContext);
		if (netCheck) {
			XMLRPCClient client;
			String sessId;
			boolean Result;
			try {
				URL urlRPC = new URL(URL);

				client = new XMLRPCClient(urlRPC, USER_AGENT_STRING, 40);

				client.setTimeout(timeout);

				sessId = mageLogin(client);

				Vector v = new Vector();
				// website_id and store_id go as int 1, while group_id and gender go as the strings
				// passed in. The reply is cast to Boolean for onSuccess.
				HashMap hm = new HashMap();
				hm.put("email", emailAddress);
				hm.put("firstname", fName);
				hm.put("lastname", lName);
				hm.put("password", pass);
				hm.put("website_id", 1);
				hm.put("store_id", 1);
				hm.put("group_id", groupId);
				hm.put("username", username);
				hm.put("gender", gender);
				v.add(hm);

				Result = (Boolean) client.call("call", sessId,
						"customerloginapi_api.create", v);
				Debug.d("MegentoManager", " Create Customer =" + Result);
				mg.onSuccess(Result);

			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.MEGENTO_MANAGER_CREATE_CUSTOMER, ex);
				if (ex instanceof XMLRPCTimeoutException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else if (ex.getCause() instanceof ConnectException)
					mg.OnFailure(TalvidexConstants.TIME_OUT_CODE, ex);
				else
					mg.OnFailure(-100, ex);
			}
		} else {
			mg.OnFailure(TalvidexConstants.NO_INTERNET_CONNECTION, expection);
		}
	}

	/**
	 * @param pArray
	 *            array of products cv
	 * @return list of products with full details
	 */
	private ArrayList<Product> getProductsCVArray(Object[] pArray) {
		// Converts each reply map to a Product in array order. Nothing is caught here, so a
		// malformed entry throws into the calling method's catch.
		ArrayList<Product> productList = new ArrayList<Product>();
		String productId = null;
		String brandName = null;
		String name = null;
		String sku = null;
		String initPrice = null;
		String imgUrl = null;

		double specialPrice = 0;
		double talvidexPrice=0;

		String count = null;

		boolean isNew = false;
		boolean isSpecial = false;

		boolean refundPolicy = false;

		for (int i = 0; i < pArray.length; i++) {
			HashMap mSet = (HashMap) pArray[i];

			// Per-product values are reset at the top of each pass so one product's fields cannot
			// carry into the next; count is not reset and is only logged, so it keeps the last
			// non-null count seen.
			specialPrice = 0;
			isNew = false;
			isSpecial = false;
			talvidexPrice=0;
			refundPolicy = false;
			productId = null;
			brandName = null;
			name = null;
			sku = null;
			initPrice = null;
			imgUrl = "";

			if (mSet.get("id") != null)
				productId = mSet.get("id").toString();

			if (mSet.get("count") != null)
				count = mSet.get("count").toString();

			Log.d("MagentoManagerCount", "Count = " + count);

			if (mSet.get("name") != null) {
				name = mSet.get("name").toString();
				Log.d("Product List", name);
			}

			if (mSet.get("brand") != null) {
				brandName = mSet.get("brand").toString();
			}
			if (mSet.get("sku") != null) {
				sku = mSet.get("sku").toString();
			}
			// is_new and is_special must be present, since equals is called on the value, and only
			// a Boolean true sets a flag; the string "true" does not.
			if (mSet.get("is_new").equals(true)) {
				isNew = true;
			}
			if (mSet.get("is_special").equals(true)) {
				isSpecial = true;

				Log.d("Product List", mSet.get("is_special") + "");
			}

			// refund_policy is optional; missing or null leaves it false.
			if (mSet.containsKey("refund_policy")) {
				if (mSet.get("refund_policy") != null) {
					if (mSet.get("refund_policy").equals(true)) {
						refundPolicy = true;
					}
				}
			}

			if (mSet.get("price") != null) {
				initPrice = mSet.get("price").toString();
			}
			// Prices are parsed to double and turned back into text, so "12" becomes "12.0" and a
			// missing price "0.0"; unparseable text throws NumberFormatException. initPrice stays
			// the raw text or null.
			if (mSet.get("special_price") != null)
				specialPrice = Double.valueOf(mSet.get("special_price")
						.toString());

			if (mSet.get("talvidex_price") != null)
				talvidexPrice = Double.valueOf(mSet.get("talvidex_price")
						.toString());
			
			if (mSet.get("thumbnail") != null) {

				// A blank thumbnail leaves imgUrl empty; otherwise the untrimmed path is appended
				// to BASE_MAGE_IMAGE_URL.
				if (mSet.get("thumbnail").toString().trim().length() > 0) {
					imgUrl = BASE_MAGE_IMAGE_URL
							+ mSet.get("thumbnail").toString();
				}

			}

			Product product = new Product();
			product.setProductId(productId);
			product.setSku(sku);
			product.setName(name);
			product.setBrandName(brandName);
			product.setImgUrl(imgUrl);
			product.setInitPrice(initPrice);
			product.setSpecialPrice(specialPrice + "");
			
			product.setTalvidexPrice(talvidexPrice + "");
			
			product.setSpecial(isSpecial);
			product.setNew(isNew);

			product.setRefundPolicy(refundPolicy);

			productList.add(product);
		}
		return productList;
	}

	/**
	 * @param client
	 *            XML RPC Client
	 * @return String session Id
	 * @throws Exception
	 */
	private String mageLogin(XMLRPCClient client) throws Exception {
		Debug.d("MagentoManager", "Magento Login uid=" + UID
				+ " url=" + URL);
		// login takes UID and KEY and returns the session id string that each later call in the
		// same method carries.
		return (String) client.call("login", UID, KEY);
	}

	/**
	 * @param client
	 *            magento xml rpc client
	 * @param sessionId
	 * @throws Exception
	 */
	private void mageLogout(XMLRPCClient client, String sessionId)
			throws Exception {
		// Ends the session; the remote methods run it after their last call.
		client.call("endSession", sessionId);
	}

	/**
	 * @param client
	 * @param sessionId
	 * @param methodName
	 * @return HashMap
	 * @throws Exception
	 */
	private HashMap mageCallAsHashmap(XMLRPCClient client, String sessionId,
			String methodName) throws Exception {
		// Every API method goes through the single call entry point with session id, method name
		// and, in the other overloads, a parameter vector; the reply is cast unchecked, so an
		// unexpected type appears as ClassCastException in the caller.
		return (HashMap) client.call("call", sessionId, methodName);
	}

	/**
	 * @param client
	 * @param sessionId
	 * @param methodName
	 * @param params
	 * @return HashMap
	 * @throws Exception
	 */

	private HashMap mageCallAsHashmap(XMLRPCClient client, String sessionId,
			String methodName, Vector params) throws Exception {
		return (HashMap) client.call("call", sessionId, methodName,
				params);
	}

	/**
	 * @param client
	 * @param sessionId
	 * @param methodName
	 * @return Object[]
	 * @throws Exception
	 */
	private Object[] mageCallAsObject(XMLRPCClient client, String sessionId,
			String methodName) throws Exception {
		return (Object[]) client.call("call", sessionId, methodName);
	}

	private void mageCallAsSimple(XMLRPCClient client, String sessionId,
			String methodName, Vector params) throws Exception {
		// Discards the reply.
		client.call("call", sessionId, methodName, params);
	}

	/**
	 * @param client
	 * @param sessionId
	 * @param methodName
	 * @param params
	 * @return Object[]
	 * @throws XMLRPCException
	 */
	private Object[] mageCallAsObject(XMLRPCClient client, String sessionId,
			String methodName, Vector params) throws XMLRPCException {
		// Declares only XMLRPCException; a reply of the wrong type raises an unchecked
		// ClassCastException.
		return (Object[]) client.call("call", sessionId, methodName,
				params);
	}

	/**
	 * Method to verify wheather internet connection is available or not.
	 * 
	 * @param context
	 *            Application context.
	 * 
	 * @return True if internet connectivity is available.
	 * 
	 * */

	public boolean isConnectionAvailable(Context context) {

		// getActiveNetworkInfo returns null when no network is active; the resulting
		// NullPointerException is caught and treated as not connected. A network still connecting
		// counts as available.
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean mIsConnected = false;

		try {
			Log.d("Utilities", "Getting network info");
			mIsConnected = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (NullPointerException e) {

			Log.d("Utilities", "In catch =" + e);
			mIsConnected = false;

		}

		return mIsConnected;

	}
}
