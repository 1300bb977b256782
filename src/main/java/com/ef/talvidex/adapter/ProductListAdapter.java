/*
 * Binds Product models into half-screen-width grid cells showing brand, name, image, new and sale
 * tags and prices, and opens the product screen when a cell is tapped. The list given to the
 * constructor is held by reference, drives getCount and can grow through addMoreData; the
 * ArrayAdapter base holds no items of its own. Prices go through doubleToStringNoDecimal. Any
 * failure while binding is reported through Utilities.sendAcraLog, and the cell is returned as it
 * stands.
 */
package com.ef.talvidex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.model.Product;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import pk.talvidex.ProductActivity_;
import pk.talvidex.R;

public class ProductListAdapter extends ArrayAdapter<Product> {

	private LayoutInflater layoutInflater;
	Context context;
	ArrayList<Product> arraylist;
	int discoutPersent;
	TextView tvDiscountpersent;

	public ProductListAdapter(Context context, int resource, ArrayList<Product> objects) {
		super(context, resource);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		arraylist = objects;
	}

	public View getView(final int position, View v, ViewGroup parent) {

		try {
			// A view passed in for reuse is bound again like a freshly inflated one.
			// pos is copied so the click listener opens the product this cell was bound for.
			int pos = position;
			if (v == null) {
				v = layoutInflater.inflate(R.layout.new_product_list_item, null);
			}

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Cell width is half the screen width minus 6 px, so two cells fit in a row: a screen
			// 1080 px wide gives 534 px cells.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 2 - 6, RelativeLayout.LayoutParams.MATCH_PARENT);
			final RelativeLayout pLayout = (RelativeLayout) v.findViewById(R.id.parentLayout);
			pLayout.setLayoutParams(params);

			final Product product = arraylist.get(position);
			product.getProductId();

			// Create references
			final SmartImageView ivProduct = (SmartImageView) v.findViewById(R.id.ivProduct);
			SmartImageView ivProductNoImage = (SmartImageView) v.findViewById(R.id.ivProductNoImage);
			final ImageView ivNewTag = (ImageView) v.findViewById(R.id.ivNewTag);
			final ImageView ivSaleTag = (ImageView) v.findViewById(R.id.ivSaleTag);
			TextView tvBrandName = (TextView) v.findViewById(R.id.tvBrandName);
			TextView tvProductName = (TextView) v.findViewById(R.id.tvProductName);
			TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
			TextView tvTalvidexPrice = (TextView) v.findViewById(R.id.tvTalvidexPrice);

			// Data from the model is passed to the views
			tvProductName.setText(product.getName());

			// A null or empty brand hides the label but keeps its space, because INVISIBLE still
			// takes layout room.
			if (product.getBrandName() != null && !product.getBrandName().equals("")) {
				tvBrandName.setVisibility(View.VISIBLE);
				tvBrandName.setText(product.getBrandName().toUpperCase());
			} else {
				tvBrandName.setVisibility(View.INVISIBLE);
			}

			// strInitPrice comes from the talvidex price and strDiscPrice from the special price;
			// only special items show strDiscPrice.
			final String strInitPrice = doubleToStringNoDecimal(product.getTalvidexPriceInDouble());
			tvPrice.setText(strInitPrice);

			final String strDiscPrice = doubleToStringNoDecimal(product.getSpecialPriceInDouble());

			if (product.isNew()) {
				ivNewTag.setVisibility(View.VISIBLE);
			} else {
				ivNewTag.setVisibility(View.INVISIBLE);
			}

			// On special items, the original price is struck through and the special price is
			// shown beside it. Otherwise only the talvidex price shows, in grey, and tvPrice is
			// hidden.
			if (product.isSpecial()) {
				ivSaleTag.setVisibility(View.VISIBLE);
				tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tvPrice.setVisibility(View.VISIBLE);
				tvTalvidexPrice.setVisibility(View.VISIBLE);
				tvTalvidexPrice.setText("Rs " + strDiscPrice);
				tvTalvidexPrice.setTextColor(context.getResources().getColor(R.color.orange_text_color));
				tvPrice.setText("Rs " + strInitPrice);
			} else {
				ivSaleTag.setVisibility(View.INVISIBLE);
				tvTalvidexPrice.setVisibility(View.VISIBLE);
				tvPrice.setVisibility(View.INVISIBLE);
				tvTalvidexPrice.setText("Rs " + strInitPrice);
				tvTalvidexPrice.setTextColor(context.getResources().getColor(R.color.grey_price_color));
			}

			String imgUrl = product.getImgUrl();

			// A URL containing productno_selection, or an empty one, gets the bundled default
			// image. A null URL throws, and the outer catch reports it.
			if (!imgUrl.contains("productno_selection") && !imgUrl.equals("")) {
				ivProduct.setImageUrl(imgUrl);
			} else {
				ivProduct.setImageResource(R.drawable.default_img);
			}

			// starting 'ProductActivity' with selected id
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					HashMap<String, String> parms = new HashMap<String, String>();
					Intent intent = new Intent(context, ProductActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Product product = arraylist.get(pos);
					String product_id = product.getProductId();
					parms.put("id", product_id);
					// The product id is passed as the "id" parameter under the PRODUCT_ACTIVITY
					// key.
					ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);

				}
			});
		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ADAPTER_GET_VIEW, e);
		}
		return v;
	}

	/**
	 * Returns the whole percent off from a list price and a lower price, truncating: 1000 and 750
	 * give 100 - 75 = 25, and 1000 and 333 give 100 - 33 = 67. A zero tPrice makes the division
	 * infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
	 */
	public int calculateDiscount(double tPrice, double dPrice) {
		int discout = (int) ((dPrice / tPrice) * 100);
		return 100 - discout;
	}

	@Override
	public int getCount() {

		return arraylist.size();
	}

	/**
	 * Formats with US grouping and at most two decimals, dropping trailing zeros: 2499.0 gives
	 * "2,499" and 1234.567 gives "1,234.57". If building the formatter throws, the error is
	 * reported and formatter stays null, so the format call throws to the caller.
	 */
	public static String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = null;
		try {
			formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
			formatter.setParseIntegerOnly(false);
			formatter.applyPattern("#,###.##");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ADAPTER_STRING_TO_DECIMAL, e);
		}
		return formatter.format(d);
	}

	/**
	 * Writes the percent with an OFF suffix, so 25 becomes "25% OFF", into tvDiscountpersent,
	 * which must already hold a view.
	 */
	public void setDicsoutIcon(int disPersent) {
		tvDiscountpersent.setText(disPersent + "% OFF");
	}

	/**
	 * Appends to the same list the constructor received, so the caller's list grows too. The list
	 * view shows the new items only after notifyDataSetChanged.
	 */
	public void addMoreData(ArrayList<Product> newArivalList) {
		arraylist.addAll(newArivalList);
	}
}
