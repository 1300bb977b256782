/*
 * Shows the bundled terms page in a WebView and holds the registration details passed in the
 * intent extras. Accept clears stored users and requests a registration code for strCellNo on a
 * background thread. On success insertUsers stores the customer row, and upDateRegisterUi opens
 * the code-entry screen with vCode, cus_id, the password and From_shopping, then finishes this
 * screen. On failure the error code is shown in a dialog and the progress bar is hidden. Reject
 * opens the home screen, and reloadMethod repeats the request.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.activity_terms_and_conditions)
public class TermsAndConditions extends MyActivity implements TimeOut {
	@ViewById
	WebView webViewTermsConditions;
	@ViewById
	ImageView btnAccept;
	@ViewById
	ImageView btnReject;
	@ViewById
	ProgressBar progressBar;
	Bundle extras;
	private static final String TAG = "Terms and Conditions";
	String strConfirmPasword;
	String strPasword;
	String strEmailAddress;
	String strLastName;
	String strFirstName;
	String strCellNo;
	String gender;
	String fromShopping;

	@AfterViews
	void onCreateComplete() {
		try {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getTitle(this, R.string.title_terms_and_conditions));
			getActionBar().setDisplayShowHomeEnabled(true);
			progressBar.setIndeterminate(true);
	
			webViewTermsConditions.loadUrl("file:///android_asset/terms_mobile.html");
	
			// Without extras the getString calls throw and the catch logs it, so the Accept and
			// Reject listeners below are never set.
			extras = getIntent().getExtras();
	
			gender = extras.getString("gender");
			strCellNo = extras.getString("strCellNo");
			strFirstName = extras.getString("strFirstName");
			strLastName = extras.getString("strLastName");
			strEmailAddress = extras.getString("strEmailAddress");
			strPasword = extras.getString("strPasword");
			strConfirmPasword = extras.getString("strConfirmPasword");
			// Passed on unchanged as From_shopping in upDateRegisterUi.
			fromShopping = extras.getString("From_shopping");
	
			btnAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						progressBar.setVisibility(ProgressBar.VISIBLE);
						DbHelper db = new DbHelper(TermsAndConditions.this);
						// Users are cleared here before the request, and again in insertUsers
						// before the new row is stored.
						db.deleteAllUsers();
						sendRegCode();
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_ONCREATE_BTN_ACCEPT, e);
					}
	
				}
			});
	
			btnReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ActivitiesManager
								.startLocalActivity(TermsAndConditions.this, TalvidexConstantsActivities.HOME_ACTIVITY);
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_ONCREATE_BTN_ACCEPT, e);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_ONCREATE, e);
		}

	}

	/***************************
	 * register User detail
	 *******************/
	@Background
	void sendRegCode() {
		try {
			Debug.d("UserRegisterActivity", "in sendRegCode");
			MagentoManager.getInstance().sendRegisterationCode(strCellNo,
					new MegentoResponceListener() {
	
						@Override
						public void onSuccess(Object obj) {
							Debug.d("UserRegisterActivity",
									"sendRegCode on success");
							insertUsers(obj);
						}
	
						@Override
						public void OnFailure(int errCode, Exception e) {
							Debug.d("UserRegisterActivity",
									"sendRegCode on fail");
							Log.e(TAG, e.toString());
							showMessageDialog(errCode);
							progressBarHide();
						}
					});
	
		} catch (Exception e) {
			e.printStackTrace();
			progressBarHide();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_SEND_REG_CODE, e);
		}
	}

	/**
	 * Hides the progress bar and shows the dialog for the given error code.
	 */
	@UiThread
	public void showMessageDialog(int resp) {
		try {
			progressBar.setVisibility(ProgressBar.GONE);
			showDialog(resp, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_SHOW_MESSAGE_DIALOUG, e);
		}
	}

	@UiThread
	public void progressBarHide() {
		try {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_PROGRESS_BAR_HIDE, e);
		}
	}

	/**
	 * Expects a HashMap holding vCode and cus_id. Any other object fails the cast, which is
	 * logged, and the method returns without storing a user or leaving this screen.
	 */
	private void insertUsers(Object object) {

		String vCode;
		String cusId;
		DbHelper db;

		try {
			HashMap<String, String> regMap = (HashMap<String, String>) object;
			vCode = regMap.get("vCode");
			cusId = regMap.get("cus_id");
			db = new DbHelper(this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_INSERT_USER, e);
			return;
		}

		try {
			db.deleteAllUsers();
			ContentValues cusDet = new ContentValues();
			cusDet.put("msisdn", strCellNo);
			cusDet.put("first_name", strFirstName);
			cusDet.put("last_name", strLastName);
			cusDet.put("email", strEmailAddress);
			// The stored password is the text "null" and user_status is "-100"; the real password
			// goes to the next screen as strPasword instead.
			cusDet.put("password", "null");
			cusDet.put("user_status", "-100");
			cusDet.put("gender", gender);
			Debug.d("UserRegisterActivity", "Inserting user strCellNo="
					+ strCellNo);

			db.insertCustomerDetails(cusDet);
			// The database is closed before navigating away.
			db.close();

			upDateRegisterUi(cusId, vCode);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_INSERT_USER, e);
		}
	}

	/**
	 * Hides the progress bar, starts the code-entry screen with the registration values and
	 * finishes, so Back does not return to the terms page.
	 */
	public void upDateRegisterUi(String cus_id, String vCode) {
		try {
			progressBarHide();
	
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("vCode", vCode);
			parms.put("cus_id", cus_id);
			parms.put("from_register", "100");
			parms.put("strPasword", strPasword);
			parms.put("From_shopping", fromShopping);
	
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.USER_REGISTER_CODE_ACTIVITY, parms);
	
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_UPDATE_UI_REGISTER, e);
		}
	}

	/**
	 * TimeOut callback that repeats the registration-code request with the same fields.
	 */
	@Override
	public void reloadMethod() {
		try {
			sendRegCode();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.TERMS_AND_CONDITIONS_RELOAD_METHOD, e);
		}
	}

}
