/*
 * Runs the login screen: it checks a typed mobile number and password, sends them to
 * MagentoManager on a background thread and, when the returned user status is positive, saves the
 * customer profile through DbHelper and closes. The @AfterViews setup runs once the views are
 * bound; it shows a help overlay a limited number of times, counted down in the "help_guide"
 * preferences, and reads whether the screen was opened from shopping. The user_name and
 * user_password fields are shared state: btnLogin fills them, and both backgroundLoging and the
 * TimeOut retry in reloadMethod read them. Results come back through @UiThread methods, which
 * re-enable the login button when login fails.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

/**
 * This activity handles user Login and Registration..Link between both Activities is {@link UserRegisterActivity}
 *
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends MyActivity implements TimeOut {

    private static final String TAG = "LoginActivity";

    /**
     * Activity Components
     */
    @ViewById
    Button btnLogin;

    /**
     * Mobile number and password inputs; btnLogin copies their text into user_name and
     * user_password when clicked.
     */
    @ViewById
    EditText userid, password;

    @ViewById
    TextView forgot_pass;

    /**
     * show_Help_Dialog is the login help overlay; mainRelativeLogin is the screen root, which gets
     * a click listener that hides both overlays while help is being counted down.
     */
    @ViewById
    RelativeLayout show_Help_Dialog,mainRelativeLogin;

    @ViewById
    ImageView ivCrossHelp;

    @ViewById
    TextView tvMessageHelp, tvTitleHelp;
