/*
 * Fills the navigation drawer rows from ContentValues entries, setting each row's title and
 * choosing its icon. Entries whose mainIcon is "-1" get an icon picked by exact name, and all
 * others get the register icon. The trailing arrow is hidden in every case.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContentValues> navDrawerItems;

	public NavDrawerListAdapter(Context context,
			ArrayList<ContentValues> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	/**
	 * Ids are just the positions, so they are not stable if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater
						.inflate(R.layout.drawer_list_item, null);
			}

			ImageView imgIcon = (ImageView) convertView
					.findViewById(R.id.home_icon);
			ImageView arrIcon = (ImageView) convertView
					.findViewById(R.id.ivAeroo);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

			ContentValues cv = navDrawerItems.get(position);
			Debug.d("ProductListAdapter", "in const" + cv.toString());
			// The name, id, parent_id and image_url keys are required. A missing one throws
			// NullPointerException, which the outer catch reports, and the row is returned showing
			// whatever a recycled view already held.
			String strName = cv.get("name").toString();
			String strId = cv.get("id").toString();
			String parent_id = cv.get("parent_id").toString();
			String image_url = cv.get("image_url").toString();

			String mainIcon = "";
			// mainIcon is optional. When it is missing, the failure is reported and mainIcon stays
			// empty, which sends the row to the register-icon branch.
			try {
				mainIcon = cv.get("mainIcon").toString();
			} catch (Exception e) {
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.NAVE_DRAWER_LIST_ADAPTER, e);
			}

			txtTitle.setText(strName);

			// Names are compared exactly, so a "-1" entry whose name matches none of the four
			// keeps the icon of the recycled view it reuses.
			if (mainIcon.equals("-1")) {
				arrIcon.setVisibility(View.INVISIBLE);
				if (strName.equals("Sing In")) {
					imgIcon.setImageResource(R.drawable.login_icon);
				}
				if (strName.equals("My Orders")) {
					imgIcon.setImageResource(R.drawable.myorders_icon);
				}
				if (strName.equals("Log Out")) {
					imgIcon.setImageResource(R.drawable.logout_icon);
				}
				if (strName.equals("Home")) {
					imgIcon.setImageResource(R.drawable.home_icon);
				}

			} else {
				imgIcon.setImageResource(R.drawable.register_icon);
				arrIcon.setVisibility(View.INVISIBLE);
				if (strName.equals("CATEGORIES")) {
					arrIcon.setVisibility(View.INVISIBLE);
				}

			}
			if (parent_id.equals("-1")) {
				txtTitle.setTextColor(Color.BLACK);
			} else {
				txtTitle.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.NAV_DRAWER_LIST_ADAPTER, e);
		}
		return convertView;
	}

}
