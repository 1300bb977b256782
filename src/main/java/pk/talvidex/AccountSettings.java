/*
 * Shows the signed-in customer's profile and sends edits to the server. After the views are bound
 * it reads the customer id and the stored profile from the local database into the form and locks
 * the mobile number. The register button hides the keyboard and checks the fields in a fixed
 * order; if they pass, a background call sends the update to MagentoManager, and the listener
 * hands the result back to methods that run on the UI thread. A true result shows a toast, saves
 * the entered values locally and opens the home screen, while a false result or a failure shows an
 * error.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

/**
 * The EActivity annotation has AndroidAnnotations generate a subclass that binds the ViewById
 * fields by id and runs the AfterViews, Click, Background and UiThread methods on the matching
 * threads.
 */
@EActivity(R.layout.activity_account_setting)
public class AccountSettings extends MyActivity  implements TimeOut {

	@ViewById
	RadioGroup radioGander;
    @ViewById
    RadioButton radioMale;
    @ViewById
    RadioButton radioFemale;
    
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
	 * These fields hold the form text as read in registerUser; sendAccountSettings and
	 * updateDataBase read them later, so they must be filled before the request goes out.
	 */
	String strCellNo;
	String strFirstName;
	String strLastName;
	String strEmailAddress;
	String strPasword;
	String strConfirmPasword;
	String strCusId;
	/**
	 * 1 for male and 2 for female; it is set only when one of the two buttons is checked, so
	 * otherwise it keeps its earlier value, which starts at 0.
	 */
	int gender = 0;
	int customerId = 0;

