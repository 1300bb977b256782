/*
 * Shows the summary of a placed order: order id, coupon, discount, total, shipping, and a
 * payment-type logo and label, all taken from the launching intent's extras. onCreateComplete
 * reads the extras, fills the views, builds the navigation drawer through NavDrawer and an
 * ActionBarDrawerToggle, and wires the continue button to the home screen. The toggle created
 * there is used later by onConfigurationChanged and onOptionsItemSelected. Back presses are
 * ignored.
 */
package pk.talvidex;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.talvidex.MyActivity;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.ef.talvidex.widgets.NavDrawer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_complete_activity)
public class OrderCompleteActivity extends MyActivity {
	/**
	 * Each value is read from the extra of the same meaning; the order id uses the key "OrdreId"
	 * spelled exactly so.
	 */
	String couponCode, grandTotal, strDiscountAmount, subTotal, ShippingAmount,
			OrdreId;
	@ViewById
	Button btnContinueShopping;
	@ViewById
	TextView tvCoupon, DisLable, tvOrderID, tvDiscounttoMinus, tvTotal,
			shippingAmount, labDiscount, tvVisit, tvSizeValue;
	@ViewById
	ExpandableListView left_drawer;
	@ViewById
	RelativeLayout drawerProfileLO;
	@ViewById
	LinearLayout left_drawerLO;
	@ViewById
	DrawerLayout drawer_layout;
	@ViewById
	TextView tvUserNameDrawer;
	@ViewById
	ImageView ivUserPhotoDrawer;
	@ViewById
	ImageView logo;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	String logSelectorVal = null;

	@AfterViews
	public void onCreateComplete() {

		try {

			Bundle extras = getIntent().getExtras();
			// get the string from the bundle data
			if (extras != null) {
				try {
					couponCode = extras.getString("coupon_code");
					grandTotal = extras.getString("grand_total");
					strDiscountAmount = extras.getString("discount_amount");
					// subtotal is required: a missing one throws here, and the inner catch skips
					// the reads of shipping_amount, OrdreId and logo_type, leaving them null.
					subTotal = extras.getString("subtotal").toString();
					ShippingAmount = extras.getString("shipping_amount");
					OrdreId = extras.getString("OrdreId");
					logSelectorVal = extras.getString("logo_type");

				} catch (Exception e) {
					e.printStackTrace();
					Utilities.sendAcraLog(AcraConstants.ORDER_COMPLETE_ACTIVITY_ONCREATE_GET_BUNDLE, e);
				}
			}
			getActionBar().setDisplayHomeAsUpEnabled(true);

			getActionBar().setTitle(
					getTitle(OrderCompleteActivity.this,
							R.string.order_sucess));

			setLayoutPrams(left_drawerLO, OrderCompleteActivity.this);

			// logo_type must be present; "100", "200" and "300" each set a logo and payment text
			// and hide tvVisit, with 100 and 200 sharing one logo but showing different text, and
			// any other value keeps the layout's defaults.
			if (logSelectorVal.equals("100")) {
				logo.setImageResource(R.drawable.upaisa_logo_one);
				tvVisit.setVisibility(View.GONE);
				tvSizeValue.setText(getResources().getString(
						R.string.orders_received_tv_payment_type_upaisa));
			}
			if (logSelectorVal.equals("200")) {
				logo.setImageResource(R.drawable.upaisa_logo_one);
				tvVisit.setVisibility(View.GONE);
				tvSizeValue.setText(getResources().getString(
						R.string.orders_received_tv_payment_type_upaisa_shop));

			}
			if (logSelectorVal.equals("300")) {
				logo.setImageResource(R.drawable.cod_img);
				tvVisit.setVisibility(View.GONE);
				tvSizeValue.setText(getResources().getString(
						R.string.orders_received_tv_size_value));
			}

			btnContinueShopping
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								ActivitiesManager
										.startLocalActivity(
												OrderCompleteActivity.this,
												TalvidexConstantsActivities.HOME_ACTIVITY);
							} catch (Exception e) {
								e.printStackTrace();
								Utilities.sendAcraLog(AcraConstants.ORDER_COMPLETE_ACTIVITY_ONCREATE_ONCLICK, e);
							}
						}
					});

			setupMenuCategories();

			// The toggle must exist before onConfigurationChanged or onOptionsItemSelected run,
			// since both call it; syncState after setting the listener matches the drawer
			// indicator to the drawer's current state.
			actionBarDrawerToggle = new ActionBarDrawerToggle(this,
					drawer_layout, R.drawable.nav_drawrer,
					R.string.drawer_open, R.string.drawer_close);
			drawer_layout.setDrawerListener(actionBarDrawerToggle);
			getActionBar().setDisplayHomeAsUpEnabled(true);

			actionBarDrawerToggle.syncState();

			// e.g. OrdreId "100000345" is shown as "Order ID: 100000345".
			tvOrderID.setText("Order ID" + ": " + OrdreId);

			// A blank or whitespace-only coupon hides the four coupon and discount views;
			// INVISIBLE keeps their space in the layout, and the discount text is still set on the
			// hidden view below.
			if (couponCode.trim().length() < 1) {
				DisLable.setVisibility(View.INVISIBLE);
				tvCoupon.setVisibility(View.INVISIBLE);
				labDiscount.setVisibility(View.INVISIBLE);
				tvDiscounttoMinus.setVisibility(View.INVISIBLE);

			} else {
				tvCoupon.setText(couponCode);
			}
			tvDiscounttoMinus.setText(strDiscountAmount);
			tvTotal.setText(grandTotal);

			shippingAmount.setText(ShippingAmount);

			handleScreenTrackingAnalytics("Order Complete Screen");

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_COMPLETE_ACTIVITY_ONCREATE, e);
		}

	}

	@UiThread
	public void setupMenuCategories() {
		try {
			NavDrawer navDrawer = new NavDrawer(this, left_drawer,
					drawer_layout, ivUserPhotoDrawer, drawerProfileLO,
					tvUserNameDrawer);
			navDrawer.initateNavDrawer();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_COMPLETE_ACTIVITY_SETUP_MENU_CATEGORIES, e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			actionBarDrawerToggle.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_COMPLETE_ACTIVITY_ON_CONFIGRATION_CHANGE, e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// An item the toggle handles ends at the final return true; anything else reaches the
		// switch, where home finishes the activity.
		if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
			try {
				int previousMenu = TalvidexConstants.prev;
			} catch (Exception e) {
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.ORDER_COMPLETE_ACTIVITY_SETUP_MENU_CATEGORIES, e);
			}
		} else {
			switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	// Back navigation is disabled on this screen.
	@Override
	public void onBackPressed() {

	}
}
