/*
 * Adapts a list of ContentValues rows for a list widget: the same list is passed to ArrayAdapter
 * and kept in cvList, getCount reports its size, and getView returns a row view built from
 * listItemLayoutId.
 */
package com.ef.android;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.triplet.simpleprovider.Table;

import java.util.List;

public class BaseContentValuesAdapter extends ArrayAdapter {
    private Context mContext;
    private int listItemLayoutId;
    protected List<ContentValues> cvList;

	@SuppressWarnings("unchecked")
	public BaseContentValuesAdapter(Context context, int resource,List<ContentValues> cvList ,int listItemLayoutId) 
	{
		super(context, resource, cvList);
	
		
		Log.d("BaseContentValuesAdapter", "Constructor called");
		mContext = context;
		
		this.listItemLayoutId = listItemLayoutId;
		// getView and getCount read this field, so it must hold the rows the adapter shows.
		this.cvList = cvList;
	}
	

	protected String getTableName(Class<?> clazz, Table table)
	{
		return BaseUtils.getTableName(clazz, table);
	}

	protected String pluralizeTableName(String string)
	{
		return BaseUtils.pluralizeTableName(string);
	}


	

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) 
	 {
		   View v = convertView;
		   // convertView is a recycled row; the layout is inflated only when none is passed, so
		   // scrolling reuses existing views.
		   if (v == null) {
		    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // listItemLayoutId, not the resource given to the constructor, decides the row layout.
		    v = vi.inflate(listItemLayoutId, null);
		   }
		   Log.d("ss","in view");
		   ContentValues cv1 = cvList.get(position);
		   return v;
		}
		@Override
		public int getCount() {
		  return cvList.size();
		}
	

}
