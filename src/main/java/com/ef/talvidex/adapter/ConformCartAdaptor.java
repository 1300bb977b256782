/*
 * Binds cart rows from a cursor to read-only item views: image, name, sku attributes, quantity, an
 * original price struck through when discounted, the discount price and a line total. No click
 * handlers are attached, so nothing here changes the cart. Binding failures are printed and
 * reported through Utilities.sendAcraLog.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class ConformCartAdaptor extends SimpleCursorAdapter {
	private int layout;
	private Context context;
	int count;
	Cursor c;
	ArrayList<ContentValues> arraylist;
	String changed;
	/**
	 * Holds the last line total computed in bindView.
	 */
	Double total;

	public ConformCartAdaptor(Context context, int layout, Cursor c,
			String[] from, int flags) {
		// Null target ids leave all column mapping to bindView.
		super(context, layout, c, from, null, flags);
		Debug.d("mian", "constructor of CustomInboxAdapter");
		this.context = context;
		this.layout = layout;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = null;
		try {
			Debug.d("CartAdapter", "inside newView");

			// Convert XML to View

			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(layout, parent, false);
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.CONFORM_CART_ADAPTER_NEW_VIEW, e);
		}
		return v;

	}

	@Override
	public void bindView(View v, Context context, final Cursor c) {
		Debug.d("CartAdapter", "inside bindView");
		Debug.d("CartAdapter", c.toString());
		try {

			// Every listed column is read by name; a missing column or a non-numeric price or
			// quantity sends the row to the catch block partly bound.
			String qty = c
					.getString(c.getColumnIndex("qty"));

			String initPrc = c.getString(c
					.getColumnIndex("init_price"));
			String discPrc = c.getString(c
					.getColumnIndex("disc_price"));
			String name = c.getString(c
					.getColumnIndex("name"));
			String attributes = c.getString(c
					.getColumnIndex("sku_attributes"));
			String prodImage = c.getString(c
					.getColumnIndex("img"));
			final String prodId = c.getString(c
					.getColumnIndex("product_id"));
			// Parsing acts as a check: a non-numeric product_id or _id throws before any view is
			// touched.
			Integer.parseInt(prodId);
			String productDb_Id = c.getString(c
					.getColumnIndex("_id"));

			Integer.parseInt(productDb_Id);
			double priceInDouble = Double.parseDouble(initPrc);
			double discPriceInDouble = Double.parseDouble(discPrc);

			final String initPrice = doubleToStringNoDecimal(priceInDouble);
			String discPrice = doubleToStringNoDecimal(discPriceInDouble);

			Debug.d("CartAdapter", "in view");
			final EditText tvqty = (EditText) v.findViewById(R.id.tvQuntaty);
			// Clearing the key listener makes the quantity display-only.
			tvqty.setKeyListener(null);
			final TextView tvSkuAttributes = (TextView) v
					.findViewById(R.id.tvSkuAttributes);
			final TextView tvprice = (TextView) v.findViewById(R.id.tvPrice);
			final TextView discountPrice = (TextView) v
					.findViewById(R.id.discPrice);

			TextView prodName = (TextView) v.findViewById(R.id.tvProductName);
			final TextView productTotal = (TextView) v
					.findViewById(R.id.tvProductTotal);

			final SmartImageView prodImg = (SmartImageView) v
					.findViewById(R.id.imgGridProducy);
			prodImg.setImageUrl(prodImage);
			Debug.d("CartAdapter",
					"Discount Price = " + discPriceInDouble);
			// The original price is struck through and the discount shown for a positive discount,
			// and both are reset otherwise, so a reused view does not keep the last row's state.
			if (discPriceInDouble > 0.0) {

				tvprice.setPaintFlags(tvprice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				Debug.d("CartAdapter",
						"Dis price" + discountPrice);
				discountPrice.setVisibility(View.VISIBLE);
			} else {
				discountPrice.setVisibility(View.INVISIBLE);
				tvprice.setPaintFlags(tvprice.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
			Debug.d("CartAdapter",
					"qty  = " + qty);
			tvqty.setText(qty);
			tvprice.setText(initPrice);

			discountPrice.setText(discPrice);

			// Values split on a double pipe are joined with commas: "Red||XL" shows as "Red, XL".
			String[] arr = attributes.split("\\|\\|");
			String sukAttributesString = implodeArray(arr, ", ");
			tvSkuAttributes.setText(sukAttributesString);

			// Discounted totals append the raw double, so qty 3 at 500 shows "Rs 1500.0";
			// undiscounted totals are formatted, so qty 3 at 1200 shows "Rs 3,600".
			if (discPriceInDouble > 0.0) {
				Debug.d("CartAdapter",
						"In if" + discountPrice);
				tvprice.setPaintFlags(tvprice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				Debug.d("CartAdapter",
						"Dis price" + discountPrice);
				// Replaces the earlier formatted discount with the raw column text.
				discountPrice.setText("Rs " + discPrc);
				int qnty = Integer.parseInt(qty);
				total = 0.00;
				total = qnty * discPriceInDouble;
				productTotal.setText("Rs " + total);
			} else {
				tvprice.setPaintFlags(tvprice.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));
				int qtty = Integer.parseInt(qty);
				total = 0.00;
				total = qtty * priceInDouble;
				String totalStr = doubleToStringNoDecimal(total);
				productTotal.setText("Rs " + totalStr);

			}
			if (discPriceInDouble > 0.0) {
				tvprice.setText("Rs " + initPrice);
			} else {

				tvprice.setText("Rs " + initPrice);

			}
			prodName.setText(name);

		} catch (Exception e) {

			e.printStackTrace();
			// Reports under the same key as the cart adapter's bindView, so both failures share
			// one label.
			Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_BIND_VIEW, e);
		}
		c.moveToNext();

	}

	private InputMethodManager getSystemService(String inputMethodService) {

		return null;
	}

	/**
	 * Joins with glueString between pieces; an empty array gives "", and a caught exception also
	 * returns "".
	 */
	public static String implodeArray(String[] inputArray, String glueString) {
		/** Output variable */
		String output = "";
		try {

			if (inputArray.length > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(inputArray[0]);

				for (int i = 1; i < inputArray.length; i++) {
					sb.append(glueString);
					sb.append(inputArray[i]);
				}

				output = sb.toString();
			}
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.CONFORM_CART_ADAPTER_IMPLODE_ARRAY, e);
		}
		return output;
	}

	/**
	 * US locale, thousands grouping, at most two fraction digits: 3600.0 gives "3,600", and 99.999
	 * rounds to "100".
	 */
	public String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		formatter.setParseIntegerOnly(false);
		formatter.applyPattern("#,###.##");

		return formatter.format(d);
	}

}
