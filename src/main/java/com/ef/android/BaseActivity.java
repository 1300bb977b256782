package com.ef.android;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;

import de.triplet.simpleprovider.Table;

import java.util.HashMap;

/**
 * Activity base that hands view and ContentValues copying and table-name helpers to BaseUtils,
 * using this activity's resources and views for id lookup.
 */
public class BaseActivity extends Activity {

	/*
	 * acra properties
	 */
	protected String ACRA_USER_ID; //for acra
	protected String APP_VERSION; //for acra
	protected String ACRA_URL; 
	protected String ACRA_USER; // username for basic authentication form
	protected String ACRA_PWD; // password for basic authentication form
	protected String LIB_VERSION; //for acra
	protected HashMap<String, String> ACRA_CUSTOM_DATA; // for acra

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}



	/**
	 * Copy content values into view objects
	 * 
	 * @param tableClass
	 * @param cv
	 *            Content values to fill into views
	 */

	public void copyContentValueToView(Class<?> tableClass, ContentValues cv) throws Exception
	{
		// Views are matched by an id named after each lower-cased public field of tableClass;
		// fields with no value, id or view are skipped.
		BaseUtils.copyContentValueToView(tableClass, cv, this.getResources(), this);
	}

	protected ContentValues createContentValueFromView(Class<?> tableClass)
			throws Exception 
	{
		return BaseUtils.createContentValueFromView(tableClass, this.getResources(), this);
	}

	protected String getTableName(Class<?> clazz, Table table)
	{
		return BaseUtils.getTableName(clazz, table);
	}

	protected String pluralizeTableName(String string)
	{
		return BaseUtils.pluralizeTableName(string);
	}

	

	/**
	 * BaseUtils tags the report with oid as "origin" and msg as "APPLICATION_VERSION", then sends
	 * it without crashing.
	 */
	protected void acraHandleSilentException(int oid,String msg,Throwable e)
	{
		Log.d("BaseApp", "Handling Exception");
		BaseUtils.acraHandleExceptions(oid,msg,e);

	}

	/**
	 * Set current username
	 * 
	 * @param userID
	 */

	protected void acraSetUser(String userID)
	{

		String userId = ACRA_USER_ID;

	}

	/**
	 * Add custom acra parameters
	 * 
	 * @param key
	 * @param value
	 */
	protected void acraPutCustomData(String key, String value)
	{
		// ACRA_CUSTOM_DATA must be assigned before this is called.
		ACRA_CUSTOM_DATA.put(key, value);

	}




}
