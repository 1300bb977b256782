/*
 * Supplies the views of an action-bar spinner: the closed spinner shows a fixed title above the
 * entry at the selected position, while each drop-down row shows one entry, with the first entry
 * in bold. Both view methods inflate a fresh layout on every call instead of reusing the convert
 * view. On an exception they print it, report it through Utilities.sendAcraLog and return whatever
 * view they had built, possibly null.
 */
package com.ef.talvidex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;

import pk.talvidex.R;

@SuppressLint("ViewHolder")
public class ActionBarSpinnerAdapter extends ArrayAdapter<String> {
	Context context;
	String activityName;
	ArrayList<String> list;

	public ActionBarSpinnerAdapter(Context ctx, int txtViewResourceId,
			String[] objects) {
		super(ctx, txtViewResourceId, objects);
		context = ctx;
	}

	public ActionBarSpinnerAdapter(Context ctx, String activityName,
			ArrayList<String> list) {

		// Handing the list to ArrayAdapter lets its count follow the same list that both overrides
		// index by position.
		super(ctx, R.id.textView, list);
		context = ctx;
		this.list = list;
		this.activityName = activityName;
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		View mySpinner = null;
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mySpinner = inflater.inflate(
					R.layout.action_bar_custom_spinner_drop_down, null);
			TextView subSpinner = (TextView) mySpinner
					.findViewById(R.id.textView);
			subSpinner.setText(list.get(position));

			// A new view is inflated for each row, so the bold set on position 0 never carries
			// over to other rows.
			if (position == 0) {
				subSpinner.setTypeface(null, Typeface.BOLD);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ACTION_BAR_ADATER_GET_DROP_DOWN_VIEW, e);
		}

		return mySpinner;
	}

	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		View mySpinner = null;
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mySpinner = inflater.inflate(R.layout.action_bar_custom_spinner,
					null);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.tvDiscountCodeAmmount);
			// Every closed-spinner view shows the same activityName; only the lower text changes
			// with the selected position.
			main_text.setText(activityName);

			TextView subSpinner = (TextView) mySpinner
					.findViewById(R.id.textView);
			subSpinner.setText(list.get(position));
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.ACTION_BAR_ADATER_GET_VIEW,
					e);
		}

		return mySpinner;
	}
}
