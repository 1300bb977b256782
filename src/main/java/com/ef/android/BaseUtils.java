package com.ef.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

import java.lang.reflect.Field;

import org.acra.ACRA;

/**
 * Static helpers that bind a table class's public fields to views whose id name equals the
 * lower-cased field name.
 */
public class BaseUtils {

	/**
	 * Copy content values into view objects
	 * 
	 * @param tableClass Used to get property list
	 * @param cv Content values to fill into views
	 * @param res Resources of activity to retrieve view by name
	 * @param activity Current activity of copy origin
	 */

	public static void copyContentValueToView(Class<?> tableClass, ContentValues cv, Resources res, Activity activity) throws Exception 
	{
		Log.d("BaseActivity", "Copy from ContentValues to Views Table="
				+ tableClass.getSimpleName() + "fields="
				+ tableClass.getFields().length);
		for (Field field : tableClass.getFields()) {
			// For example, the field userName maps to the view id "username" and the ContentValues
			// key "username".
			String fieldName = field.getName().toString().toLowerCase();
			Column column = field.getAnnotation(Column.class);

			// check for field in cv/copy
			if (!cv.containsKey(fieldName)) {
				// NOT Found

				Log.d("BaseActivity", "Field " + fieldName
						+ ": Not found in ContentValues");
				continue;
			}

			// getIdentifier returns 0 when the package has no id with this name.
			int id = res.getIdentifier(fieldName, "id",
					activity.getPackageName());
			if (id == 0) {
				// Skip not found view
				Log.d("BaseActivity", "Field " + fieldName
						+ ": View resource not found in current layout");

				continue;
			}

			View view = activity.findViewById(id);
			if (view == null) {

				Log.d("BaseActivity", "Field " + fieldName
						+ ": View not found in current layout id=" + id);
				continue;
			}

			// EditText is tested before TextView because EditText extends TextView.
			if (view instanceof EditText) {

				Log.d("BaseActivity", "Field " + fieldName
						+ ": Setting EditText value="
						+ cv.getAsString(fieldName));
				((EditText) view).setText(cv.getAsString(fieldName));

			} else if (view instanceof TextView) {

				// Checkboxes: the value -100 marks the unchecked state

				Log.d("BaseActivity", "Field " + fieldName
						+ ": Setting TextView/ CheckBox value="
						+ cv.getAsString(fieldName));
				// Any other TextView bound to a field is cast to CheckBox, so such views must be
				// CheckBoxes.
				CheckBox checkBox = (CheckBox) activity.findViewById(view.getId());
				Log.d("BaseActivity","View Is " +view.getId());
				// check checkbox

				checkBox.setChecked(!cv.getAsString(fieldName).equals("-100"));

			} else if (view instanceof RadioGroup) {

				// Cycle through all radiobuttons to set the checked one
				// according of tag

				RadioGroup rg = (RadioGroup) view;
				boolean isSet = false;
				for (int idx = 0; idx < rg.getChildCount(); idx++) {
					// Every child of the group must be a RadioButton with a tag.
					RadioButton rb = (RadioButton) rg.getChildAt(idx);
					String radioTag = rb.getTag().toString();
					if (radioTag.equals(cv.getAsString(fieldName))) {
						Log.d("BaseActivity", "Field " + fieldName
								+ ": Setting RadioButton tag=" + radioTag);
						((RadioButton) ((ViewGroup) view).getChildAt(idx))
								.setChecked(true);
						// The loop does not stop at the first match. When several tags match, the
						// last one checked stays selected.
						isSet = true;
					}
				}

				if (!isSet) {
					Log.e("BaseActivity", "Field " + fieldName
							+ ": No RadioButton matched value="
							+ cv.getAsString(fieldName));
				}

			} else {
				Log.e("BaseActivity", "Field " + fieldName
						+ ": Unhandled View class=" + view.getClass().getName());
				continue;
			}
		}
	}
	/**
	 * Create content value object using view objects
	 * 
	 * @param tableClass Used to get property list
	 * @param res Resources of activity to retrieve view by name
	 * @param activity Current activity of copy origin
	 */

