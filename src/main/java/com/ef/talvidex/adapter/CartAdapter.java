/*
 * Binds each cart row of a cursor to an item view showing image, name, sku attributes, quantity,
 * unit price, any discount price and a line total. The plus and minus buttons keep the quantity
 * within 1 to 10, store it with DbHelper.updateProduct, call notifyDataSetChanged and post an
 * UpdateCartEvent on the default EventBus. The delete button posts a RemoveCartEvent and does not
 * itself remove anything. Failures in binding or in a click are printed and sent through
 * Utilities.sendAcraLog.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ef.talvidex.event.RemoveCartEvent;
import com.ef.talvidex.event.UpdateCartEvent;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import pk.talvidex.DbHelper;
import pk.talvidex.R;

import ru.noties.debug.Debug;

public class CartAdapter extends SimpleCursorAdapter {
	private int layout;
	private Context context;
	int count;
	Cursor c;
	ArrayList<ContentValues> arraylist;
	String changed;
	/**
	 * Last line total computed by bindView, overwritten on each bind.
	 */
	Double total;

	/**
	 * Null target ids mean SimpleCursorAdapter maps no columns; bindView fills every view by hand.
	 */
	public CartAdapter(Context context, int layout, Cursor c, String[] from,
			int flags) {
		super(context, layout, c, from, null, flags);
		Debug.d("mian", "constructor of CustomInboxAdapter");
		this.context = context;
		this.layout = layout;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Debug.d("CartAdapter", "inside newView");
		View v = null;
		try {

			// Convert XML to View

			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(layout, parent, false);
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_NEW_VIEW, e);
		}
		return v;

	}

	@Override
	public void bindView(View v, Context context, final Cursor c) {
		Debug.d("CartAdapter", "inside bindView");
		Debug.d("CartAdapter", c.toString());
		try {

			// Columns are read by name, so the cursor must carry qty, img, init_price, disc_price,
			// name, sku_attributes, product_id and _id; a missing or non-numeric value jumps to
			// the catch block and leaves the row partly bound.
			String qty = c
					.getString(c.getColumnIndex("qty"));

			String prodImage = c.getString(c
					.getColumnIndex("img"));
			String initPrc = c.getString(c
					.getColumnIndex("init_price"));
			String discPrc = c.getString(c
					.getColumnIndex("disc_price"));
			String name = c.getString(c
					.getColumnIndex("name"));
			String attributes = c.getString(c
					.getColumnIndex("sku_attributes"));
			String prodImage1 = c.getString(c
					.getColumnIndex("img"));
			final String prodId = c.getString(c
					.getColumnIndex("product_id"));
			final int prodId_in = Integer.parseInt(prodId);
			Log.d("CartAdapterAtt", "  attributes = " + attributes);
			String productDb_Id = c.getString(c
					.getColumnIndex("_id"));

			// The integer _id goes into the cart events, while updateProduct is keyed by the
			// string product_id.
			final int productDb_IdInt = Integer.parseInt(productDb_Id);
			Log.d("CartAdapterAtt", "  attributes = " + attributes);
			double priceInDouble = Double.parseDouble(initPrc);
			double discPriceInDouble = Double.parseDouble(discPrc);
			
			final String initPrice = doubleToStringNoDecimal(priceInDouble);
			String discPrice = doubleToStringNoDecimal(discPriceInDouble);
			

			Debug.d("CartAdapter", "in view");
			final EditText tvqty = (EditText) v.findViewById(R.id.tvQuntaty);
			// Without a key listener the quantity cannot be typed; it changes only through the
			// plus and minus buttons.
			tvqty.setKeyListener(null);
			final TextView tvSkuAttributes = (TextView) v
					.findViewById(R.id.tvSkuAttributes);
			final TextView tvprice = (TextView) v.findViewById(R.id.tvPrice);
			final TextView discountPrice = (TextView) v
					.findViewById(R.id.discPrice);
			ImageView delCartItem = (ImageView) v.findViewById(R.id.btnDelete);
			ImageView plusQty = (ImageView) v.findViewById(R.id.IvPlus);
			ImageView minusQty = (ImageView) v.findViewById(R.id.IvMinus);
			TextView prodName = (TextView) v.findViewById(R.id.tvProductName);
			final TextView productTotal = (TextView) v
					.findViewById(R.id.tvProductTotal);
			Button button = (Button) v.findViewById(R.id.btnSave);

			final SmartImageView prodImg = (SmartImageView) v
					.findViewById(R.id.imgGridProducy);
			prodImg.setImageUrl(prodImage1);
			Debug.d("CartAdapter",
					"Discount Price = " + discPriceInDouble);
			// A positive disc_price strikes through the original price and shows the discount;
			// otherwise the flag is cleared and the discount hidden, which undoes state left on a
			// reused row view.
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

			// sku_attributes values are separated by a double pipe and rejoined with commas, so
			// "Red||XL" becomes "Red, XL".
			String[] arr = attributes.split("\\|\\|");
			String sukAttributesString = implodeArray(arr, ", ");
			tvSkuAttributes.setText(sukAttributesString);
			
			plusQty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String qty = tvqty.getText().toString();
						int quntity = Integer.parseInt(qty);
						// The quantity is read from the field, raised by one and capped at 10: 3
						// becomes "4", and 10 stays "10".
						if (++quntity >= 1) {
							qty = quntity + "";
						}

						if (quntity > 10) {
							qty = ("" + 10);
						} else
							qty = quntity + "";

						if (quntity <= 0) {
							qty = "" + 1;
						}
						// Writes the quantity through a new DbHelper, then refreshes the list and
						// posts UpdateCartEvent so subscribers can react to the change.
						DbHelper db = new DbHelper(context);
						db.updateProduct(prodId, qty);
						notifyDataSetChanged();

						EventBus.getDefault()
								.post(new UpdateCartEvent(productDb_IdInt));
						tvqty.setText(qty);
					} catch (Exception e) {

						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_BIND_VIEW_PLUS_QUANTITY,
								e);
					}
				}
			});
			minusQty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						String qty = tvqty.getText().toString();
						int quntity = Integer.parseInt(qty);
						// Only a result from 1 to 10 is kept and anything else becomes "1", so 4
						// becomes "3" and 1 stays at "1".
						if (--quntity >= 1 && quntity <= 10) {
							qty = "" + quntity;
						} else
							qty = "1";
						if (quntity <= 0) {
							qty = "" + 1;
						}
						DbHelper db = new DbHelper(context);
						db.updateProduct(prodId, qty);
						notifyDataSetChanged();

						EventBus.getDefault()
								.post(new UpdateCartEvent(productDb_IdInt));
						tvqty.setText(qty);
					} catch (Exception e) {

						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_BIND_VIEW_PLUS_QUANTITY,
								e);
					}
				}
			});

			// Deleting only posts RemoveCartEvent with the _id row id and shows a toast; no row is
			// removed here.
			delCartItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						EventBus.getDefault()
								.post(new RemoveCartEvent(productDb_IdInt));
						SimpleToast.ok(context, "Item deleted");
						Debug.d("CartAdapter",
								"event posted, productId " + prodId);
					} catch (Exception e) {

						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_BIND_VIEW_DART_ITEM,
								e);
					}
				}
			});

			// The line total uses the discounted price when there is one and appends the raw
			// double, so qty 2 at 750 shows "Rs 1500.0"; the other branch formats it, so qty 2 at
			// 1200 shows "Rs 2,400".
			if (discPriceInDouble > 0.0) {
				Debug.d("CartAdapter",
						"In if" + discountPrice);
				tvprice.setPaintFlags(tvprice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				Debug.d("CartAdapter",
						"Dis price" + discountPrice);
				// Replaces the formatted discount set earlier with the raw disc_price text after
				// "Rs ".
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
				String  totalStr= doubleToStringNoDecimal(total);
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
			Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_BIND_VIEW, e);
		}
		c.moveToNext();

	}

	private InputMethodManager getSystemService(
			String inputMethodService) {

		return null;
	}

	/**
	 * Puts glueString between consecutive pieces: ["A","B","C"] with ", " gives "A, B, C". An
	 * empty array yields "", and an exception such as one from a null array is reported and also
	 * yields "".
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
			Utilities.sendAcraLog(AcraConstants.CART_ADAPTER_BIND_IMPLODE_ARRAY, e);
		}

		return output;
	}
	/**
	 * Formats in US locale with thousands grouping and at most two fraction digits, trailing zeros
	 * dropped: 2400.0 gives "2,400", and 1234.567 gives "1,234.57" under the default half-even
	 * rounding.
	 */
	public String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		formatter.setParseIntegerOnly(false);
		formatter.applyPattern("#,###.##");

		return formatter.format(d);
	}

}
