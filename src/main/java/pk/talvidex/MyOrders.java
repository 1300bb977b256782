/*
 * Shows the signed-in customer's sales orders in a list and opens an order's detail screen when a
 * row is tapped. After the views are bound, onCreateComplete starts getSalesOrderList on a
 * background thread, which reads the customer id from the local database and asks MagentoManager
 * for that customer's orders. Success hands the result to setSalesOrderList on the UI thread,
 * which stores it in OrdersList and builds the adapter, while failure goes to showMessageDialog.
 * reloadMethod, from the TimeOut interface, shows the progress bar again and repeats the fetch.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.MyOrderAdapter;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.activity_my_orders)
public class MyOrders extends MyActivity implements TimeOut {

	private static final String TAG = "MyOrderActivity";

	@ViewById
	ListView ordersListView;
	@ViewById
	ProgressBar progressBar;
	/**
	 * The same list object is given to the adapter, and the item click handler indexes it by list
	 * position, so the two stay in step.
	 */
	ArrayList<ContentValues> OrdersList = null;
	RelativeLayout OrderandView;

	@AfterViews
	public void onCreateComplete() {
		try {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getTitle(this, R.string.title_my_orders));
			Debug.d("ssssss", "create");
			// The fetch starts only after the action bar is set up; if an earlier step throws, the
			// catch skips the fetch entirely.
			getSalesOrderList();
			handleScreenTrackingAnalytics("MyOrders");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_ONCREATE, e);
		}

	}

	@Background
	public void getSalesOrderList() {
		String cus_id = null;
		DbHelper db = null;
		try {
			// If the helper can't be created the method returns before any request, without
			// calling showMessageDialog.
			db = new DbHelper(getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_GET_SALES_ORDER_LIST, e);
			return;
		}
		try {
			Cursor c = db.getUser();
			if (c.moveToFirst()) {
				cus_id = c.getString(c.getColumnIndex("cus_id"));
			}
			c.close();
			db.close();
			// Only the first row of getUser() is used. With no row, cus_id stays null and parseInt
			// throws, as it does for a non-numeric id. The catch below then logs the error, hides
			// the progress bar, and no request is made.
			int customer_id = Integer.parseInt(cus_id);
			Debug.d("MyOrders", "getting menu categories");
			// Both callbacks forward to methods annotated @UiThread, so the view changes they make
			// run on the main thread whatever thread calls them.
			MagentoManager.getInstance().salesOrderList(customer_id,
					new MegentoResponceListener() {

						@Override
						public void onSuccess(Object result) {
							setSalesOrderList(result);
						}

						@Override
						public void OnFailure(int code, Exception e) {
							Log.d("MyOrders", "Expection Code =  " + code);
							showMessageDialog(code);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_GET_SALES_ORDER_LIST, e);
			// The fixed code -100 is passed for any local failure here, so every such error
			// reaches showDialog with the same value.
			showMessageDialog(-100);
		}
	}

	@UiThread
	public void showMessageDialog(int errorCode) {
		try {
			// The bar is hidden before the dialog so a failed load doesn't leave the spinner
			// running behind it.
			progressBar.setVisibility(View.GONE);
			showDialog(errorCode, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_SHOW_DIALOUG_MESSAGE, e);
		}
	}

	@UiThread
	public void setSalesOrderList(Object object) {
		// The success result must be an ArrayList of ContentValues; this cast sits outside both
		// try blocks, so a different type is not caught here.
		OrdersList = (ArrayList<ContentValues>) object;
		try {
			LayoutInflater inflater;
			inflater = (LayoutInflater) getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.my_orders_item, null);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_SET_SALES_ORDER_LIST, e);
		}

		try {
			View empty = findViewById(R.id.empty);
			// The empty view is attached before the adapter is set, so a zero-length list shows
			// R.id.empty rather than a blank list.
			ordersListView.setEmptyView(empty);
			MyOrderAdapter customAdapter = new MyOrderAdapter(
					this.getApplicationContext(), R.layout.my_orders_item,
					OrdersList);
			ordersListView.setAdapter(customAdapter);
			ordersListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							try {
								HashMap<String, String> parms = new HashMap<String, String>();
								ContentValues cv = OrdersList.get(position);
								String incId = "";
								// A missing increment_id becomes "" and a missing coupon_code
								// becomes "NoDiscount", so the detail screen always gets both
								// keys; e.g. a row with increment_id 1000023 and no coupon sends
								// increment_id=1000023, coupon_code=NoDiscount.
								if (cv.get("increment_id") != null)
									incId = cv.get("increment_id").toString();

								if (cv.get("coupon_code") != null) {
									String couponCode = cv.get("coupon_code")
											.toString();
									parms.put("coupon_code", couponCode);
								} else
									parms.put("coupon_code", "NoDiscount");

								parms.put("increment_id", incId);
								ActivitiesManager
										.startLocalActivity(
												MyOrders.this,
												TalvidexConstantsActivities.ORDERS_DETAIL_ACTIVITY,
												parms);
							} catch (Exception e) {
								e.printStackTrace();
								Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_SET_SALES_ORDER_LIST_ITEM_CLICK_ADAPTER, e);
							}
						}
					});
			// The bar is hidden only after the adapter and listener are set; if either step
			// throws, it stays as it was.
			progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_SET_SALES_ORDER_LIST_MAIN_TRY_CATCH, e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void reloadMethod() {
		try {
			// The bar is shown again because showMessageDialog or setSalesOrderList hid it on the
			// previous attempt.
			progressBar.setVisibility(View.VISIBLE);
			getSalesOrderList();
		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ACTIVITY_RELOAD_METHOD, e);
			e.printStackTrace();
		}

	}

}
