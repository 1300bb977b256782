/*
 * Waits for the server to prepare the sales order, then passes its figures on to the order
 * confirmation screen. onCreateComplete reads the payment type, discount code, logo selector and
 * total from the intent, shows shipping and total, then starts waitForConformation in the
 * background. That calls MagentoManager.perpareSalesOrder; success goes to moveToConformOrder,
 * while failure shows a dialog and a toast and closes the screen. reloadMethod, from TimeOut,
 * repeats the request with the progress bar shown again. Back presses are ignored.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.wait_after_order)
public class OrderReceivedActivity extends MyActivity implements TimeOut {
	@ViewById
	ProgressBar progressBar;
	@ViewById
	Button btnContinueShopping;
	@ViewById
	RelativeLayout LayoutForDiscount;
	@ViewById
	TextView tvTotal, tvOrderID, tvCoupon, tvDiscounttoMinus, tvTotal1,
			shippingAmount, tvVisit;
	Bundle extras;
	String incrementId;
	String discountCode;
	ContentValues getOrderDetails;
	@ViewById
	ImageButton logo;

	private static final String TAG = "OrderRecievedActivity";
	/**
	 * Starts as "" and is replaced by the Payment_type extra when extras exist; it is what
	 * perpareSalesOrder receives as the payment type.
	 */
	String recievedPaymentType = "";
	int logoSelector = 0;
	/**
	 * Keeps the logo_selector text so it can be forwarded unchanged as logo_type to the
	 * confirmation screen, while logoSelector holds its parsed number for choosing the logo here.
	 */
	String logoSelectorVal = null;

	@AfterViews
	public void onCreateComplete() {
		ActionBar actionBar = getActionBar();
		// The logo changed below is the view with id logoOrderWait, not the injected logo field.
		ImageButton logoImg = (ImageButton) findViewById(R.id.logoOrderWait);
		actionBar.setTitle(getTitle(OrderReceivedActivity.this,
				R.string.title_order_recieved_activity));
		extras = getIntent().getExtras();
		try {
			if (extras != null) {
				discountCode = extras.getString("discount");
				recievedPaymentType = extras.getString("Payment_type");
				Log.d(TAG + 1, "PaymentType  " + recievedPaymentType);
				Log.d(TAG + 1, "DisCOunt Code  =" + discountCode);
				logoSelectorVal = extras.getString("logo_selector");
				// logo_selector must be numeric; a missing or non-numeric value throws, and the
				// catch skips everything below, including waitForConformation, so no request is
				// sent.
				logoSelector = Integer.parseInt(logoSelectorVal);

				String recTotal = extras.getString("total");
				Log.d("OrderRecieverdActivity", "total CashOnDelivery=  "
						+ recTotal);

				// The total is stripped of commas, "Rs" and spaces before parsing, e.g. "Rs 2,660"
				// becomes "2660".
				String allTotal = recTotal.replace(",", "").replace("Rs", "")
						.replace(" ", "");

				Double totalShipping = Double.parseDouble(allTotal);
				Log.d("PaymentMethod", "TotalShipping = " + totalShipping
						+ "   All total =" + allTotal);

				// Shipping shows as "Rs 160" when the total minus 160 is at most 2500, otherwise
				// "Free"; e.g. 2660 gives 2500 and shows Rs 160, while 2661 shows Free.
				if ((totalShipping - 160) <= 2500) {
					Log.d("PaymentMethod", "Inside if ");
					shippingAmount.setText("Rs 160");
				} else {
					Log.d("PaymentMethod", "Inside else ");
					shippingAmount.setText("Free");
				}
				if (tvTotal1 != null) {
					tvTotal1.setText(recTotal);
				}

			}

			if (logoSelector == 100) {
				logoImg.setImageResource(R.drawable.upaisa_logo_one);
			}

			if (logoSelector == 200) {
				logoImg.setImageResource(R.drawable.upaisa_logo_one);
			}

			if (logoSelector == 300) {
				logoImg.setImageResource(R.drawable.cod_img);
			}

			waitForConformation();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_ONCREATE, e);
		}

	}

	@Background
	public void waitForConformation() {
		try {
			MagentoManager.getInstance().perpareSalesOrder(recievedPaymentType,
					discountCode, new MegentoResponceListener() {

						@Override
						public void onSuccess(Object result) {
							moveToConformOrder(result);
						}

						@Override
						public void OnFailure(int code, Exception e) {
							Debug.e("OrderRecieverdActivity", "getCtas failed", e);
							Log.e("OrderRecievedActivity", e.toString());
							// Code -600 additionally triggers invalidCodeMessage; every failure
							// then shows the dialog and closes the screen through setFailureUi.
							if (code == -600) {
								invalidCodeMessage();
							}

							showMessageDialog(code);
							setFailureUi();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_WAIT_FOR_CONFORMATION, e);
		}
	}

	@UiThread
	protected void moveToConformOrder(Object object) {

		try {
			HashMap hm = (HashMap) object;
			HashMap result = (HashMap) hm.get("result");
			// A status other than "100" shows the server's error text and sends the user back to
			// the shopping cart; the result map is read only after this check passes.
			if (!hm.get("status").toString().equals("100")) {
				String error = hm.get("error").toString();
				Toast.makeText(OrderReceivedActivity.this, "" + error, Toast.LENGTH_SHORT)
						.show();
				ActivitiesManager
						.startLocalActivity(
								this,
								TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);
				return;
			}
			// Without quote_id the method returns without navigating, and the user stays on this
			// screen.
			if (result.get("quote_id") == null)
				return;

			String qouteId = result.get("quote_id").toString();
			// Each of these fields must be present; a null one throws, the catch logs it, and the
			// confirmation screen is not opened.
			String couponCode = result.get("coupon_code").toString();
			String grandTotal = result.get("grand_total").toString();
			String discountAmount = result.get("discount_amount").toString();
			String subTotal = result.get("subtotal").toString();
			String ShippingAmount = result.get("shipping_amount").toString();
			String couponError = "null";

			if (result.get("coupon_errors") != null) {
				couponError = result.get("coupon_errors").toString();
			}

			// An invalid coupon still proceeds to confirmation, with the R.string.invalid text
			// appended to the coupon code passed on.
			if (couponError.equalsIgnoreCase("coupon_code_is_not_valid")) {
				SimpleToast.error(OrderReceivedActivity.this,
						"Coupon code is not valid");
				String invalid = getResources().getString(R.string.invalid);
				couponCode += invalid;

			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("coupon_code", couponCode);
			params.put("grand_total", grandTotal);
			params.put("discount_amount", discountAmount);
			params.put("subtotal", subTotal);
			params.put("shipping_amount", ShippingAmount);
			params.put("quote_id", qouteId);
			params.put("logo_type", logoSelectorVal);

			ActivitiesManager
					.startLocalActivity(
							this,
							TalvidexConstantsActivities.CONFORM_ORDER,
							params);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_MOVE_TO_CONFORM_ORDER, e);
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

	@UiThread
	public void showMessageDialog(int errorCode) {
		try {
			progressBar.setVisibility(View.GONE);
			showDialog(errorCode, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_SHOW_MESSAGE_DIALOUG, e);
		}
	}

	@UiThread
	public void invalidCodeMessage() {
		try {

			SimpleToast.error(getApplicationContext(),
					"Invalid Coupon Code!");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_SHOW_MESSAGE_DIALOUG, e);
		}
	}

	@UiThread
	public void setFailureUi() {
		try {
			SimpleToast.info(getApplicationContext(),
					"Order Un-Sucessfull");

			// Closing the screen after a failure returns the user to whatever screen started it.
			finish();


		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_SETUP_UI_FAILURE, e);
		}

	}

	// Back navigation is disabled while the order is being confirmed.
	@Override
	public void onBackPressed() {

	}

	@Click(R.id.btnContinueShopping)
	void btnContinueShopping() {
		try {
			ActivitiesManager
					.startLocalActivity(
							OrderReceivedActivity.this,
							TalvidexConstantsActivities.HOME_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_BTN_CONTINUE_SHOPING, e);
		}
	}

	@Override
	public void reloadMethod() {
		try {
			// The bar is shown again because showMessageDialog hid it on the failed attempt.
			progressBar.setVisibility(View.VISIBLE);
			waitForConformation();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_RECEIVED_ACTIVITY_RELOAD_METHOD, e);
		}
	}
}