	public static ContentValues createContentValueFromView( Class<?> tableClass, Resources res, Activity activity) throws Exception 
	{
		ContentValues cont =new ContentValues() ;
		Log.d("BaseActivity", "Create ContentValues from Views Table="
				+ tableClass.getSimpleName() + "fields="
				+ tableClass.getFields().length);
		for (Field field : tableClass.getFields())
		{
			String fieldName = field.getName().toString().toLowerCase();
			Column column = field.getAnnotation(Column.class);
			// Every public field of tableClass must carry @Column, because its value is read
			// unconditionally.
			Column.FieldType fieldType = column.value();
			String fieldValue = null;

			int id = res.getIdentifier(fieldName, "id",activity.getPackageName());
			if (id == 0) 
			{
				// Skip fields without a view id
				Log.d("BaseActivity","Field "+ fieldName+ ": View resource not found in current layout");
				continue;

			}
			View view = activity.findViewById(id);
			if (view == null)
			{
				// Skip not found view
				Log.d("BaseActivity", "Field " + fieldName+": View not found in current layout id=" + id);
				continue;
			}
			// Depending on view: get value
			if (view instanceof EditText) 
			{
				Log.d("BaseActivity", "Field " + fieldName+ ": Edit text");
				// edit text
				fieldValue = ((EditText) view).getText().toString();

			} else if (view instanceof TextView) 
			{
				Log.d("BaseActivity", "Field " + fieldName + ": Text View");

				CheckBox checkBox = (CheckBox) activity.findViewById(view.getId());
				if (checkBox.isChecked()) 
				{
					// A checked box stores its tag, so each bound CheckBox needs a tag.
					fieldValue = ((TextView) view).getTag().toString();
				} 
				else
				{

					fieldValue = "-100";// for checkbox
				}

			} else if (view instanceof RadioGroup) 
			{
				Log.d("BaseActivity", "Field "+ fieldName + ": Radio Button");

				// Retrieve selected radiobutton (for selectable options (based
				// on radiobuttons))
				int btnCheckedId = ((RadioGroup) view)
						.getCheckedRadioButtonId();

				// -1 is RadioGroup's value for no selection, and fieldValue then stays null.
				if (btnCheckedId == -1)
				{
					// nothing selected
					Log.d("BaseActivity", "Field "+ fieldName + ": No RadioButton is checked");
				} 
				else 
				{
					RadioButton radioButton = ((RadioButton) activity.findViewById(btnCheckedId));
					fieldValue = radioButton.getTag().toString();
				}
			} 
			else 
			{
				Log.e("BaseActivity", "Field " + fieldName+ ": Unhandled View class=" + view.getClass().getName());
				continue;
			}

			// write into content values
			if (fieldType.equals(Column.FieldType.INTEGER)) 
			{
				// An empty field or a group with no selection stores null.
				Integer value = TextUtils.isEmpty(fieldValue) ? null : Integer.valueOf(fieldValue);
				cont.put(fieldName, value);
				Log.d("BaseActivity", "Field " + fieldName
						+ ": Integer value=" + value);
			} 
			else if (fieldType.equals(Column.FieldType.FLOAT)) 
			{
				Float value = TextUtils.isEmpty(fieldValue) ? null : Float.valueOf(fieldValue);
				cont.put(fieldName, value);
				Log.d("BaseActivity", "Field " + fieldName
						+ ": Float value=" + value);
			} 
			else 
			{
				cont.put(fieldName, fieldValue);
				Log.d("BaseActivity", "Field " + fieldName
						+ ": String value=" + fieldValue);

			}
		}

		// Returns null rather than an empty ContentValues when no field had a view.
		if (cont.size() == 0) 
		{
			cont = null;
		}

		return cont;

	}
	/**
	 * Get table name from class
	 * 
	 * @param clazz Class with model annotation
	 * @param table Model annotation linked to class
	 * @return Table name
	 */

	public static String getTableName(Class<?> clazz, Table table)
	{
		String value = table.value();
		// An empty @Table value falls back to the pluralized class name.
		if (TextUtils.isEmpty(value)) {
			value = pluralizeTableName(clazz.getSimpleName());
		}
		return value;
	}

	/**
	 * Pluralize table name
	 * 
	 * @param string Table name, e.g. MyModel, mymodel, MYMODEL
	 * @return Corresponding lower-case plural table name, e.g. mymodels
	 */


	public static String pluralizeTableName(final String string) {
		// Examples: "User" becomes "users", "Category" becomes "categories", and "Address" stays
		// "address" because it already ends in s.
		String retVal = string.toLowerCase();
		if (!retVal.endsWith("s")) {
			if (retVal.endsWith("y")) {
				retVal = retVal.replaceAll("y$", "ies");
			} else {
				retVal += "s";
			}
		}
		return retVal;
	}   





	// <-- ACRA


	/**
	 * Report an exception silently to the ACRA server
	 * 
	 * @param oid
	 * @param msg
	 * @param e
	 */

	static void acraHandleExceptions(int oid,String msg,Throwable e) {

		Log.d("BaseUtils", "Reporting Exception To Server");
		// Custom data stays on the reporter, so these keys also appear on later reports until they
		// are overwritten.
		ACRA.getErrorReporter().putCustomData("origin", oid+"");
		ACRA.getErrorReporter().putCustomData("APPLICATION_VERSION", msg);
	
		// Reports without crashing the app. ACRA.init must have run first.
		ACRA.getErrorReporter().handleSilentException(e);

	}



	/// ACRA -->

}
