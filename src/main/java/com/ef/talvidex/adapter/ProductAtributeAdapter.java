/*
 * Lists product attributes as key/value rows, taking the name and value entries of each
 * ContentValues in the given list. Each row is inflated once, and its two TextViews are cached in
 * a ViewHolder set as the view's tag, so recycled rows skip the lookups.
 */
package com.ef.talvidex.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class ProductAtributeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ContentValues> arrayListProdAttrib;

	/**
	 * cv, name and value are fields overwritten on each getView call, so they hold only the last
	 * row bound.
	 */
	ContentValues cv;
	private String value = null;
	private String name = null;

	public ProductAtributeAdapter(Activity activity, ArrayList<ContentValues> arrayListProdAttrib) {
		this.arrayListProdAttrib = arrayListProdAttrib;
        this.activity = activity;
	}

	@Override
	public int getCount() {
		Debug.d("ProductAtributeAdapter", "size " + arrayListProdAttrib.size());
		return arrayListProdAttrib.size();
	}

	@Override
	public ContentValues getItem(int position) {
		return arrayListProdAttrib.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			LayoutInflater inflator = activity.getLayoutInflater();

			ViewHolder view;
			if (convertView == null) {

				view = new ViewHolder();
				convertView = inflator.inflate(R.layout.listview_prod_attributes, null);

				view.txtViewTitle = (TextView) convertView.findViewById(R.id.lv_key);
				view.txtViewValue = (TextView) convertView.findViewById(R.id.lv_value);

				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}

			// A missing name or value entry throws on toString. The catch reports it and the row
			// is returned without new text, so a recycled row keeps whatever it last showed.
			cv = arrayListProdAttrib.get(position);

			name = cv.get("name").toString();
			value = cv.get("value").toString();

			view.txtViewTitle.setText(name);
			view.txtViewValue.setText(value);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ATTRIBUTE_ADAPTER_GET_VIEW, e);
		}

		return convertView;

	}

	public static class ViewHolder {
		public TextView txtViewValue;
		public TextView txtViewTitle;
	}
}
