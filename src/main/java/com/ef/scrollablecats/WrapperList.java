package com.ef.scrollablecats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows every cell of an adapter, two to a row, inside a scrolling screen (a GridView would
 * scroll on its own and show only part of them there).
 */
public class WrapperList extends LinearLayout {

	public WrapperList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Context context, ListAdapter adapter) {
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i % 2 == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			row.addView(adapter.getView(i, null, row));
		}
	}
}
