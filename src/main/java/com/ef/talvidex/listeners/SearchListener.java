/*
 * Turns a submitted search query into a request to open the products list screen, handing the
 * phrase over as intent extras through ActivitiesManager. Typing without submitting does nothing
 * here, and any failure during submit is logged to ACRA through Utilities rather than thrown.
 */
package com.ef.talvidex.listeners;

import android.content.Context;
import android.widget.SearchView;

import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.HashMap;

/**
 * Product search listener
 * 
 */
public class SearchListener implements SearchView.OnQueryTextListener {
	Context context;

	public SearchListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		final String searchedText = query;
		try {
			// ActivitiesManager puts each map entry on the intent as a String extra, and a null
			// value is sent as an empty string.
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("list_type", "searched_products");
			parms.put("searchPhrase", searchedText);
			parms.put("name", searchedText);

			ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY, parms);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SEARCH_LISTINER_ON_QUERY_TEXT_SUBMIT, e);
		}
		// Returning true marks the submit as handled, so SearchView runs no default action of its
		// own.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves every keystroke to SearchView's default behaviour.
		return false;
	}

}
