/*
 * Backs an expandable drawer list from three inputs read by position or by title: the header list
 * fixes group order, each header's title is the key into the child map, and the icon list is read
 * at the same index as its header. The expandable list asks for counts and then for views, and
 * each view is rebuilt from these lists every time it is asked for.
 */
package com.ef.talvidex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pk.talvidex.R;

/**
 * The navigation drawer: one group per header with its icon, and the children listed under
 * each header's name.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;
	private List<Integer> listIcons;

	/**
	 * The lists and the map are kept as given, not copied, so changing them later changes what the
	 * adapter reports.
	 */
	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listDataChild, List<Integer> listIcons) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
		this.listIcons = listIcons;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every header needs an entry in the child map; a header with no entry makes the lookup
		// return null and this call fail, even for a group meant to be empty.
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only its position inside the group, so children of different groups can
		// share an id; hasStableIds returning false goes with this.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and title, icon and arrow are set on every call
			// so nothing from its previous group is left behind.
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText((String) getGroup(groupPosition));
		((ImageView) convertView.findViewById(R.id.home_icon)).setImageResource(listIcons.get(groupPosition));
		// INVISIBLE rather than GONE keeps the arrow's space, so titles of groups with and without
		// children stay aligned.
		convertView.findViewById(R.id.ivAeroo).setVisibility(
				getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			// The 96-pixel left indent is set only when the row is first inflated; recycled child
			// rows keep it from then on.
			convertView.setPadding(96, 0, 0, 0);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
