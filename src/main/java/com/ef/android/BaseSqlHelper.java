/*
 * Extends SimpleSQLHelper with read helpers that turn query results into ContentValues. firstRow
 * queries the table named after a model class and returns only its first row, while rows runs raw
 * SQL and collects every row into a list.
 */
package com.ef.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.triplet.simpleprovider.SimpleSQLHelper;
import de.triplet.simpleprovider.Table;

import java.util.ArrayList;
import java.util.List;

public class BaseSqlHelper extends SimpleSQLHelper{

	public BaseSqlHelper(Context context, String database, int dbVersion) {
		super(context, database, dbVersion);
	}

	@SuppressWarnings("null")
	protected ContentValues firstRow(Class<?> tableClass, String[] columns,String selection, String[] parameters,String groupBy, String having, String orderBy) throws Exception {

		// The name comes only from the class's simple name: Category gives categories, Item gives
		// items.
		String t_name = pluralizeTableName(tableClass.getSimpleName());
		Log.d("BaseSqlHelper", "Table Name: "+t_name);

		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv= new ContentValues();
		// The limit "1" makes SQLite return at most one row, so the cursor count is 0 or 1.
		Cursor c = db.query(t_name, columns, selection, parameters, groupBy, having, orderBy,"1"); 
		Log.d("BaseSqlHelper", "Table: "+t_name+"Size Of Cursor After Query Execution = " + c.getCount()); 
		if (c.moveToFirst()) 
		{ 
			DatabaseUtils.cursorRowToContentValues(c, cv); 
		} 
		else 
		{ 
			Log.e("BaseSqlHelper", "Table: "+t_name+"Query Returned Zero Rows");  
			// No match gives null rather than an empty ContentValues, so callers must check for
			// null.
			cv = null; 
		} 
		c.close();
		return cv; 
	}
	protected List<ContentValues> rows(String sql,String[] args) throws Exception
	{

		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv = new ContentValues();

		Cursor c;
		// A null args array runs the SQL with no bound parameters.
		if(args == null){
			Log.d("BaseSqlHelper", "arguements size is null");
			c= db.rawQuery(sql, null);
		}
		else
		{
			Log.d("BaseSqlHelper", "Arguements Provided ="+args);
			c = db.rawQuery(sql, args);
		}
		
		ArrayList<ContentValues> retVal = new ArrayList<ContentValues>();

		// An empty result leaves moveToFirst false and returns an empty list, not null as in
		// firstRow.
		if (c.moveToFirst()) {
			do {
				ContentValues map = new ContentValues();
				// Each row gets its own ContentValues, so list entries share no state.
				DatabaseUtils.cursorRowToContentValues(c, map);
				retVal.add(map);
			} while (c.moveToNext());
		}
		c.close();

		return retVal;

	}

	protected String getTableName(Class<?> clazz, Table table) {
		return BaseUtils.getTableName(clazz, table);
	}

	protected String pluralizeTableName(String string) {
		return BaseUtils.pluralizeTableName(string);
	}








}
