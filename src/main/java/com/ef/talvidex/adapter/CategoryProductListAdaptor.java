/*
 * Shows Product objects as list cells with brand, name, prices, new and sale tags and an image,
 * and opens ProductActivity_ with the product's integer id as extra "id" when a cell is tapped.
 * The products live in the adapter's own arraylist rather than in ArrayAdapter's storage: getCount
 * and getView read that list, and addMoreData appends to it. Price text goes through the static
 * doubleToStringNoDecimal.
 */
package com.ef.talvidex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.talvidex.model.Product;
import com.ef.talvidex.utilities.ImageLoader;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import pk.talvidex.ProductActivity_;
import pk.talvidex.R;

public class CategoryProductListAdaptor extends ArrayAdapter<Product> {

	ArrayList<Product> arraylist;
	Context context;

	public CategoryProductListAdaptor(Context context, int resource,
			ArrayList<Product> objects) {

		// The base adapter gets no items; count and rows come from arraylist, so base methods such
		// as getItem or add do not see these products.
		super(context, resource);
		this.context = context;

		this.arraylist = objects;

	}
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View v = null;
		try {

			// inflate the layout
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				v = layoutInflater
						.inflate(R.layout.new_product_list_item, parent, false);
			} else {
				v = convertView;
			}
			Product product = arraylist.get(pos);
			String productId = product.getProductId();
			
			String productName = product.getName();
			String brandName = product.getBrandName();
			// The price shown as the regular price is the Talvidex price, not the init price read
			// below.
			String StrInitPrice = doubleToStringNoDecimal(product
					.getTalvidexPriceInDouble());
			double discPriceInDouble = 0;
			String StrDiscPrice = doubleToStringNoDecimal(discPriceInDouble);
			String imgUrl = product.getImgUrl();
			double initPrice = product.getInitPriceInDouble();
			double specialPrice = product.getSpecialPriceInDouble();

			// Link all the views
			SmartImageView ivProduct = (SmartImageView) v
					.findViewById(R.id.ivProduct);
			SmartImageView ivProductNoImage = (SmartImageView) v
					.findViewById(R.id.ivProductNoImage);

			ImageView ivNewTag = (ImageView) v.findViewById(R.id.ivNewTag);
			ImageView ivSaleTag = (ImageView) v.findViewById(R.id.ivSaleTag);
			TextView tvBrandName = (TextView) v.findViewById(R.id.tvBrandName);
			TextView tvProductName = (TextView) v
					.findViewById(R.id.tvProductName);
			TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
			TextView tvTalvidexPrice = (TextView) v.findViewById(R.id.tvTalvidexPrice);

			// update the views
			if (product.getBrandName() != null
					&& !product.getBrandName().equals("")) {

				tvBrandName.setVisibility(View.VISIBLE);
				tvBrandName.setText(product.getBrandName().toUpperCase());
			} else {
				tvBrandName.setVisibility(View.INVISIBLE);
			}
			tvProductName.setText(productName);
			tvPrice.setText(StrInitPrice);

			doubleToStringNoDecimal(product.getSpecialPriceInDouble());
			// --------------------Tags--------------------

			if (product.isNew()) {
				ivNewTag.setVisibility(View.VISIBLE);
			} else {
				ivNewTag.setVisibility(View.INVISIBLE);
			}
			// If product is in sale
			if (product.isSpecial()) {

				ivSaleTag.setVisibility(View.VISIBLE);

				String strDiscPrice = doubleToStringNoDecimal(product
						.getSpecialPriceInDouble());

				tvPrice.setPaintFlags(tvPrice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				tvPrice.setVisibility(View.VISIBLE);
				tvTalvidexPrice.setVisibility(View.VISIBLE);
				tvTalvidexPrice.setText("Rs " + strDiscPrice);
				tvTalvidexPrice.setTextColor(context.getResources().getColor(
						R.color.orange_text_color));

				tvPrice.setText("Rs " + StrInitPrice);
			} else {
				ivSaleTag.setVisibility(View.INVISIBLE);

				tvTalvidexPrice.setVisibility(View.VISIBLE);
				tvPrice.setVisibility(View.INVISIBLE);
				tvTalvidexPrice.setText("Rs " + StrInitPrice);
				tvTalvidexPrice.setTextColor(context.getResources().getColor(
						R.color.grey_price_color));
			}

			ivProductNoImage.setVisibility(View.VISIBLE);
			// A URL containing productno_selection keeps the placeholder visible; any other URL
			// hides it and is loaded into ivProduct through a new ImageLoader.
			if (!(imgUrl.contains("productno_selection") && (imgUrl
					.contains("")))) {

				ivProductNoImage.setVisibility(View.INVISIBLE);
				ImageLoader imageLoader = new ImageLoader(context);
				imageLoader.DisplayImage(imgUrl, ivProduct);

			} 
			ivProduct.setImageResource(R.drawable.default_img);
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context;
					// the product is looked up by the captured position when tapped.
					Intent i = new Intent(context,
							ProductActivity_.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Product product = arraylist.get(pos);
					int id_product = product.getProductIdInInteger();
					i.putExtra("id", id_product);
					context.startActivity(i);
				}
			});

		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.CATEGORY_PRODUCT_LIST_ADAPTOR_GET_VIEW, e);
		}
		return v;
	}
	/**
	 * Returns the whole percent saved, truncated at the cast: 2000 and 1333 give a ratio of 66.65,
	 * cast to 66, so the result is 34.
	 */
	public int calculateDiscount(double tPrice, double dPrice) {
		int discount = (int) ((dPrice / tPrice) * 100);
		return 100 - discount;
	}
	@Override
	public int getCount() {
		return arraylist.size();
	}

	/**
	 * US locale, grouping and up to two fraction digits: 1999.0 gives "1,999", and 1999.5 gives
	 * "1,999.5".
	 */
	public static String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = null;
		try {
			formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
			formatter.setParseIntegerOnly(false);
			formatter.applyPattern("#,###.##");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.CATEGORY_PRODUCT_LIST_ADAPTOR_DOUBLE_TO_STRING_NO_DECIMAL, e);
		}
		return formatter.format(d);

	}
	
	/**
	 * Appends to the list the views read; notifyDataSetChanged is not called here, so the caller
	 * must call it to show the new rows.
	 */
	public void addMoreData(ArrayList<Product> newArivalList) {
		arraylist.addAll(newArivalList);
		
	}

}
