/*
 * Collects sign-up details from a form, checks them in a fixed order, and on success opens the
 * terms-and-conditions screen with the values in a string map. Tapping the register button hides
 * the keyboard, then registerUser copies the radio group and text fields into the str* fields and
 * gender. sendRegCode reads those fields, so registerUser must have run first. It asks
 * MagentoManager for a registration code off the UI thread. On success insertUsers replaces the
 * stored user row and opens the code-entry screen. On failure a dialog is shown and the button is
 * re-enabled.
 */
package pk.talvidex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.activity_user_register)
public class UserRegisterActivity extends MyActivity implements TimeOut {

	private static final String TAG = "UserRegisterActivity";
	String strCellNo;
	String strFirstName;
	String strLastName;
	String strEmailAddress;
	String strPasword;
	String strConfirmPasword;
	/**
	 * Set to "1" for male or "2" for female by registerUser. It stays null, or keeps its last
	 * value, when no radio button is checked, and is passed on as is.
	 */
	String gender = null;
	/**
	 * Read from the launching intent's "From_shopping" extra and forwarded unchanged in the
	 * parameter map.
	 */
	String fromShopping = null;
	Bundle extras;

	@ViewById
	EditText cellNo;
	@ViewById
	EditText firstName;
	@ViewById
	EditText lastName;
	@ViewById
	EditText emailAddress;
	@ViewById
	EditText pasword;
	@ViewById
	EditText confirmPasword;
	@ViewById
	Button btnRegister1;

	@ViewById
	ProgressBar progressBar;

