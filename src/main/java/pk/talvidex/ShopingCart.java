/*
 * Shows the shopping cart. A CursorLoader with id 0 reads cart rows from DbHelper off the main
 * thread. onLoadFinished hands the cursor to a CartAdapter list and sums each row into allTotal
 * and totalPrice, and the total text views are filled from that sum. The loader is restarted on
 * every resume and whenever EventBus delivers a RemoveCartEvent or UpdateCartEvent, so totalPrice
 * follows the latest load. The order button reads totalPrice and the login state, then either
 * sends the user to login or goes through createSalesOrder on a background thread to priceCheck on
 * the main thread. priceCheck checks the order limit and the discount code before opening shipping
 * details.
 */
package pk.talvidex;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.CartAdapter;
import com.ef.talvidex.event.RemoveCartEvent;
import com.ef.talvidex.event.UpdateCartEvent;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.shopingcart)
public class ShopingCart extends MyActivity implements
		LoaderManager.LoaderCallbacks, TimeOut {

	@ViewById
	Button btnShopingOrder;
	@ViewById
	TextView tvMessageHelp;
	@ViewById
	TextView tvTitleHelp;
	@ViewById
	ProgressBar progressBarShoping;
	@ViewById
	EditText etDiscountCode;
	@ViewById
	ImageView ivCrossHelp;
	@ViewById
	RelativeLayout show_Help_Dialog;
	/**
	 * Coupon code from the coupon_code extra; when edit is "true" its first word is shown in
	 * etDiscountCode.
	 */
	String code;
	String edit;
	ContentValues cv;
	/**
	 * Remaining number of times the place-order help overlay will be shown, read from shared
	 * preferences.
	 */
	int placeOrderCount = 0;
	/**
	 * Cart total from the last completed load; it stays 0 until the first load finishes, so the
	 * order button reports an empty cart before then.
	 */
	double totalPrice;
	/**
	 * Last cursor delivered to onLoadFinished, the same one the adapter holds.
	 */
	Cursor c;
	double allTotal = 0;
	@ViewById
	TextView tvshopingSubTotal;
	@ViewById
	TextView tvShopingShipping;
	@ViewById
	TextView tvShopingAllTot;

	/**
	 * Shows the help overlay while the stored count is positive and decrements the count each
	 * time: a stored 2 shows it and saves 1, then shows it and saves 0, and from then on hides it.
	 * When the place_order key is absent the overlay keeps its layout visibility.
	 */
	@AfterViews
	public void onCreateComplete() {

		// Display Help Dialog
		SharedPreferences sharedpreferences = getSharedPreferences(
				"help_guide", Context.MODE_PRIVATE);

		if (sharedpreferences.contains("place_order")) {
			placeOrderCount = sharedpreferences.getInt("place_order", 0);

			if (placeOrderCount > 0) {

				SharedPreferences.Editor helpEditor = sharedpreferences
						.edit();
				// The count is saved before the overlay appears, so leaving without closing it
				// still uses up one showing.
				helpEditor.putInt("place_order", placeOrderCount - 1);
				helpEditor.commit();
				show_Help_Dialog.setVisibility(View.VISIBLE);
				tvTitleHelp.setText(getResources().getString(
						R.string.title_help_place_order));
				tvMessageHelp.setText(getResources().getString(
						R.string.message_help_place_order));
				ivCrossHelp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						show_Help_Dialog.setVisibility(View.GONE);
					}
				});

			} else {

				show_Help_Dialog.setVisibility(View.GONE);
			}
		}

		try {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(getTitle(this, R.string.title_shopping_cart));
			Bundle extras = getIntent().getExtras();

			// With edit set to "true", only the text before the first space is kept when the
			// trimmed code is longer than one character, e.g. "SAVE10 applied" becomes "SAVE10".
			// This branch reads code, so coupon_code is expected alongside edit.
			if (extras != null) {
				if (extras.containsKey("coupon_code"))
					code = extras.getString("coupon_code");
				if (extras.containsKey("edit")) {
					edit = extras.getString("edit");
					if (edit.equals("true")) {
						if (code.trim().length() > 1)
							code = code.split(" ")[0];

						etDiscountCode.setText(code);
					}
				}
			}

			// The adapter starts with no cursor, and rows appear once the loader delivers one.
			// Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
			adapter = new CartAdapter(this, R.layout.shoppong_cart_item_new,
					null, PROJECTION, 2);
			ListView lv = (ListView) findViewById(R.id.listShopinChart);
			View empty = findViewById(R.id.empty);
			// The ListView shows the empty view whenever the adapter has no rows, including before
			// the first load.
			lv.setEmptyView(empty);
			lv.setAdapter(adapter);

			// Loader id 0 is the one restartLoader uses in onResume and in the event handlers.
			getLoaderManager().initLoader(0, null, this);
			ArrayList<String> skuList = new ArrayList<String>();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ONCREATE, e);
			// Returning here skips the EventBus registration below, so a failed setup leaves the
			// cart events unhandled.
			return;
		}

		try {
			// Registering both event classes routes their posts to the matching onEvent overload;
			// onDestroy undoes it.
			EventBus.getDefault().register(this, RemoveCartEvent.class);
			EventBus.getDefault().register(this, UpdateCartEvent.class);
			double allTotEntirePrice = allTotal;
			String strAllTot = doubleToStringNoDecimal(allTotEntirePrice);
			String strShipping = tvShopingShipping.getText().toString();
			String strSubTot = strShipping.replaceAll(",$", "");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ONCREATE, e);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Columns the adapter binds. onLoadFinished reads qty, init_price and disc_price by name, and
	 * CursorAdapter needs the _id column.
	 */
	public static String[] PROJECTION = { "_id", "product_id", "sku",
			"init_price", "disc_price", "qty", "img" };

	private SimpleCursorAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on each resume picks up cart changes made on other screens.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void onDestroy() {
		// registered in onCreateComplete
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Background
	public void addCartProduct() {
		try {
			Debug.d("ProductActivity", "Place order button clicked");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ADD_CART_PRODUCT, e);
		}

	}

	/**************************************************
	 * remove product from the remote cart
	 **************************************************/
	public void removeCartProduct(int prodId) {

		try {
			Debug.d("ProductActivity", "Place order button clicked");

			MagentoManager.getInstance().removeProduct(prodId, "msj001");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_REMOVE_CART_PRODUCT, e);
		}

	}

	/**************************************************
	 * Update product in the remote cart
	 **************************************************/
	public void updateCartProduct() {
		try {
			Debug.d("ProductActivity", "Place order button clicked");
			MagentoManager.getInstance().updateProduct(231, "msj001", 16);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_UPDATE_CART_PRODUCT, e);
		}

	}

	/**
	 * An empty total stops with a toast; otherwise the keyboard is hidden and a logged-in user
	 * with a nonzero displayed total goes on to createSalesOrder, while anyone not logged in is
	 * sent to the login screen.
	 */
	@Click
	public void btnShopingOrder() {
		try {

			// totalPrice comes from the last onLoadFinished, so a tap before the first load counts
			// as an empty cart.
			if (totalPrice <= 0) {
				SimpleToast
						.info(getApplicationContext(), "Shopping Cart is empty");
				return;
			}

			try {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// the button's window token: getCurrentFocus() is null when no view has focus
				inputManager.hideSoftInputFromWindow(btnShopingOrder
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_BTN_SHOPING_ORDER_INPUT_MANAGER, e);
			}

			DbHelper db = new DbHelper(getApplicationContext());
			db.login();
			Boolean loginStatus = DbHelper.isLoggedIn(this);
			if (loginStatus) {
				if (tvShopingAllTot.getText().toString().equals("Rs 0")) {
					SimpleToast.error(getApplicationContext(), "No Item Found");
				} else {

					createSalesOrder();

				}

			} else {
				// The From_Shopping extra is set to "100", the same value conformOrder passes to
				// the login screen.
				try {
					HashMap<String, String> parms = new HashMap<String, String>();
					parms.put("From_Shopping", "100");
					ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.LOGIN_ACTIVITY, parms);
				} catch (Exception e) {
					e.printStackTrace();
					Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_BTN_SHOPING_ORDER_ELSE, e);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_BTN_SHOPING_ORDER, e);
		}

	}

	/**
	 * Asks for confirmation in a dialog. Confirm opens the login screen with the same
	 * From_Shopping extra as the order button, and the negative button only closes the dialog.
	 */
	public void conformOrder() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					try {
						HashMap<String, String> parms = new HashMap<String, String>();
						parms.put("From_Shopping", "100");
						ActivitiesManager
								.startLocalActivity(ShopingCart.this, TalvidexConstantsActivities.LOGIN_ACTIVITY, parms);
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_BTN_CONFROM_ORDER, e);
					}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}
			}
		};
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShopingCart.this);
			builder.setTitle("NOTE");
			builder.setMessage(R.string.conform_order_text)
					.setPositiveButton("Confirm Order", dialogClickListener)
					.setNegativeButton("Cancle Order", dialogClickListener)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_BTN_CONFROM_ORDER_ALERT_BUILDER, e);
		}
	}

	@Background
	public void createSalesOrder() {
		try {
			Debug.d("ShopingCart", "inside getAttributeList()");

			priceCheck();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_CREATE_SALES_ORDER, e);
		}
	}

	@UiThread
	public void priceCheck() {
		try {

			String allTot = tvShopingAllTot.getText().toString();
			String strDiscountCode = etDiscountCode.getText().toString();
			HashMap<String, String> parms = new HashMap<String, String>();
			// Orders over 200000 are refused: a totalPrice of 250000 shows a toast and opens
			// nothing, while exactly 200000 passes.
			if (totalPrice > 200000) {

				SimpleToast.error(getApplicationContext(), "Order limit exceeded");
				return;
			}

			// A code of 1 to 9 trimmed characters is rejected, and an empty field means no code.
			// For example, "ABC" sets the error, while a blank field or a 10-character code
			// continues.
			if (strDiscountCode.trim().length() > 0
					&& strDiscountCode.trim().length() < 10) {
				etDiscountCode.setError("Invalid Code");
				return;
			}

			// total is the displayed text with its "Rs " prefix, e.g. "Rs 1500", not the numeric
			// totalPrice.
			parms.put("total", allTot);
			// Past the check above, a non-blank code has at least 10 characters, so the else
			// branch is taken only for blank input; the untrimmed text is what is passed on.
			if (strDiscountCode.trim().length() > 1) {
				parms.put("strDiscountCode", strDiscountCode);
			} else {
				parms.put("strDiscountCode", "");
			}
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHIPPING_DETAIL_ACTIVITY, parms);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_PRICE_CHECK, e);
		}
	}

	/**
	 * Removes the product, then reloads the cart so the list and totals reflect the removal.
	 */
	public void onEvent(RemoveCartEvent event) {
		try {
			int prodId = event.getId();

			Debug.d("ShopingCart", "inside remove cart event, " + prodId);
			removeCartProduct(prodId);
			Debug.d("ShopingCart", "restarting loader");
			getLoaderManager().restartLoader(0, null, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ON_EVENT_REMOVE_CART, e);
		}
	}

	/**
	 * Only reloads the cart from the database, which recomputes the list and the totals.
	 */
	public void onEvent(UpdateCartEvent event) {
		try {
			Debug.d("ShopingCart", "inside udate cart event ");

			getLoaderManager().restartLoader(0, null, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ON_EVENT_UPDATE_CART, e);
		}
	}

	/**
	 * The CursorLoader gets a null URI because loadInBackground is overridden to query DbHelper
	 * instead. If construction throws, null is returned.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		try {
			// Now create and return a CursorLoader that will take care of
			// creating a Cursor for the data being displayed.
			loader = new CursorLoader(getApplicationContext(), null,
					ShopingCart.PROJECTION, null, null, null) {
				@Override
				public Cursor loadInBackground() {
					Debug.d("ShopingCart", "onCreateLoader loadInBackground");

					DbHelper db = new DbHelper(getApplicationContext());
					Debug.d("ShopingCart", "returning cursor");
					// c is set on the main thread only (onLoadFinished): loads may run at the same time.
					Cursor cursor = db.getCartProduct();
					// getCount reads the rows into the cursor's window, so the helper can be closed.
					if (cursor != null)
						cursor.getCount();
					db.close();
					return cursor;
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ONCREATE_LOADER, e);
		}

		return loader;
	}

	/**
	 * Each delivered cursor is swapped into the adapter and summed from scratch into allTotal and
	 * totalPrice, then shown through setAllTotal and setsubTotal. A null cursor leaves everything
	 * unchanged.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {

		try {
			// Swap the new cursor in. (The framework will take care of
			// closing the
			// old cursor once we return.)

			if (data != null && adapter != null) {

				adapter.swapCursor((Cursor) data);
				// the totals are summed over the cursor delivered here
				c = (Cursor) data;
				// Reset before summing so that repeated loads do not add onto the previous total.
				allTotal = 0;

				if (c != null) {
					// Rewinding to before the first row lets the loop see every row, whatever
					// position the cursor was left at.
					c.moveToPosition(-1);
					while (c.moveToNext()) {
						int qty = c.getInt(c.getColumnIndex("qty"));
						double intPrceInDouble = c
								.getDouble(c.getColumnIndex("init_price"));
						double disPrceInDouble = c
								.getDouble(c.getColumnIndex("disc_price"));
						Debug.d("ShopingCart", "qty = " + qty + ", "
								+ intPrceInDouble + ", " + disPrceInDouble);

						double itemTotal;
						// The discounted price is used when it is positive: qty 2, init_price 500
						// and disc_price 450 give 900, and with disc_price 0 the same row gives
						// 1000.
						if (disPrceInDouble > 0) {
							itemTotal = qty * disPrceInDouble;
						} else
							itemTotal = qty * intPrceInDouble;

						allTotal = allTotal + itemTotal;
					}
				}
				double subTotalPrice = allTotal;
				totalPrice = allTotal;

				// A zero or negative sum is clamped to 0 for display, and the shipping line reads
				// Rs 0.00.
				if (subTotalPrice <= 0) {
					subTotalPrice = 0;

					tvShopingShipping.setText("Rs 0.00");

				}

				String subTot = doubleToStringNoDecimal(subTotalPrice);
				String allTot = doubleToStringNoDecimal(allTotal);

				// Totals under 1 show as 0.00: a sum of 0.5 displays Rs 0.00 while totalPrice
				// keeps 0.5.
				if (allTotal < 1 || subTotalPrice < 1) {
					setAllTotal("0.00");
					setsubTotal("0.00");

				} else {
					setAllTotal(allTot);
					setsubTotal(subTot);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_ON_LOAD_FINISH, e);
		}

	}

	/**
	 * Prefixes the value with "Rs "; the strings ".00", ".0" and "00.00" are shown as Rs 0.00.
	 */
	public void setsubTotal(String subTot) {
		try {
			Debug.d("ShopingCart", "total before setting= " + subTot);
			if (subTot.equals(".00") || subTot.equals(".0")
					|| subTot.equals("00.00") || subTot == null) {
				tvshopingSubTotal.setText("Rs 0.00");
			} else {
				tvshopingSubTotal.setText("Rs " + subTot);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_SET_SUB_TOTAL, e);
		}
	}

	/**
	 * Same formatting as setsubTotal, applied to the grand-total view whose text btnShopingOrder
	 * compares.
	 */
	public void setAllTotal(String allTot) {
		try {
			Debug.d("ShopingCart", "total before setting= " + allTot);
			if (allTot.equals(".00") || allTot.equals(".0")
					|| allTot.equals("00.00") || allTot == null) {
				tvShopingAllTot.setText("Rs 0.00");
			} else {
				tvShopingAllTot.setText("Rs " + allTot);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_SET_SUB_TOTAL, e);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// is about to be closed.
		adapter.swapCursor(null);
	}

	/**
	 * Blocks the calling thread for 10 seconds and hides progressBarShoping. It returns false only
	 * for "wrong" in any letter case and true otherwise.
	 */
	public boolean calculateDiscount(String parma) {
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_CALCULATE_DISCOUNT, e);
		}

		if (parma.equalsIgnoreCase("wrong")) {
			progressBarShoping.setVisibility(View.INVISIBLE);
			return false;
		} else {
			progressBarShoping.setVisibility(View.INVISIBLE);
			return true;
		}

	}

	/**
	 * TimeOut callback that starts this cart screen again through ActivitiesManager.
	 */
	@Override
	public void reloadMethod() {
		try {
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ACTIVITY_RELOAD_METHOD, e);
		}
	}
}
