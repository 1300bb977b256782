/*
 * Lets the user pick how to pay for an order. After the views are bound, it may show a help banner
 * whose display count is kept in the "help_guide" preferences. It also reads the total and
 * discount extras and shows a shipping fee derived from the total. Each of the three option taps
 * hides the banner and starts the order-received activity with a map holding the payment type, a
 * logo selector, and the stored total and discount.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.talvidex.MyActivity;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_payment_method)
public class PaymentMethodActivity extends MyActivity{

	/**
	 * Set from the intent extras in onCreateComplete and forwarded unchanged by each click
	 * handler; both stay null when no extras were passed.
	 */
	String total, strDiscountCode;
	@ViewById ImageView uPaisaParsonal, uPaisaShop, cashOnDelivery,ivCrossHelpTop;
	@ViewById TextView tvOrderID, shippingAmount, tvTitleHelpTop, tvMessageHelpTop;
	@ViewById RelativeLayout show_Help_Dialog;	
	int paymentMethodCount = 0;
	
	@AfterViews
	public void onCreateComplete()
	{
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getTitle(this, R.string.title_payment_methods));
		Double TotalShipping = 0.0; 
		
		// With no "payment_method" key, the banner keeps its layout visibility. A stored count of
		// 3 shows it on this visit and the next two, then 0 hides it.
		SharedPreferences helpData = getSharedPreferences("help_guide", Context.MODE_PRIVATE);
		// Show the help guide while its remaining display count is above zero, counting it down each time
		if (helpData.contains("payment_method"))
		{
			paymentMethodCount = helpData.getInt("payment_method", 0);
			if (paymentMethodCount > 0) 
			{
				// The decremented count is committed before the banner is shown, so it is stored
				// even if the screen is closed at once.
				SharedPreferences.Editor StoreEditor = helpData.edit();
				StoreEditor.putInt("payment_method", (paymentMethodCount - 1));
				StoreEditor.commit();
				
				show_Help_Dialog.setVisibility(View.VISIBLE);
				
				tvTitleHelpTop.setText(getResources().getString(R.string.title_help_payment_method));
				tvMessageHelpTop.setText(getResources().getString(R.string.message_help_payment_method));
				
				ivCrossHelpTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      show_Help_Dialog.setVisibility(View.GONE);
                    }
                });

			}
			else
			{
				show_Help_Dialog.setVisibility(View.GONE);
			}
		}
		try
		{
			
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				total = extras.getString("total");
				strDiscountCode =  extras.getString("discount");
				
				tvOrderID.setText(total);
				
				Log.d("PaymentMethod", "Discount = "+strDiscountCode);
				Log.d("PaymentMethod", "total = "+total);
				// Removes commas, "Rs" and spaces so parseDouble sees a plain number, e.g. "Rs
				// 2,500" becomes "2500". A null total or a non-numeric remainder throws, which is
				// caught below and leaves shippingAmount unset.
				String allTotal = total.replace(",","").replace("Rs", "").replace(" ", "");
				
				TotalShipping = Double.parseDouble(allTotal);
				
				
				Log.d("PaymentMethod", "TotalShipping = "+TotalShipping +"   All total ="+allTotal );
				// The comparison uses the total minus 160. A total of 2500 gives 2340 and shows
				// "Rs 160", while 2700 gives 2540 and shows "Free"; the switch happens above 2660.
				if(TotalShipping-160.0<=2500.0) {
					Log.d("PaymentMethod", "Inside if ");
				
					shippingAmount.setText("Rs 160");					
				}
				else{
					Log.d("PaymentMethod", "Inside else ");
					shippingAmount.setText("Free");
				}								
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PAYMENT_METHOD_ACTIVITY_ONCREATE,e);
		}
		finally
		{		
		TotalShipping = 0.0;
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
	 * The three handlers differ only in "Payment_type" and "logo_selector" ("100", "200", "300");
	 * total and discount are whatever onCreateComplete stored.
	 */
	@Click
	void uPaisaParsonal()
	{
		try
		{
			show_Help_Dialog.setVisibility(View.GONE);
			HashMap<String, String> map = new HashMap<String, String>();
			
			map.put("Payment_type", "upaisapayment");
			map.put("logo_selector", "100");
			map.put("total", total);
			map.put("discount", strDiscountCode);
					
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.ORDER_RECIVED_ACTIVITY, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PAYMENT_METHOD_ACTIVITY_UPAISA_PARSONAL,e);
		}

	}

	@Click
	void uPaisaShop()
	{
		try
		{
			show_Help_Dialog.setVisibility(View.GONE);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Payment_type", "upaisapayment");
			map.put("logo_selector", "200");
			map.put("total", total);
			map.put("discount", strDiscountCode);
			
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.ORDER_RECIVED_ACTIVITY, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PAYMENT_METHOD_ACTIVITY_UPAISA_SHOP,e);
		}

	}

	@Click
	void cashOnDelivery()
	{
		try
		{
			show_Help_Dialog.setVisibility(View.GONE);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Payment_type", "cashondelivery");
			map.put("logo_selector", "300");
			map.put("total", total);
			map.put("discount", strDiscountCode);
			
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.ORDER_RECIVED_ACTIVITY, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PAYMENT_METHOD_ACTIVITY_CASH_ON_DELIVERY,e);
		}

	}

}