	/**
	 * Runs once the views are bound. If the intent has no extras, the resulting exception is
	 * caught and logged and fromShopping stays null.
	 */
	@AfterViews
	void onCreateComplete() {
		try {
			progressBar.setIndeterminate(true);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getTitle(this,R.string.title_user_register_activity));
			extras = getIntent().getExtras();
			fromShopping = extras.getString("From_shopping");
			
			handleScreenTrackingAnalytics("User Register Activity");	
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_ACTIVITY_ONCREATE, e);
		}
	}

	@SuppressLint("ShowToast")
	@Click
	void btnRegister1() {
			// Kept in its own try block so that a failure here, such as no focused view, still
			// lets registerUser run below.
			try {
				InputMethodManager inputManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.USER_REGISTER_BTN_REGISTER1_INPUT_METHOD, e);
			}
			try {
				registerUser();
			} catch (Exception e) {
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.USER_REGISTER_BTN_REGISTER1, e);
			}
	}

	/**
	 * Posted to the UI thread, so the background failure callback in sendRegCode can call it
	 * directly.
	 */
	@UiThread
	public void enableRegisterButton(){
		try {
			btnRegister1.setEnabled(true);		
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_BTN_REGISTER1_UNABLE_REGISTER_BUTTON, e);
		}
	}
	
	/**
	 * Has no thread annotation, so it runs on whatever thread calls it, including the network
	 * callbacks.
	 */
	public void setAnimation(){
		try {
			progressBar.setVisibility(View.INVISIBLE);
			btnRegister1.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_BTN_REGISTER1_SET_ANTIMATION, e);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	void registerUser() {
		try {
			RadioGroup radioGanderGroup = (RadioGroup) findViewById(R.id.radioGander);
			// The listener only logs changes. The gender value is taken from the checked id read
			// below.
			radioGanderGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.radioMale:
								Log.d(TAG, "Male Selected");
								break;
							case R.id.radioFemale:
								Log.d(TAG, "Female Selected");
							}

						}

					});
			RadioButton maleRadioButton = (RadioButton) findViewById(R.id.radioMale);
			RadioButton feMaleRadioButton = (RadioButton) findViewById(R.id.radioFemale);
			// getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
			// button and leaves gender untouched.
			int selectedId = radioGanderGroup.getCheckedRadioButtonId();
			if (selectedId == maleRadioButton.getId()) {
				Log.d("Gender", "Male");
				gender = "1";
			} else if (selectedId == feMaleRadioButton.getId()) {
				Log.d("Gender", "Fe-male");
				gender = "2";
			}
			strCellNo = cellNo.getText().toString();
			strFirstName = firstName.getText().toString();
			strLastName = lastName.getText().toString();
			strEmailAddress = emailAddress.getText().toString();
			strPasword = pasword.getText().toString();
			strConfirmPasword = confirmPasword.getText().toString();

			// Flags an empty first name before the chain below, so it is marked along with any
			// other empty required fields.
			if (strFirstName.trim().length() == 0) {
				firstName.setError("First name is required");
			}

			// Checks run as an else-if chain, so only the first failing rule reports. Example:
			// cell "0300123" is non-empty but has 7 characters, so it stops at "too short". Cell
			// "12345678901" passes the length check but fails the "03" prefix check. Lengths after
			// the first branch use untrimmed text.
			if (strCellNo.trim().length() == 0 || strFirstName.trim().length() == 0
					|| strPasword.trim().length() == 0
					|| strConfirmPasword.trim().length() == 0) {
				if (strCellNo.trim().length() == 0) {
					cellNo.setError("Mobile number is required");
				}
				if (strPasword.trim().length() == 0) {
					pasword.setError("Password is required");
				}
				// Unlike the other fields this is not trimmed, so a confirm password of only
				// spaces passes this branch.
				if (strConfirmPasword.length() == 0) {
					confirmPasword.setError(" Password too short");
				}
			} else if (strCellNo.length() < 11 && strCellNo.length() > 0) {

				cellNo.setError("Mobile No too short");
			} else if (strPasword.trim().length() < 6
					|| strConfirmPasword.length() < 6) {

				confirmPasword.setError(" Password too short");
				pasword.setError("Password is too short");

			} else if (!strCellNo.startsWith("03") && strCellNo.length() > 0) {

				cellNo.setError("Mobile no Not vaild");
			} else if (!strPasword.equals(strConfirmPasword)) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Incorrect Password or Username", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// Email is optional. It is validated only when something was typed, and an empty
				// value is forwarded as an empty string.
				if (strEmailAddress.length() > 0 && !isValidEmail(strEmailAddress)) {
					emailAddress.setError(emailAddress.getHint()
							+ " is invalid email");
					SimpleToast.error(getApplicationContext(),"Invalid Email Address");
				} else {
					try {
						// gender and fromShopping may be null here and are put into the map
						// unchanged.
						HashMap<String, String> parms = new HashMap<String, String>();
						parms.put("gender", gender);
						parms.put("strCellNo", strCellNo);
						parms.put("strFirstName", strFirstName);
						parms.put("strLastName", strLastName);
						parms.put("strEmailAddress", strEmailAddress);
						parms.put("strPasword", strPasword);
						parms.put("strConfirmPasword", strConfirmPasword);
						parms.put("From_shopping", fromShopping);
						ActivitiesManager.startLocalActivity(this,
								TalvidexConstantsActivities.TERMS_AND_CONDITIONS_ACTIVITY, parms);
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.USER_REGISTER_REGISTER_USER_ELSE, e);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_REGISTER_USER, e);
		}
	}

	// validating email id
	private boolean isValidEmail(String email) {
		Matcher matcher = null;
		try {
			String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

			Pattern pattern = Pattern.compile(EMAIL_PATTERN);
			matcher = pattern.matcher(email);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_IS_VALID_EMAIL, e);
		}
		// matches() requires the whole string to fit the pattern, not just a prefix.
		return matcher.matches();
	}

	@Background
	void sendRegCode() {
		try {
			Debug.d(TAG, "in sendRegCode");
			MagentoManager.getInstance().sendRegisterationCode(strCellNo,
					new MegentoResponceListener() {

						public void onSuccess(Object obj) {
							insertUsers(obj);
						}

						// Shows the server's response code in a dialog, hides the progress bar and
						// re-enables the button so the user can try again.
						public void OnFailure(int responceCode, Exception e) {
							showMessageDialog(responceCode);
							setAnimation();
							enableRegisterButton();
						}
					});
			
			
		} catch (Exception e) {
			e.printStackTrace();
			enableRegisterButton();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_SEND_REG_CODE, e);
		}
	}

	@UiThread
	public void showMessageDialog(int resCode) {
		try {
			showDialog(resCode, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_SHOW_MESSAGE_DIALOUG, e);
		}
	}
	
	/**
	 * Expects the success payload to be a HashMap with "vCode" and "cus_id" entries. Any other
	 * type makes the cast throw, and the exception is caught and logged below.
	 */
	private void insertUsers(Object responce) {
		try {
			setAnimation();
			HashMap<String, String> regMap = (HashMap<String, String>) responce;
			String vCode = regMap.get("vCode");
			String cus_id = regMap.get("cus_id");
			DbHelper db = new DbHelper(this);
			// All stored users are deleted first, so the table holds only the newly registered
			// user. The status "-100" marks the row written at this step.
			db.deleteAllUsers();
			ContentValues cusDet = new ContentValues();

			cusDet.put("msisdn", strCellNo);
			cusDet.put("first_name", strFirstName);
			cusDet.put("last_name", strLastName);
			cusDet.put("email", strEmailAddress);
			cusDet.put("password", strPasword);
			cusDet.put("user_status", "-100");
			cusDet.put("gender", gender);
			Debug.d(TAG, "Inserting user strCellNo=" + strCellNo);
			db.insertCustomerDetails(cusDet);
			db.close();

			// Opens the code-entry screen with the verification code and customer id from the
			// server response.
			upDateRegisterUi(cus_id, vCode);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_INSERT_USERS, e);
		}
	}
	public void upDateRegisterUi(String cus_id, String vCode) {
		try {
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("vCode", vCode);
			parms.put("cus_id", cus_id);
			ActivitiesManager.startLocalActivity(this,
					TalvidexConstantsActivities.USER_REGISTER_CODE_ACTIVITY, parms);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_UPDATE_REGISTER_UI, e);
		}
	}

	/**
	 * The TimeOut callback reruns the form checks with whatever the fields currently hold, which
	 * may again lead to the terms screen.
	 */
	@Override
	public void reloadMethod() {
		try {
			registerUser();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_RELOAD_METHOD, e);
		}
	}
}
