/*
 * Binds one order per list row from a ContentValues list: order number, status badge, price,
 * subtotal, shipping, an optional coupon and discount, and a date and time reformatted from a
 * space-separated date and time string. Amounts go through doubleToStringNoDecimal, and setStatus
 * turns the raw status code into a display label and colors the badge. Rows come from arraylist
 * rather than from the ArrayAdapter's own storage, which the constructor leaves empty, so getCount
 * is overridden to report arraylist's size. All of getView's binding sits in one try, so a bad
 * field stops binding for that row while the view is still returned.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class MyOrderAdapter extends ArrayAdapter<ArrayList<String>> {

	/**
	 * Overwritten by every getView call, so it holds the increment id of the row bound most
	 * recently, not of any particular row.
	 */
	String OrderIncId;
	Context context;
	ArrayList<ContentValues> arraylist;

	public MyOrderAdapter(Context context, int textViewResourceId,
			ArrayList<ContentValues> objects) {
		// The items are not passed to super, so ArrayAdapter's internal list stays empty and
		// methods that rely on it, such as getItem, do not see these orders.
		super(context, textViewResourceId);
		this.context = context;
		Debug.d("ss", "in view Constructor : ");
		// Kept by reference, not copied.
		arraylist = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try{
			// The row is inflated first, so a row whose values fail below is still a view.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root, so the root layout parameters of my_orders_item are
				// dropped and the ListView supplies its own.
				v = inflater.inflate(R.layout.my_orders_item, null);
			}
			ContentValues cv = arraylist.get(position);
			String orderId = (String) cv.get("order_id");
			// getAsDouble returns null for a missing key. Unboxing that null into
			// doubleToStringNoDecimal throws, the outer catch absorbs it, and the row is left
			// unfilled (a reused row keeps the values it showed before).
			Double Price = cv.getAsDouble("price");
			Double subtotal = cv.getAsDouble("subtotal");
	
			String OrderPrice = doubleToStringNoDecimal(Price);
			String OrderSubTotal = doubleToStringNoDecimal(subtotal);
	
			// The date field is split on spaces: the first piece is the day and the second is the
			// time. A value without a space fails at parts[1] with ArrayIndexOutOfBoundsException,
			// which stops binding.
			String[] parts = ((String) cv.get("date")).split(" ");
			String dateToChange = parts[0];
			String time = parts[1]; // print time format ex:- 12:36:20
			String[] Time = time.split(":");
			String hour = Time[0]; // 12
			String minutes = Time[1]; // 36
			time = hour + ":" + minutes; // display Time >12:36
	
			// set format for change string date to desire format and label month
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			// No explicit Locale is given, so the MMM month abbreviation follows the device's
			// default locale.
			SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yy");
			Date date = null;
			// If parsing fails, the failure is reported and date stays null. Formatting that null
			// date then throws, so the outer catch still stops binding for the row.
			try {
				date = format1.parse(dateToChange);
			} catch (ParseException e) {
				Utilities.sendAcraLog(AcraConstants.MY_ORDER_ADAPTER_GET_VIEW_INSIDE, e);
				e.printStackTrace();
			}
			String DateWMonth = format2.format(date);
	
			DateWMonth = DateWMonth + "";
	
			String OrderStatus = (String) cv.get("newstatus");
			OrderIncId = (String) cv.get("increment_id");
	
			TextView btnOrderStatus;
	
			Debug.d("ss", "in view");
	
			btnOrderStatus = (TextView) v.findViewById(R.id.tvOrderStatus);
			btnOrderStatus.setVisibility(View.VISIBLE);
			// Passing null for the text-color view makes setStatus take its badge branch and set
			// btnOrderStatus's background. The returned label replaces the raw status for display.
			OrderStatus = setStatus(context, OrderStatus, btnOrderStatus, null,
					(String) cv.get("statuscolor"));
			
			TextView tvShippingAmount = (TextView) v
					.findViewById(R.id.tvshippingAmount);
			TextView tvcoupon = (TextView) v.findViewById(R.id.tvCoupon);
			TextView tvSubTotal = (TextView) v.findViewById(R.id.tvSubTotal);
			TextView tvdiscountAmount = (TextView) v
					.findViewById(R.id.tvDiscounttoMinus);
			TextView tvOrderID = (TextView) v.findViewById(R.id.tvOrderID);
			TextView tvOrderPrice = (TextView) v.findViewById(R.id.tvOrderPrice);
			TextView tvOrderDate = (TextView) v.findViewById(R.id.tvOrderDate);
			TextView tvLableCoupon = (TextView) v.findViewById(R.id.DisLable);
			TextView tvLableDiscount = (TextView) v.findViewById(R.id.labDiscount);
			
			// When coupon_code is present, the code and its discount are shown, and a missing
			// discount_amount then throws on unboxing and stops binding. Without a coupon, the
			// coupon label and code become INVISIBLE and keep their space, while the discount
			// label and amount become GONE and collapse.
			if (cv.get("coupon_code") != null) {
				String couponCode = (String) cv.get("coupon_code");
				Double discountAmount = cv.getAsDouble("discount_amount");
				Log.d("MyOrderAdapter", "Coupon= " + couponCode
						+ " Discount Ammount=" + discountAmount);
				tvcoupon.setText(couponCode);
				String discount = doubleToStringNoDecimal(discountAmount);
				tvdiscountAmount.setText("Rs" + discount);
				tvLableCoupon.setVisibility(View.VISIBLE);
				tvLableDiscount.setVisibility(View.VISIBLE);
				tvcoupon.setVisibility(View.VISIBLE);
				tvdiscountAmount.setVisibility(View.VISIBLE);
	
			} else {
				tvLableCoupon.setVisibility(View.INVISIBLE);
				tvLableDiscount.setVisibility(View.GONE);
				tvcoupon.setVisibility(View.INVISIBLE);
				tvdiscountAmount.setVisibility(View.GONE);
	
			}
	
			btnOrderStatus.setText(OrderStatus);
			tvOrderID.setText(OrderIncId);
			tvOrderPrice.setText("Rs " + OrderPrice);
	
			String allTotal = OrderPrice;
			// Double.parseDouble rejects grouping commas, so they are stripped first: "1,250.5"
			// becomes "1250.5".
			allTotal = allTotal.replace(",", "").replace("Rs", "")
					.replace(" ", "");
			Double totalShipping = Double.parseDouble(allTotal);
			Log.d("PaymentMethod", "TotalShipping = " + totalShipping
					+ "   All total =" + allTotal);
			String shipping = "Free";
			// There are three outcomes. No shipping_amount shows "Rs 0.00"; an amount of zero or
			// less leaves the word Free, giving "Rs Free"; a positive amount such as 150.0 shows
			// "Rs 150".
			if (cv.getAsDouble("shipping_amount") != null) {
				Double shippingAmount = cv.getAsDouble("shipping_amount");
				if (shippingAmount > 0) {
					shipping = doubleToStringNoDecimal(shippingAmount);
				}
				tvShippingAmount.setText("Rs " + shipping);
			}else{
				tvShippingAmount.setText("Rs 0.00"); 
			}
	
			tvOrderDate.setText(DateWMonth + " " + time);
			tvSubTotal.setText("Rs " + OrderSubTotal);
		}catch(Exception e){
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.MY_ORDER_ADAPTER_GET_VIEW_MAIN, e);
		}
		return v;
	}

	@Override
	public int getCount() {
		// Logs the size on every call. The count comes from arraylist, not from the ArrayAdapter's
		// internal list.
		Debug.d("ShoppingCartAdapter", "" + arraylist.size());
		return arraylist.size();
	}

	/**
	 * Formats with US symbols and the pattern #,###.##, which groups thousands and keeps at most
	 * two decimals while dropping trailing zeros. So 12345.678 gives "12,345.68" and 1500.0 gives
	 * "1,500". The parameter is a primitive double, so passing a null Double throws when it is
	 * unboxed.
	 */
	public String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		formatter.setParseIntegerOnly(false);
		formatter.applyPattern("#,###.##");
		return formatter.format(d);
	}

	/**
	 * Maps a raw status code to a display label, ignoring case, and colors either orderStatus1's
	 * text (when btnOrderStatus is null) or btnOrderStatus's background. Unknown codes are
	 * returned unchanged. A null orderStatus throws at the first comparison, the error is printed,
	 * and null is returned. A failure during coloring still returns the label already computed.
	 */
	public String setStatus(Context context, String orderStatus,
			final TextView btnOrderStatus, TextView orderStatus1,
			String orderStatuscolor) {

		String status = orderStatus;

		try {
			if (orderStatus.equalsIgnoreCase("pending_confirmation")
					|| orderStatus.equalsIgnoreCase("pending_payment")) {
				orderStatus = "Pending";
				
			} else if (orderStatus.equalsIgnoreCase("confirmed")) {
				orderStatus = "Confirmed";
				
			} else if (orderStatus.equalsIgnoreCase("canceled")) {
				orderStatus = "Canceled";
				
			} else if (orderStatus.equalsIgnoreCase("complete")) {
				orderStatus = "Complete";
				
			} else if (orderStatus.equalsIgnoreCase("processing")
					|| orderStatus.equalsIgnoreCase("ready_to_ship")
					|| orderStatus.equalsIgnoreCase("cash_voucher_issued")) {
				orderStatus = "Processing";
	
			} else if (orderStatus.equalsIgnoreCase("shipped")
					|| orderStatus.equalsIgnoreCase("delivered")) {
				orderStatus = "Delivered";
			} else if (orderStatus.equalsIgnoreCase("return")
					|| orderStatus.equalsIgnoreCase("returned")) {
				orderStatus = "Returned";
	
			} else
				orderStatus = status;
	
			// In this branch orderStatus1 must be non-null. Labels are matched with contains, and
			// any label that matches none of the checks gets orange.
			if (btnOrderStatus == null) {
				int colorOrange = context.getResources().getColor(
						R.color.orange_text_color);
				int colorGreen = context.getResources().getColor(
						R.color.green_text_color);
				int colorRed = context.getResources().getColor(
						R.color.red_text_color);
				if (orderStatus.contains("Pending")) {
					orderStatus1.setTextColor(colorOrange);
	
				} else if (orderStatus.contains("Confirmed")) {
					orderStatus1.setTextColor(colorOrange);
				} else if (orderStatus.contains("Canceled")) {
					orderStatus1.setTextColor(colorRed);
	
				} else if (orderStatus.contains("complete")) {
					orderStatus1.setTextColor(colorOrange);
	
				} else if (orderStatus.contains("Processing")) {
					orderStatus1.setTextColor(colorOrange);
	
				} else if (orderStatus.contains("Delivered")) {
					orderStatus1.setTextColor(colorGreen);
	
				} else if (orderStatus.contains("Returned")) {
					orderStatus1.setTextColor(colorRed);
				} else {
					orderStatus1.setTextColor(colorOrange);
				}
	
			} else {
				if (orderStatus.contains("Pending")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
	
				} else if (orderStatus.contains("Confirmed")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
				} else if (orderStatus.contains("Canceled")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_red);
	
				} else if (orderStatus.contains("complete")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
	
				} else if (orderStatus.contains("Processing")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
	
				} else if (orderStatus.contains("Delivered")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_green);
	
				} else if (orderStatus.contains("Returned")) {
					btnOrderStatus.setBackgroundResource(R.drawable.rounded_red);
				} else {
					btnOrderStatus
							.setBackgroundResource(R.drawable.rounded_orange);
				}
	
				// This call replaces the drawable set just above, so the badge ends up with the
				// statuscolor value, which Color.parseColor accepts in forms such as #RRGGBB or
				// #AARRGGBB. A null or unparsable value throws, is caught, and leaves the drawable
				// in place.
				btnOrderStatus.setBackgroundColor(Color.parseColor(orderStatuscolor));
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		return orderStatus;

	}

}
