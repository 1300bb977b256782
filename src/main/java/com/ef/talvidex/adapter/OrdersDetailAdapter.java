/*
 * Fills one order-detail row per ContentValues entry, showing track id, product name, price in
 * rupees, ordered quantity and product image. The list passed to the constructor is kept by
 * reference and drives getCount. The ArrayAdapter base is given no items of its own, so rows exist
 * only through getCount and getView.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class OrdersDetailAdapter extends ArrayAdapter<ArrayList<String>> {

	Context context;
	ArrayList<ContentValues> arraylist;
	ContentValues cv;

	public OrdersDetailAdapter(Context context, int resource, ArrayList<ContentValues> objects) {
		super(context, resource);
		Debug.d("OdersDetailAdapter", "in view Constructor : ");
		arraylist = objects;

	}

	/**
	 * A recycled convertView is reused as it is, and every field is set again, so no value from an
	 * earlier row survives. price and qty_ordered must be present: a null Double unboxed into the
	 * formatter's double parameter throws, and nothing here catches it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.order_details_single_item, null);

		}

		SmartImageView productImage = (SmartImageView) v.findViewById(R.id.productImage);
		TextView productName = (TextView) v.findViewById(R.id.productName);
		TextView price = (TextView) v.findViewById(R.id.price);
		TextView quantity = (TextView) v.findViewById(R.id.quantity);
		TextView tvTrackId = (TextView) v.findViewById(R.id.tvTrackId);

		cv = arraylist.get(position);
		String name = (String) cv.get("name");
		String trackId = (String) cv.get("track_id");
		Double OrderPrice = cv.getAsDouble("price");
		String orderPriceFormated = doubleToStringNoDecimal(OrderPrice);
		Double Quantity = cv.getAsDouble("qty_ordered");
		String QtyFormated = StringNoDecimal(Quantity);
		String url = (String) cv.get("img_url");

		tvTrackId.setText("Track ID: " + trackId);
		productName.setText(name.toString());
		price.setText("Rs " + orderPriceFormated);
		quantity.setText(QtyFormated.toString());
		productImage.setImageUrl(url);
		Debug.d("OrdersdetailAdapter", "arr" + arraylist.size());

		productImage.setImageResource(R.drawable.default_img);
		return v;
	}

	@Override
	public int getCount() {

		Debug.d("ShoppingCartAdapter", "" + arraylist.size());

		return arraylist.size();
	}

	/**
	 * Formats with US grouping and at most two decimals, dropping trailing zeros: 1500.0 gives
	 * "1,500", 1234.5 gives "1,234.5", and 99.999 rounds to "100".
	 */
	public String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		formatter.setParseIntegerOnly(false);
		formatter.applyPattern("#,###.##");
		return formatter.format(d);
	}

	/**
	 * Uses the same formatting as doubleToStringNoDecimal, here for the ordered quantity, so 2.0
	 * shows as "2".
	 */
	public String StringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		formatter.setParseIntegerOnly(false);
		formatter.applyPattern("#,###.##");
		return formatter.format(d);
	}
}
