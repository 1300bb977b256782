/*
 * Renders shopping cart rows from ContentValues holding qty, name, product_id and the initial and
 * discounted prices. A tap on a row's delete button becomes a RemoveCartEvent on the default
 * EventBus. The adapter never removes items itself; whatever subscribes to that event must change
 * the list and refresh. The list from the constructor is held by reference and drives getCount.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ef.talvidex.event.RemoveCartEvent;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class ShopingCartAdapter extends ArrayAdapter<ArrayList<String>> {

	Context context;
	ArrayList<ContentValues> arraylist;
	ContentValues cv;

	public ShopingCartAdapter(Context context, int resource, ArrayList<ContentValues> objects) {
		super(context, resource);
		Debug.d("ss", "in view Constructor : ");
		arraylist = objects;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		try {
			// Values are read before any view is touched, so a bad entry fails before the row is
			// filled. qty must be stored as a String, and product_id, init_price and disc_price
			// must be present; otherwise a cast or unboxing throws and the catch returns the row
			// unfilled.
			cv = arraylist.get(position);

			String qty = (String) cv.get("qty"); 
			String img = (String) cv.get("img");
			final int prodId = cv.getAsInteger("product_id");
			final double priceInDouble = cv.getAsDouble("init_price");
			final double discPriceInDouble = cv.getAsDouble("disc_price");
			String name = cv.getAsString("name");

			final String initPrice = doubleToStringNoDecimal(priceInDouble);
			final String discPrice = doubleToStringNoDecimal(discPriceInDouble);
			Debug.d("format", "price: "+initPrice);

			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.shoping_cart_item, null);

			}
			Debug.d("ss", "in view");
			TextView tvqty = (TextView) v.findViewById(R.id.tvQuntaty);
			TextView tvprice = (TextView) v.findViewById(R.id.tvPrice);
			TextView discountPrice = (TextView) v.findViewById(R.id.discPrice);
			Button delCartItem = (Button) v.findViewById(R.id.btnDelete);
			TextView prodName = (TextView) v.findViewById(R.id.tvProductName);
			
			// The listener is set on every bind, so a recycled row posts the id of the product it
			// now shows.
			delCartItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new RemoveCartEvent(prodId));
					Debug.d("shopingCartAdapter", "event posted, productId " + prodId);
				}
			});

			Debug.d("check", "Discount Price = " + discPriceInDouble);
			// The strike-through flag is cleared as well as set because recycled rows keep their
			// paint flags. A disc_price of 0 leaves the initial price plain while the discount
			// line reads "Rs 0".
			if (discPriceInDouble > 0) {
				Debug.d("check", "In if" + discountPrice);
				tvprice.setPaintFlags(tvprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				Debug.d("ProductListAdapter", "Dis price" + discountPrice);
			} else {
				tvprice.setPaintFlags(tvprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			discountPrice.setText("Rs " + discPrice);
			tvqty.setText(qty);
			tvprice.setText("Rs " + initPrice);
			prodName.setText(name);
			
		} 		
		catch (Exception e) 
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SHOPING_CART_ADAPTER, e);
		}

		return v;
		
	}

	public String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		formatter.setParseIntegerOnly(false);
		formatter.applyPattern("#,###.##");
		return formatter.format(d);
	}

	@Override
	public int getCount() {

		return arraylist.size();
	}
}