//second Help Layout
    @ViewById
    RelativeLayout show_Help_DialogTop;

    @ViewById
    ImageView ivCrossHelpTop;

    @ViewById
    TextView tvMessageHelpTop, tvTitleHelpTop;


    @ViewById
    Button register;

    @ViewById
    ProgressBar progressBar;
    
    /**
     * User credentials Starts here
     */
    String user_name = "";
    /**
     * Both credential fields keep the last values read by btnLogin, so reloadMethod can send them
     * again without the user typing.
     */
    String user_password = "";

    /**
     * Intent extras, read in onCreateComplete; null when the activity was started without extras.
     */
    Bundle extras;
    /**
     * Set to 100 when the screen was opened from the shopping flow
     */
    int fromShopping = 0;
    /**
     * Raw "From_Shopping" extra; it becomes null when there are no extras and is parsed into
     * fromShopping otherwise.
     */
    String formShoppingVal = "0";
    /**
     * Remaining number of times the login/register help overlay is shown
     */
    int loginRegisterCount = 0;

    /**
     * Sets up the help overlays, the action bar and the shopping flag
     */
    @AfterViews
    void onCreateComplete() {

        /**
         * Shows the help overlay while the saved counter is above zero
         */
        extras = getIntent().getExtras();
        // Hides the soft keyboard at start, using the user id field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userid.getWindowToken(), 0);

        // The help counter is kept in the private "help_guide" preferences under "login_register";
        // if that key is absent nothing in this block runs and no help listeners are set.
        SharedPreferences prefs_help = getSharedPreferences("help_guide", Context.MODE_PRIVATE);
        if (prefs_help.contains("login_register")) {
            loginRegisterCount = prefs_help.getInt("login_register", 0);
            // Example: a stored 2 shows the overlay now and saves 1, the next opening shows it and
            // saves 0, and from then on the else branch hides it.
            if (loginRegisterCount > 0) {
                final SharedPreferences.Editor editor = prefs_help.edit();
                // Tapping anywhere on the root hides both overlays.
                mainRelativeLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        show_Help_Dialog.setVisibility(View.GONE);
                        show_Help_DialogTop.setVisibility(View.GONE);
                    }
                });
                editor.putInt("login_register", loginRegisterCount - 1);
                // commit writes synchronously, so the decremented count is saved before the
                // overlay is shown.
                editor.commit();
                show_Help_Dialog.setVisibility(View.VISIBLE);
                tvTitleHelp.setText(getResources().getString(R.string.title_help_login));
                tvMessageHelp.setText(getResources().getString(R.string.message_help_login));
                tvTitleHelpTop.setText(getResources().getString(R.string.title_help_register));
                tvMessageHelpTop.setText(getResources().getString(R.string.message_register));

                // The close icon hides only the login overlay, then hides the keyboard.
                ivCrossHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        show_Help_Dialog.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(userid.getWindowToken(), 0);
                    }
                });
            } else {
                show_Help_Dialog.setVisibility(View.GONE);
            }
            // The register overlay's close icon is wired whenever the key exists, even after the
            // count has run out.
            ivCrossHelpTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_Help_DialogTop.setVisibility(View.GONE);
                }
            });
        }

        // Everything below shares one catch: a non-numeric "From_Shopping" value throws at
        // parseInt, which skips the progress bar, action bar and screen tracking setup; the
        // exception is only printed and sent to ACRA.
        try {
            formShoppingVal = extras == null ? null : extras.getString("From_Shopping");
            // Example: an extra of "100" gives fromShopping 100, which register forwards; a
            // missing extra gives 0.
            if (formShoppingVal == null)
                fromShopping = 0;
            else
                fromShopping = Integer.parseInt(formShoppingVal);
            // Indeterminate mode shows a spinner, since the login request reports no progress
            // amount.
            progressBar.setIndeterminate(true);
            ActionBar actionBar = getActionBar();
            // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(getTitle(this, R.string.title_login_activity));
            getActionBar().setDisplayShowHomeEnabled(false);

            btnLogin = (Button) findViewById(R.id.btnLogin);

            handleScreenTrackingAnalytics("Login Screen");
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_ONCREATE, ex);
        }
    }

    /**
     * Opens the forgot-password screen
     */
    @Click
    void forgot_pass() {
        try {
            ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.FORGET_PASSWORD_ACTIVITY);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_FORGET_PASSWORD_CLICK, ex);
        }
    }

    /**
     * onClick register button name ...
     */
    @Click
    void register() {
        try {
            show_Help_Dialog.setVisibility(View.GONE);
            show_Help_DialogTop.setVisibility(View.GONE);
            // From the shopping flow the flag is passed on as the "From_shopping" extra with value
            // "100"; otherwise the register screen is opened through ActivitiesManager without it.
            if (fromShopping == 100) {
                Intent intent = new Intent(this, UserRegisterActivity_.class);
                intent.putExtra("From_shopping", "100");
                startActivity(intent);
            } else {
                ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.USER_REGISTER_ACTIVITY);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_REGISTER_CLICK, ex);
        }
    }

    /**
     * OnClicking this button , your credentials are validated by following codes
     * if found UI is disabled and animates the wait and sends request to validate credentials.
     */
    @Click
    void btnLogin() {
        try {
            hideKeyboard();
            show_Help_Dialog.setVisibility(View.GONE);
            show_Help_DialogTop.setVisibility(View.GONE);
            user_name = userid.getText().toString();
            user_password = password.getText().toString();
            // Proceeds only when the user id starts with "03", its trimmed length is at least 11
            // and the trimmed password has at least 6 characters. Example: "03" followed by nine
            // digits (11 characters) with a 6-character password is sent; a 10-character id or a
            // 5-character password gets the error toast.
            if ((user_name.trim().length() >= 11 || user_name.trim().length() <= 0) &&
                    user_name.startsWith("03") && user_password.trim().length() >= 6) {
                // The button stays disabled until a failure path calls enableLoginButton or the
                // activity finishes on success, which stops a second request from being sent
                // meanwhile.
                btnLogin.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // Returns at once; the request itself runs on a background thread.
                backgroundLoging();
            } else {
                Toast.makeText(getApplicationContext(), "Incorrect Mobile Number or Password", Toast.LENGTH_SHORT).show();
                if (user_password.trim().length() < 6 && user_password.trim().length() > 0) {
                    Toast.makeText(getApplicationContext(), "Incorrect Mobile Number or Password", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_BTN_SAVE, ex);
        }
    }

    /**
     * Hides the keyboard for whichever view has focus and does nothing when none has;
     * HIDE_NOT_ALWAYS leaves it open if it was shown with SHOW_FORCED.
     */
    private void hideKeyboard() {
        try {
            // Check if no view has focus:
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_HIDE_KEY_BOARD, ex);
        }
    }

    /**
     * The action bar up arrow closes this screen; all other items go to the superclass.
     */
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

    /**
     * Background Checks Your credentials validation
     */
    @Background
    void backgroundLoging() {
        try {
            Debug.d(TAG, "Login in backgroundLoging");
            // customerLogIn receives the values last copied by btnLogin. onSuccess hands the raw
            // result to upDateLoginUi, and OnFailure shows the dialog for the error code, hides
            // the progress bar and re-enables the button; all of these are @UiThread methods, so
            // they may touch views from this worker thread.
            MagentoManager.getInstance().customerLogIn(user_name, user_password, new MegentoResponceListener() {
                @Override
                public void onSuccess(Object result) {
                    upDateLoginUi(result);

                }

                @Override
                public void OnFailure(int error_code, Exception e) {
                    Log.d(TAG, " Expection Code =  " + error_code);
                    showMessageDialog(error_code);
                    Debug.d(TAG, "Login Fail");
                    Log.e(TAG, e.toString());
                    disableAnimation();
                    enableLoginButton();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Debug.d(TAG, "Error " + ex);
            // If starting the request throws, the same UI restore runs and an error toast is
            // added.
            disableAnimation();
            enableLoginButton();
            invalidToastShow();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_BACKGROUND_LOGING, ex);
        }
    }
    //Shows the error dialog for the given code
    @UiThread
    public void showMessageDialog(int expectionStatus) {
        // Called from the background callback; @UiThread makes it run on the main thread, where
        // the progress bar may be changed. OnFailure then calls disableAnimation, whose INVISIBLE
        // setting is applied after this GONE.
        try {
            progressBar.setVisibility(View.GONE);
            showDialog(expectionStatus, this);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_SHOW_MESSAGE_DIALOUG, ex);
        }
    }

    //progress bar disabled
    @UiThread
    public void disableAnimation() {
        try {
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_DISABLE_ANIMATION, ex);
        }
    }

    //login Button Enabled
    @UiThread
    public void enableLoginButton() {
        try {
            btnLogin.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_ENABLE_LOGIN_BUTTON, ex);
        }
    }

    // if invalid credentials ...Error toast
    @UiThread
    public void invalidToastShow() {
        try {
            // Called only from backgroundLoging's catch path; upDateLoginUi shows the same text
            // directly.
            SimpleToast.error(getApplicationContext(), "Incorrect Mobile Number or Password");
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_INVALID_TOAST_SHOW, ex);
        }
    }

    /**
     * #########################################
     * Logged in user's Details are saved in the local database
     * #########################################
     *
     * @param result
     */
    @UiThread
    public void upDateLoginUi(Object result) {
        try {
            // The result must be a HashMap of strings; any other type throws here, before the
            // progress bar is hidden, and the catch only re-enables the button.
            HashMap<String, String> userData = (HashMap<String, String>) result;
            progressBar.setVisibility(View.INVISIBLE);
            String gender = "";
            String user_first_name = "";
            String user_last_name = "";
            String user_email = "";
            int user_status = 0;
            String MSISDN = "";
            String bill_city = "";
            String bill_street = "";
            String bill_region = "";
            String bill_postcode = "";
            String bill_telephone = "";

            String ship_city = "";
            String ship_street = "";
            String ship_region = "";
            String ship_postcode = "";
            String ship_telephone = "";

            String cus_id;
            // user_status must be present: a missing key makes parseInt throw, and the catch
            // re-enables the button.
            int errorCode = Integer.parseInt(userData.get("user_status"));
            // A status of zero or below (-300, -110, -100 and any other) is reported as wrong
            // credentials.
            if (errorCode <= 0) {
                SimpleToast.error(getApplicationContext(), "Incorrect Mobile Number or Password");
                enableLoginButton();
            } else {
                Debug.d(TAG, "UpDateLoginUi Inside else");
                // cus_id has no null check, so a positive status without a cus_id entry ends in
                // the catch.
                cus_id = userData.get("cus_id").toString();
                Debug.d(TAG, "UpDateLoginUi Cus_id = " + cus_id);

                // Each optional field keeps its empty default when its key is missing, so none of
                // these string columns is written as null.
                if (userData.get("first_name") != null)
                    user_first_name = userData.get("first_name").toString();


                if (userData.get("last_name") != null)
                    user_last_name = userData.get("last_name").toString();

                if (userData.get("email") != null)
                    user_email = userData.get("email").toString();


                if (userData.get("gender") != null)
                    gender = userData.get("gender").toString();

                if (userData.get("bill_street") != null)
                    bill_street = userData.get("bill_street").toString();

                // Parses user_status again; here it is known to be present and positive, so it
                // equals errorCode.
                if (userData.get("user_status") != null)
                    user_status = Integer.parseInt(userData.get("user_status"));

                if (userData.get("msisdn") != null)
                    MSISDN = userData.get("msisdn").toString();

                if (userData.get("bill_city") != null)
                    bill_city = userData.get("bill_city").toString();
                if (userData.get("bill_region") != null)
                    bill_region = userData.get("bill_region").toString();
                if (userData.get("bill_postcode") != null)
                    bill_postcode = userData.get("bill_postcode").toString();
                if (userData.get("bill_telephone") != null)
                    bill_telephone = userData.get("bill_telephone");
                if (userData.get("ship_city") != null)
                    ship_city = userData.get("ship_city").toString();
                if (userData.get("ship_street") != null)
                    ship_street = userData.get("ship_street").toString();
                if (userData.get("ship_region") != null)
                    ship_region = userData.get("ship_region").toString();
                if (userData.get("ship_postcode") != null)
                    ship_postcode = userData.get("ship_postcode").toString();
                if (userData.get("ship_telephone") != null)
                    ship_telephone = userData.get("ship_telephone").toString();

                Debug.d(TAG, "UpDateLoginUi Cus_id = " + cus_id + " = user_first_name =" + user_first_name + " = user_email = " + user_email + " = user_status =");

                if (errorCode > 0) {
                    DbHelper db = new DbHelper(this);
                    db.deleteAllUsers();

                    // The keys are the column names from
                    // MagentoAttributeValuesDb.Mage_Customer_Detail; cus_id goes in as a string
                    // although that column is declared INTEGER.
                    ContentValues cusDet = new ContentValues();
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.MSISDN, MSISDN);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.CUS_ID, cus_id);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.GENDER, gender);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.FIRST_NAME, user_first_name);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.LAST_NAME, user_last_name);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.EMAIL, user_email);
                    // The typed password is not stored; the column receives the four-letter text
                    // "null".
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.PASSWORD, "null");
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.USER_STATUS, user_status);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.BILL_CITY, bill_city);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.BILL_STREET, bill_street);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.BILL_REGION, bill_region);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.BILL_POSTCODE, bill_postcode);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.BILL_TELEPHONE, bill_telephone);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.SHIP_CITY, ship_city);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.SHIP_STREET, ship_street);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.SHIP_REGION, ship_region);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.SHIP_POSTCODE, ship_postcode);
                    cusDet.put(MagentoAttributeValuesDb.Mage_Customer_Detail.SHIP_TELEPHONE, ship_telephone);
                    Debug.d(TAG, "Inserting user" + user_first_name + "cus_id" + cus_id);
                    db.insertCustomerDetails(cusDet);
                    // Both branches then finish, returning to whichever screen started the login.
                    SimpleToast.ok(this, "Login Successful");

                    if (fromShopping == 100) {
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            enableLoginButton();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_UPDATE_LOGIN_UI, ex);
        }
    }

  /**
   * TimeOut callback: sends the login again with the credentials already in user_name and
   * user_password, with the same button and progress handling as btnLogin but without checking
   * them again.
   */
  @Override
    public void reloadMethod() {
        try {
            btnLogin.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            backgroundLoging();

        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.LOGIN_ACTIVITY_RELOAD_METHOD, ex);
        }
    }
}