    @AfterViews
    void onCreateComplete(){

      try {

          ActionBar actionBar = getActionBar();
          actionBar.setDisplayHomeAsUpEnabled(true);
          actionBar.setTitle(getTitle(this,R.string.title_account_settings));
          // If the stored id is null or not a number, parseInt throws and the catch skips the rest
          // of the setup, so the form is left unfilled.
          strCusId = getCustomerId();
          customerId = Integer.parseInt(strCusId);
          progressBar.setIndeterminate(true);
          getCustomerDetailsFromDb();

          // The mobile number is shown but cannot be edited, though registerUser still validates
          // it.
          cellNo.setEnabled(false);

          handleScreenTrackingAnalytics("Account Settings");

      }catch (Exception ex){

          Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_ONCREATE, ex);
          ex.printStackTrace();
      }

    }

    /**
     * AndroidAnnotations binds this method to the view whose id matches the method name.
     */
    @Click
    void btnRegister1(){

        // The keyboard is hidden in its own try block so that a failure here, such as having no
        // focused view, does not stop the update below.
        try {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e){
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_BTN_REGISTER_INPUT_METHODE, e);
        }

        try{
            registerUser();
        }
        catch (Exception e){
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_BTN_REGISTER_USER, e);
        }
    }

	void registerUser() {

        try {

            // This listener only logs the change; the gender value is read directly from the group
            // below.
            radioGander.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group,
                                             int checkedId) {

                    if (checkedId == R.id.radioMale) {

                        Log.d("UserRegisterActivity", "Male Selected");
                    } else if (checkedId == R.id.radioFemale) {
                        Log.d("UserRegisterActivity", "Female Selected");
                    }
                }
            });

            // getCheckedRadioButtonId returns -1 when nothing is checked, and in that case neither
            // branch below runs.
            int selectedId = radioGander.getCheckedRadioButtonId();
            if (selectedId == radioMale.getId())
                gender = 1;
            else if (selectedId == radioFemale.getId())
                gender = 2;


            strCellNo = cellNo.getText().toString();
            strFirstName = firstName.getText().toString();
            strLastName = lastName.getText().toString();
            strEmailAddress = emailAddress.getText().toString();
            strPasword = pasword.getText().toString();
            strConfirmPasword = confirmPasword.getText().toString();

            // The error is shown here, but the checks go on so that a blank mobile number can also
            // be flagged.
            if (strFirstName.trim().length() == 0) {

                firstName.setError("First name is required");
            }

            // A blank first name stops here. The mobile number must be non-blank, at least 11
            // characters and start with "03". For example, "0300123456" has 10 characters and is
            // too short.
            if (strCellNo.trim().length() == 0 || strFirstName.trim().length() == 0) {
                if (strCellNo.trim().length() == 0) {
                    cellNo.setError("Mobile number is required");
                }

            } else if (strCellNo.length() < 11 && strCellNo.length() > 0) {

                cellNo.setError("Mobile No too short");
            } else if (!strCellNo.startsWith("03") && strCellNo.length() > 0) {

                cellNo.setError("Mobile no Not vaild");

            } else if (strEmailAddress.length() > 0
                    && !isValidEmail(strEmailAddress)) {

                emailAddress.setError(emailAddress.getHint()
                        + " is invalid email");
                SimpleToast.error(getApplicationContext(), "Invalid Email Address");

            } else if (strPasword.trim().length() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    sendAccountSettings();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_REGISTER_USER_SEND_ACCOUTN_SETTINGS, e);
                }

            } else if (strPasword.trim().length() > 0) {

                // Length is counted after trimming, but the match below compares the raw strings,
                // so "secret" with a confirm of "secret " fails as a mismatch.
                if (strPasword.trim().length() < 6) {

                    pasword.setError("Length too short");
                    confirmPasword.setError("Length too short");
                } else {

                    if (!strPasword.equals(strConfirmPasword)) {

                        pasword.setError("Password does not match");
                        confirmPasword.setError("Password does not match");
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        try {
                            sendAccountSettings();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_REGISTER_USER_SEND_ACCOUTN_SETTINGS_2, e);
                        }
                    }
                }

            }
        }
        catch(Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_REGISTER_USER, e);
        }
	}

    //Validate email with a regular expression
    private boolean isValidEmail(String email)
    {
        Matcher mtch = null;
        try {
            String ePattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern p = Pattern.compile(ePattern);
            mtch = p.matcher(email);
        } catch (Exception excep) {
            excep.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_IS_VALID_EMAIL, excep);
        }
        return mtch.matches();
    }
    //Show dialog for the given response code
    @UiThread
    public void showMessageDialog(int id) {

        try {
            progressBar.setVisibility(View.GONE);
            showDialog(id, this);
        }
        catch (Exception e){

            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_SHOW_MESSAGE_DIALOUG, e);

        }
    }

    public void getCustomerDetailsFromDb() {
        try {
            Debug.d("UserRegisterCodeActivityCus", "getCustomerDetailsFromDb");
            DbHelper db = new DbHelper(getApplicationContext());
            Cursor c = db.getUser();
            String cusFirstName = null;
            String cusLastName = null;
            String cusEmaiAddress = null;
            String cusMobileNo = null;
            String gender = null;
            // Only the first row of the cursor is read; if there are no rows, every value stays
            // null.
            if (c.moveToFirst()) {
                cusFirstName = c.getString(c.getColumnIndex("first_name"));
                cusLastName = c.getString(c.getColumnIndex("last_name"));
                cusEmaiAddress = c.getString(c.getColumnIndex("email"));
                cusMobileNo = c.getString(c.getColumnIndex("msisdn"));
                gender = c.getString(c.getColumnIndex("gender"));

            }
            c.close();
            cellNo.setText(cusMobileNo);
            firstName.setText(cusFirstName);
            lastName.setText(cusLastName);
            emailAddress.setText(cusEmaiAddress);
            // Any stored gender other than "1" checks the female button.
            if(gender.equals("1"))
                radioMale.setChecked(true);
            else
                radioFemale.setChecked(true);

            db.close();
        }catch (Exception ex){
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_GET_CUSTOMER_DETAILS_FROM_DB, ex);

        }
    }

    /**
     * Runs off the UI thread. The password field is sent as the password (blank when it is not
     * changed); when it is non-blank, validation has already matched the confirm field to it.
     */
    @Background
    void sendAccountSettings(){
        try {
            // The listener's callbacks call methods annotated UiThread, so the results reach the
            // views on the main thread even though this runs in the background.
            MagentoManager.getInstance().updateCustomerDetails(customerId, strFirstName, strLastName, strEmailAddress, strPasword, gender, new MegentoResponceListener() {
                @Override
                public void onSuccess(Object object) {

                    updateInformationUi(object); // get response in ui thread
                }

                @Override
                public void OnFailure(int code, Exception exception) {

                    // showMessageDialog also hides the progress bar before the failure toast is
                    // shown.
                    showMessageDialog(code);
                    failureToast(); //Failure toast for info not updated.
                }
            });
        } catch (Exception excep) {
            excep.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_SEND_ACCOUNT_SETTINGS, excep);
        }

    }

    @UiThread
    public void updateInformationUi(Object object){
        try {
            // The success payload is cast to Boolean; true means the server applied the update.
            boolean result = (Boolean) object;
            if (result) {
                successToast();
                // The local copy is written only after the server confirms, using the values read
                // when the button was pressed.
                updateDataBase(strCusId);
            } else {
                SimpleToast.error(getApplicationContext(), "Customer Not exist");
            }
            progressBar.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_UPDATE_INFORMATION_UI, e);
        }
    }

    @Override
    public void reloadMethod() {
        //Do Nothing;
    }

    //Save given values to database
    public void updateDataBase(String cus_id) {

        try {
            DbHelper db = new DbHelper(this);

            ContentValues cusDet = new ContentValues();
            cusDet.put("cus_id", cus_id);
            cusDet.put("first_name", strFirstName);
            cusDet.put("password","null");
            cusDet.put("msisdn", strCellNo);
            cusDet.put("email", strEmailAddress);
             cusDet.put("last_name", strLastName);
            cusDet.put("gender",gender);
            db.updateCustomerDetails(cusDet);
            ActivitiesManager.startLocalActivity(this,TalvidexConstantsActivities.HOME_ACTIVITY);
            db.close();
        }catch (Exception ex){
            failureToast();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_UPDATE_DATABASE, ex);

        }

    }

    /**
     * Loops over every stored customer row and keeps the cus_id of the last one; the result is
     * null if there are no rows or an error occurs.
     */
    public String getCustomerId() {

        DbHelper db = null;
        ArrayList<ContentValues> cusList = null;
        String cus_id = null;

        try {


            db = new DbHelper(this);
            cusList = db.listCustomerDetails();
            for (int i = 0; i < cusList.size(); i++) {
                ContentValues cv = cusList.get(i);
                cus_id = cv.getAsString("cus_id");
                db.close();

            }
        } catch (Exception excep) {
            excep.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_GET_CUSTOMER_ID, excep);
        }
        return cus_id;
    }

    @UiThread
    public void successToast() {
        try {
            SimpleToast.ok(getApplicationContext(), "Profile Updated");
        }catch (Exception e){

            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_SUCCESS_TOAST, e);

        }
    }

    @UiThread
    public void failureToast() {
        try {
            SimpleToast.error(getApplicationContext(), "Error in updatting");
        }catch (Exception e){

            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.ACCOUNT_SETTING_FAILURE_TOAST, e);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id belongs to the action bar's up arrow, enabled in onCreateComplete; pressing
        // it finishes this screen.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
