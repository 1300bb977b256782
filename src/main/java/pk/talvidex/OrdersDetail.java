/*
 * Shows one order's totals, status, address, coupon and line items. After the views are bound, the
 * order id and coupon come from the intent extras, and two @Background requests go through
 * MagentoManager. Each success callback hands its result to a @UiThread setter that fills the
 * header views or the item list. A failure hides the spinner and shows a dialog for the error
 * code. reloadMethod, from TimeOut, shows the spinner again and repeats both requests with the
 * same incId.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.OrdersDetailAdapter;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.activity_orders_detail)
public class OrdersDetail extends MyActivity implements TimeOut
{

	private static final String TAG = "OrderDetailsActivity";
	/**
	 * Filled from the launching intent's "increment_id" and "coupon_code" extras; incId is the key
	 * sent with both server lookups, so it stays null when no extras arrived.
	 */
	String incId, couponCode;

	@ViewById ListView listOrderDetails;
	@ViewById ProgressBar progressBar;
	@ViewById TextView tvCouponCode,tvgridamount,tvProdDiscount, tvStatus, sub_totalPrice, address, total, tvshippingAmount, discountAmount;



	@AfterViews
	public void onCreateComplete()
	{
		try
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				incId = extras.getString("increment_id");
				couponCode = extras.getString("coupon_code");
			}			
			Log.e("OrdersDetails", "Coupon Recieved: " + couponCode);	
			
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getTitle(this, R.string.title_order_details));
			
			// A missing coupon or one containing "NoDiscount" hides the four coupon and discount
			// views; setSalesOrderInfo may later show or hide them again from the server's data.
			if (couponCode == null || couponCode.contains("NoDiscount")) //no  coupon
			{
				tvCouponCode.setVisibility(View.GONE);
				tvgridamount.setVisibility(View.GONE);
				tvProdDiscount.setVisibility(View.GONE);
				discountAmount.setVisibility(View.GONE);
			}
			else 
			{
				tvCouponCode.setVisibility(View.VISIBLE);
				tvgridamount.setVisibility(View.VISIBLE);
				tvProdDiscount.setVisibility(View.VISIBLE);
				discountAmount.setVisibility(View.VISIBLE);
			}
			
			//------------------ANALYTICS HANDLER----------------------------------------------------		
			handleScreenTrackingAnalytics("Order Detail Screen");
			//---------------------------------------------------------------------------------------			

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_ONCREATE,e);
		}
		
		
		try
		{
			// Both calls return at once because they are @Background; their results arrive later
			// through setSalesOrderInfo and setSalesItemInfo.
			getsalesOrderInfo();
			getsalesItemInfo();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_ONCREATE_METHODE_CALL,e);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// action bar up button clicked, close this screen
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Requests the order's line items for incId; success passes the raw object to
	 * setSalesItemInfo, and failure passes the code to showMessageDialog.
	 */
	@Background
	public void getsalesItemInfo()
	{
		try
		{
			MagentoManager.getInstance().salesItemsInfo(incId, new MegentoResponceListener()
			{
				public void onSuccess(Object object)
				{
					setSalesItemInfo(object);
				}

				public void OnFailure(int code, Exception ex)
				{
					showMessageDialog(code);
					Debug.e("OrderDetails", "getCtas failed", ex);
					Log.e(TAG, ex.toString());
				};
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_GET_SALES_ITEM_INFO,e);
		}
	}
	/**
	 * Expects an ArrayList of ContentValues, one per line item; an object of another type makes
	 * the cast throw, which is reported and leaves the list without an adapter.
	 */
	@UiThread
	public void setSalesItemInfo(Object object)
	{
		try
		{
			ArrayList<ContentValues> listOrdersDetail = (ArrayList<ContentValues>) object;		
			
			View empty = findViewById(R.id.empty);
			// The empty view is set before the adapter so an order with no items shows R.id.empty
			// rather than a blank list.
			listOrderDetails.setEmptyView(empty);
			OrdersDetailAdapter customAdapter = new OrdersDetailAdapter(getApplicationContext(), R.layout.my_orders_details_item, listOrdersDetail);
			listOrderDetails.setAdapter(customAdapter);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_SET_SALES_ITEM_INFO,e);
		}		
		
		// Kept outside the try so the spinner hides even when building the list fails; on success,
		// this is the only place the spinner is hidden.
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Order-header counterpart of getsalesItemInfo; an exception from the call is sent to the
	 * crash log but not printed.
	 */
	@Background
	public void getsalesOrderInfo()
	{
		try

		{
			Debug.d("OrderDetails", "getting Sales info ");
			MagentoManager.getInstance().salesOrderInfo(incId, new MegentoResponceListener()
			{
				public void onSuccess(Object object)
				{
					setSalesOrderInfo(object);
				}

				public void OnFailure(int code, Exception ex)
				{
					showMessageDialog(code);
					Debug.e("OrderDetails", "getCtas failed", ex);
					Log.e(TAG, ex.toString());
				};
			});

		}
		catch (Exception e)
		{
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_GET_SALES_ORDER_INFO,e);
		}

	}

	@UiThread
	public void showMessageDialog(int code)
	{
		try
		{
			progressBar.setVisibility(View.GONE);
			showDialog(code, this);
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_SHOW_MESSAGE_DIALOUG,e);
		}
	}

	/**
	 * Expects a ContentValues with "subtotal", "grand_total", "shipping_amount", "status",
	 * "newstatus", "statuscolor" and "street". A missing key ends in an exception that is caught
	 * and reported, and every view after that point keeps its earlier text.
	 */
	@UiThread
	public void setSalesOrderInfo(Object object)
	{
		
		Double grandTotal = 0.0, shipping = 0.0 ;
		String strgrandTotal ="Rs 0";
		Double sub_Total = 0.0;
		String orderDiscount, discountCode;
		
		try
		{
			 			
			ContentValues orderInfo = (ContentValues) object;

			sub_Total = orderInfo.getAsDouble("subtotal");
			grandTotal = orderInfo.getAsDouble("grand_total");
			shipping = orderInfo.getAsDouble("shipping_amount");
			String strSub_Total = doubleToStringNoDecimal(sub_Total);
			
			strgrandTotal = doubleToStringNoDecimal(grandTotal);
			String strshipping ="Free";

			// Zero or negative shipping shows "Free"; 150.0 would show "Rs " followed by
			// doubleToStringNoDecimal's text for it.
			if(shipping>0.0) 
			{
				strshipping ="Rs "+doubleToStringNoDecimal(shipping);
			}
			
			sub_totalPrice.setText("Rs "+ strSub_Total+"  ");
			total.setText("Rs " + strgrandTotal);
			String status= orderInfo.get("status").toString();
			tvshippingAmount.setText(strshipping);
			status = orderInfo.get("newstatus").toString();
			// setStatus receives tvStatus and the color string, and returns the status text that
			// is then shown.
			status = setStatus(this, status, null, tvStatus, orderInfo.get("statuscolor").toString());

			tvStatus.setText("Status: " + status);
			address.setText("Address: " + orderInfo.get("street").toString());	
			
			//---------Process coupon code and discount
			if (orderInfo.get("coupon_code") != null)
			{
				// A code counts only when it is longer than two characters after trimming. " AB "
				// trims to "AB" and hides the rows, while "SAVE10" shows it with discount_amount.
				// With no coupon_code at all, the visibility set in onCreateComplete stays.
				if (orderInfo.get("coupon_code").toString().trim().length() > 2)
				{
					tvCouponCode.setVisibility(View.VISIBLE);
					tvgridamount.setVisibility(View.VISIBLE);
					tvProdDiscount.setVisibility(View.VISIBLE);
					discountAmount.setVisibility(View.VISIBLE);
					
					discountCode = orderInfo.get("coupon_code").toString();
					orderDiscount = doubleToStringNoDecimal(orderInfo.getAsDouble("discount_amount"));
					
					tvCouponCode.setText(discountCode);
					discountAmount.setText("Rs " + orderDiscount);
					
					Log.e("Coupon+ Disc", "=" + discountCode + orderDiscount +"|");
				}
				else //coupon code too short to be valid
				{
					tvCouponCode.setVisibility(View.GONE);
					tvgridamount.setVisibility(View.GONE);
					tvProdDiscount.setVisibility(View.GONE);
					discountAmount.setVisibility(View.GONE);
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_SET_SALES_ORDER_INFO,e);
		}
		finally
		{	
			grandTotal = sub_Total = 0.0;
			strgrandTotal = "";
		}
	}
	
	
	@Override
	public void reloadMethod()
	{
		try
		{
			progressBar.setVisibility(View.VISIBLE);
			getsalesOrderInfo();
			getsalesItemInfo();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ORDER_DETAILS_ACTIVITY_RELOAD_METHOD,e);
		}
	}

}
