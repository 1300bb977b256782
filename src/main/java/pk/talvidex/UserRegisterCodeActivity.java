/*
 * Drives the code-verification screen for two flows chosen by the from_register extra: 100 means a
 * new registration, and any other value means a forgotten password. onCreateComplete reads the
 * intent, styles the circular resend meter and starts a 60-second thread that keeps Resend
 * disabled until it ends; btnResend and reloadMethod restart that countdown and ask the server for
 * a new code. Verify sends the typed code through the MagentoManager singleton from an @Background
 * method, and the callbacks come back through @UiThread methods that toggle the buttons, the
 * spinner and the status text. In the registration flow a passed check chains regUser, userLogin
 * and upDateLoginUi, which replaces the stored user and opens the post-registration guide; the
 * forgotten-password flow goes through moveNext to the set-password screen. The fields code,
 * cus_id, username, pass and gender are shared by these steps, so each must be set before the next
 * call reads it.
 */
package pk.talvidex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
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
import com.ef.talvidex.widgets.CircularCounter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

/**
 * Activity where user enter code for verification 
 *
 */
@SuppressLint("NewApi")
@EActivity(R.layout.activity_user_register_code)
public class UserRegisterCodeActivity extends MyActivity implements TimeOut {


	private static final String TAG = UserRegisterCodeActivity.class.getSimpleName();
	String vCode;// verification code passed in the intent
	String cus_id;// customer id passed in the intent
	Context context;
	/**
	 * From_shopping extra, handed on unchanged to the after-register guide in upDateLoginUi.
	 */
	String fromShopping;
	/**
	 * Mobile number from the intent; it becomes the customer key in the forgotten-password flow
	 * and is the target of sendCode.
	 */
	String mobile;

	/**
	 * 100 selects the registration branch in the Verify click and in btnResend; any other value,
	 * including this default 0, selects the forgotten-password branch.
	 */
	int fromRegister = 0;
	/**
	 * Set by regUser from the stored row's msisdn and used as the login name by userLogin.
	 */
	String username = null;
	String email = null;
	String fname = null;
	String lname = null;
	/**
	 * Filled in regUser and sent both to createCustomer and to customerLogIn.
	 */
	String pass = null;
	String fromRegisterVal = "0";
	@ViewById
	TextView verified;
	@ViewById
	TextView error;
	Button btnVerify;
	@ViewById
	ProgressBar progressBar;
	@ViewById
	ImageButton btnResend;
	@ViewById
	EditText varificationCode;
	/**
	 * Text of the code box, read on each Verify click and then sent by verifyCode or
	 * verifyCodeForForgot.
	 */
	String code;
	/**
	 * Gender from the stored row; written back after createCustomer and again into the fresh row
	 * in upDateLoginUi.
	 */
	String gender = null;
	CircularCounter resend_meter;
	/**
	 * Colour strings for the meter's three rings; Color.parseColor reads indexes 0 to 2, so the
	 * array needs at least three valid entries.
	 */
	private String[] circularcolors;
	/**
	 * Latest countdown thread; each resend or reload replaces this reference with a new thread.
	 */
	Thread t;

	@UiThread
	public void setAnimation() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	@AfterViews
	void onCreateComplete() {
		ActionBar actionBar = getActionBar();
		// The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
		// activity.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getTitle(this, R.string.title_user_register_code_activity));
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				fromRegisterVal = extras.getString("from_register");
				// A missing or non-numeric from_register makes parseInt throw; the outer catch
				// logs it, and the rest of this setup, including the meter, the countdown and the
				// Verify listener, does not run.
				fromRegister = Integer.parseInt(fromRegisterVal);
				mobile = extras.getString("mobile");
				fromShopping = extras.getString("From_shopping");
			}
			resend_meter = (CircularCounter) findViewById(R.id.resend_meter);
			circularcolors = getResources().getStringArray(R.array.circularcolors);
			// Ring widths come from dimension resources and colours from circularcolors; the
			// transparent background leaves only the rings drawn.
			resend_meter.setFirstWidth(getResources().getDimension(R.dimen.first)).setFirstColor(Color.parseColor(circularcolors[0]))
					.setSecondWidth(getResources().getDimension(R.dimen.second)).setSecondColor(Color.parseColor(circularcolors[1]))
					.setThirdWidth(getResources().getDimension(R.dimen.third)).setThirdColor(Color.parseColor(circularcolors[2]))
					.setBackgroundColor(0x00000000);

			// Resend stays disabled until the countdown thread finishes and calls
			// resendButtonAnimation.
			btnResend.setEnabled(false);

			// The spinner is shown on Verify and hidden again by setAnimation or
			// showMessageDialog.
			progressBar.setIndeterminate(true);

			Intent intent = this.getIntent();

			// In the registration flow cus_id is the key sent by verifyCode and sendRegCode.
			vCode = intent.getStringExtra("vCode");
			cus_id = intent.getStringExtra("cus_id");
			Debug.d(TAG, "cus_id" + cus_id);
			// count the resend meter down from 60 seconds
			t = new Thread() {

				// Counts down for about 60 seconds: secondsLeft drops from 60 to 0, one step per
				// second, and the meter gets (secondsLeft, 2*secondsLeft, 3*secondsLeft), e.g. 59,
				// 118, 177 after the first second and 0, 0, 0 at the end. An interrupted sleep skips
				// the decrement, so the countdown continues rather than ending early.
				public void run() {
					int i = 0;
					int secondsLeft = 60;
					while (i < secondsLeft) {
						try {
							sleep(1000);
							secondsLeft--;

							resend_meter.setValues(secondsLeft, (secondsLeft * 2), (secondsLeft * 3));

						} catch (InterruptedException e) {
							e.printStackTrace();
							Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_ONCREATE_THREAD, e);
						}
					}
					// Each of these three calls posts to the UI thread in order: the meter is
					// shown, Verify and Resend are enabled, then the meter is hidden behind the
					// active resend image.
					meterVisibility();
					resendButtonAnimation();
					changeBackground();
				}
			};
			t.start();

			btnVerify = (Button) findViewById(R.id.btnVarifiy);
			btnVerify.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					try {
						 InputMethodManager inputManager = (InputMethodManager)
						 getSystemService(Context.INPUT_METHOD_SERVICE);
						 // getCurrentFocus returns null when no view has focus; the exception is
						 // caught below and the check does not start.
						 inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						 InputMethodManager.HIDE_NOT_ALWAYS);
						// Resend is disabled while a check runs; only resendButtonAnimation
						// enables it again.
						btnResend.setEnabled(false);
						setStatus("Please wait, Verification in progress...");
						code = varificationCode.getText().toString();
						if (code != "" || code != null) {
							// Verify is disabled so the code is not sent twice; the failure paths
							// of the code check enable it again.
							btnVerify.setEnabled(false);
							progressBar.setVisibility(View.VISIBLE);
							if (fromRegister == 100) {
								verifyCode();
							} else {
								// The forgotten-password check keys on the mobile number, so
								// cus_id is overwritten before the background call reads it.
								cus_id = mobile;
								verifyCodeForForgot();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_ONCREATE_ON_CLICK, e);
					}
				}// onclick
			});

			handleScreenTrackingAnalytics("User Register Code Activity");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_ONCREATE, e);
		}

	}// oncreate

	/**
	 * Verify verification code for forgot password
	 */
	@Background
	public void verifyCodeForForgot() {

		try {
			// Runs on a background thread; success hands the reply to moveNext, while failure
			// shows the error dialog, hides the spinner and enables both buttons.
			MagentoManager.getInstance().verifyRegisterationCode(cus_id, code, new MegentoResponceListener() {
				@Override
				public void onSuccess(Object data) {
					moveNext(data);
				}

				@Override
				public void OnFailure(int error_code, Exception e) {
					showMessageDialog(error_code);
					Log.e(TAG, e.toString());
					setAnimation();
					setStatus("Verification error");
					resendButtonAnimation();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_VERIFY_CODE, e);
			setStatus("Verification error");
			setAnimation();
		}

	}

	@UiThread
	public void moveNext(Object data) {
		try {
			// Response codes: 100 opens screen 12 with the mobile number, -110 and 200 show a
			// toast and enable Verify again, anything else reports a verification error. A
			// non-Integer or null result throws here and is logged with 1208.
			Integer response = (Integer) data;
			// response is unboxed for each comparison, so 100, -110 and 200 match by value.
			if (response == 100) {

				HashMap<String, String> parms = new HashMap<String, String>();
				parms.put("mobile", mobile);
				ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY, parms);

			} else if (response == -110) {
				Toast.makeText(getApplicationContext(), "Data not recieved properly", Toast.LENGTH_SHORT).show();
				setAnimation();
				// Only Verify is enabled; Resend keeps the state the countdown left it in.
				resendButtonAnimationOnNotVerified();
			} else if (response == 200) {
				Toast.makeText(getApplicationContext(), "User does not exist!", Toast.LENGTH_SHORT).show();
				setAnimation();
				resendButtonAnimationOnNotVerified();
			}

			else {
				Debug.d(TAG, "verifyRegisterationCode Failed" + response);
				setAnimation();
				setStatus("Verification error");
				resendButtonAnimationOnNotVerified();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_MOVE_TO_NEXT, e);
		}
	}

	/**
	 * Enables both Verify and Resend; called when a countdown ends and after a failed check.
	 */
	@UiThread
	public void resendButtonAnimation() {
		try {
			btnVerify.setEnabled(true);
			btnResend.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_RESEND_BUTTON_ANIMATION, e);
		}
	}

	/**
	 * Unlike resendButtonAnimation this leaves Resend alone, so a rejected code does not cut the
	 * countdown short.
	 */
	@UiThread
	public void resendButtonAnimationOnNotVerified() {
		try {
			btnVerify.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_RESEND_BUTTON_ANIMATION_NOT_VERIFIED, e);
		}
	}

	/**
	 * Swaps in the active resend image and hides the meter once a countdown ends; only a missing
	 * resource is caught.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@UiThread
	public void changeBackground() {
		try {
			btnResend.setBackgroundDrawable(getResources().getDrawable(R.drawable.resend_code));
			resend_meter.setVisibility(View.GONE);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_CHANGE_BACKGROUND, e);
		}
	}

	@UiThread
	public void meterVisibility() {
		try {
			resend_meter.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ACTIVITY_METER_VISIBILTY, e);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Click
	void btnResend() {
		try {

			// Resend is disabled, greyed out and the meter shown before the new countdown starts.
			btnResend.setEnabled(false);
			btnResend.setBackgroundDrawable(getResources().getDrawable(R.drawable.resend_code_inactive));
			resend_meter.setVisibility(View.VISIBLE);
			t = new Thread() {

				public void run() {
					// Same countdown as in onCreateComplete, counting secondsLeft from 60 down to 0.
					int secondsLeft = 60;
					int i = 0;
					while (i < secondsLeft) {
						try {
							sleep(1000);
							secondsLeft--;
							resend_meter.setValues(secondsLeft, (secondsLeft * 2), (secondsLeft * 3));

						} catch (InterruptedException e) {
							e.printStackTrace();
							Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_BTN_RESEND_THREAD, e);
						}
					}
					resendButtonAnimation();
					changeBackground();
				}

			};
			t.start();

			Debug.d(TAG, "button reSend click");
			error.setVisibility(View.INVISIBLE);
			error.setText("invalid verification code");
			// Registration resends through sendRegCode keyed on cus_id; the forgotten-password
			// flow uses sendCode with the mobile number.
			if (fromRegister == 100) {
				sendRegCode();
			} else {
				sendCode();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_BTN_RESEND, e);
		}
	}

	/**
	 * countdown timer that prints the remaining time as hh:mm:ss on each tick
	 */

	public class CounterClass extends CountDownTimer {
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onTick(long millisUntilFinished) {

			// Example: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
			// printed as 01:02:05.
			long millis = millisUntilFinished;
			try {
				String hms = String.format(
						"%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(millis),
						TimeUnit.MILLISECONDS.toMinutes(millis)
								- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
						TimeUnit.MILLISECONDS.toSeconds(millis)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
				System.out.println(hms);

			} catch (Exception e) {
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_COUNTER_CLASS_ON_TICK, e);

			}

		}

		@Override
		public void onFinish() {

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Home is the action bar's up arrow enabled in onCreateComplete.
		case android.R.id.home:
			finish();
			return true;

		default:
			return (super.onOptionsItemSelected(item));

		}
	}

	/**
	 * Enables Verify on the UI thread, the same effect as resendButtonAnimationOnNotVerified.
	 */
	@UiThread
	public void enableVerifyButton() {
		try {
			btnVerify.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_ENABLE_VERIFY_BUTTON, e);
		}
	}

	/**
	 * function to verify registeration code and activate user
	 */
	@Background
	void verifyCode() {

		try {

			Debug.d(TAG, "Mobile No is =" + cus_id);
			// A positive Integer reply starts registration, and zero or a negative value reports
			// an error and enables both buttons; a null or non-Integer reply throws at the cast
			// and is only logged, so Verify stays disabled.
			MagentoManager.getInstance().verifyRegisterationCode(cus_id, code, new MegentoResponceListener() {

				@Override
				public void onSuccess(Object data) {
					try {
						Debug.d(TAG, "resp=" + data);
						int result = (Integer) data;
						if (result > 0) {
							setStatus("Please wait, Registration in progress...");

							Debug.d(TAG, "verifyRegisterationCode onSuccess");

							// fromRegister is 100 whenever the Verify click calls verifyCode, so
							// regUser is the branch taken there.
							if (fromRegister == 100) {
								regUser();
							} else {
								ActivitiesManager.startLocalActivity(UserRegisterCodeActivity.this, TalvidexConstantsActivities.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY);
							}
						} else {
							Debug.d(TAG, "verifyRegisterationCode Failed" + result);
							setAnimation();
							setStatus("Verification error");
							resendButtonAnimation();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_VERIFY_CODE_ON_SUCCESS, e);
					}

				}

				@Override
				public void OnFailure(int error_code, Exception e) {
					setAnimation();
					showMessageDialog(error_code);
					Debug.d(TAG, "verifyRegisterationCode fail");
					Log.e(TAG, e.toString());
					setAnimation();
					setStatus("Verification error");
					resendButtonAnimation();
				}
			});
		} catch (Exception e) {
			// An error thrown while starting the call ends with the error status and a hidden
			// spinner; Verify stays disabled.
			Debug.e(TAG, "Error", e);
			setStatus("Verification error");
			setAnimation();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_VERIFY_CODE, e);
		}

	}

	/**
	 * @uithread display status message
	 * @param msg
	 *            status message
	 */
	@UiThread
	void setStatus(String msg) {
		try {
			// Every progress and error message of the flow goes through this one label.
			verified.setText(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_SET_STATUS, e);
		}
	}

	/**
	 * function to send verification code to user mobile
	 */
	@Background
	public void sendCode() {
		try {
			// Forgotten-password resend to the mobile number; both callbacks are empty, so the
			// screen shows no outcome of the request.
			MagentoManager.getInstance().sendRegisterationCode(mobile, new MegentoResponceListener() {

				@Override
				public void onSuccess(Object data) {

				}

				@Override
				public void OnFailure(int error_code, Exception e) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_SEND_CODE, e);
		}
	}

	/**
	 * function register user
	 */
	@Background
	void regUser() {
		DbHelper db = null;

		String email = null;
		String fname = null;
		String lname = null;

		Cursor cursor;
		try {
			db = new DbHelper(getApplicationContext());
			cursor = db.getUser();
			// The break makes the body run at most once, so only the first stored user is read; an
			// empty table skips it and createCustomer is still called with unset values.
			while (cursor.moveToFirst()) {
				email = cursor.getString(cursor.getColumnIndex("email"));
				fname = cursor.getString(cursor.getColumnIndex("first_name"));
				lname = cursor.getString(cursor.getColumnIndex("last_name"));
				// the password comes with the terms screen's Intent; the row keeps "null"
				pass = getIntent().getStringExtra("strPasword");
				username = cursor.getString(cursor.getColumnIndex("msisdn"));
				gender = cursor.getString(cursor.getColumnIndex("gender"));
				break;
			}
			// Cursor and database are closed before the network call, so the callback opens its
			// own DbHelper.
			cursor.close();
			db.close();

			// The locals email, fname and lname shadow the fields of the same names; only pass,
			// username and gender end up in fields, for userLogin and the row update below.
			MagentoManager.getInstance().createCustomer(email, fname, lname, pass, cus_id, gender, "1", new MegentoResponceListener() {

				@Override
				public void onSuccess(Object data) {
					try {
						ContentValues values = new ContentValues();
						Boolean res = (Boolean) data;
						// A null reply throws on unboxing and is caught and logged below; false is
						// reported as an account that already exists.
						if (res) {
							values.put("user_status", "100");
							values.put("password", "null");
							values.put("msisdn", cus_id);
							values.put("gender", gender);
							DbHelper db = new DbHelper(getApplicationContext());

							db.updateUsert(values);
							db.close();

							setStatus("Please wait...");
							// userLogin uses the pass field taken from the Intent earlier.
							userLogin();
							// userLogin only queues background work, so this hides the spinner
							// before the login reply arrives.
							setAnimation();
						} else {
							setAnimation();
							setStatus("Registeration Failed, User Already Exists");
						}

					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_REGISTER_USER_ON_SUCCESS, e);
					}
				}

				@Override
				public void OnFailure(int error_code, Exception e) {
					Debug.d(TAG, "createCustomer fail");
					Log.e(TAG, e.toString());
					showMessageDialog(error_code);
					setStatus("Registration error");
					setAnimation();
				}
			});

		} catch (Exception e) {
			setStatus("Registration error");
			e.printStackTrace();
			setAnimation();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_REGISTER_USER, e);
		}
	}

	@Background
	void sendRegCode() {
		try {
			// On success vCode and cus_id are replaced from the reply map, so later checks use the
			// new cus_id; a reply without those keys sets them to null.
			MagentoManager.getInstance().sendRegisterationCode(cus_id, new MegentoResponceListener() {
				@Override
				public void onSuccess(Object data) {
					try {
						HashMap<String, String> regResponse = (HashMap<String, String>) data;
						vCode = regResponse.get("vCode");
						cus_id = regResponse.get("cus_id");
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_SEND_REG_CODE_ON_SUCCESS, e);
					}
				}

				@Override
				public void OnFailure(int error_code, Exception e) {
					Log.e(TAG, e.toString());
					setAnimation();
					showMessageDialog(error_code);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_SEND_REG_CODE, e);
		}

	}

	/**
	 * function to login user after successful registeration
	 */
	@Background
	public void userLogin() {
		try {
			// Logs in with the msisdn and password that regUser stored in fields; the reply map
			// goes to upDateLoginUi.
			MagentoManager.getInstance().customerLogIn(username, pass, new MegentoResponceListener() {
				@Override
				public void onSuccess(Object data) {
					setStatus("Done");
					upDateLoginUi(data);
				}

				@Override
				public void OnFailure(int error_code, Exception e) {
					Log.e(TAG, e.toString());
					setAnimation();
					showMessageDialog(error_code);
					setStatus("Login error");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			setStatus("Login error");
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_CODE_USER_LOGIN, e);
		}
	}

	@UiThread
	public void showMessageDialog(int error_code) {
		try {
			progressBar.setVisibility(View.GONE);
			// Removes the spinner from the layout (GONE), then hands the error code to the
			// inherited showDialog.
			showDialog(error_code, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_SHOW_MESSEGE_DIALOUG, e);
		}
	}

	/**
	 * @uithread function to update login ui
	 * @param data
	 */
	@UiThread
	public void upDateLoginUi(Object data) {
		try {
			String user_id, first_name, last_name = "", mobile, city, street, region, postcode, telephone, email = null;
			int user_status;
			HashMap<String, String> result = (HashMap<String, String>) data;
			// -300 is shown as a bad username or password and stops here; a missing user_status
			// makes parseInt throw and the outer catch only logs it.
			if (Integer.parseInt(result.get("user_status")) == -300) {
				SimpleToast.error(getApplicationContext(), "Incorrect Password or Username");
				return;
			}
			// cus_id, first_name, msisdn and every bill_ and ship_ key must be present, since
			// toString on a missing one throws and nothing is saved; last_name and email are
			// optional and default to an empty string and null.
			user_id = result.get("cus_id").toString();
			first_name = result.get("first_name").toString();
			if (result.get("last_name") != null) {
				last_name = result.get("last_name").toString();
			}
			if (result.get("email") != null) {
				email = result.get("email").toString();
			}
			user_status = Integer.parseInt(result.get("user_status"));
			mobile = result.get("msisdn").toString();
			city = result.get("bill_city").toString();
			street = result.get("bill_street").toString();
			region = result.get("bill_region").toString();
			postcode = result.get("bill_postcode").toString();
			telephone = result.get("bill_telephone").toString();

			String ship_city = result.get("ship_city").toString();
			String ship_street = result.get("ship_street").toString();
			String ship_region = result.get("ship_region").toString();
			String ship_postcode = result.get("ship_postcode").toString();
			String ship_telephone = result.get("ship_telephone").toString();

			// Only a positive status saves the user and moves on; zero or a negative value other
			// than -300 ends with no message.
			if (user_status > 0) {
				try {
					DbHelper db = new DbHelper(this);
					// Every stored user is deleted first, so the table then holds only this
					// customer.
					db.deleteAllUsers();
					ContentValues cusDet = new ContentValues();
					cusDet.put("msisdn", mobile);
					cusDet.put("cus_id", user_id);
					cusDet.put("first_name", first_name);
					cusDet.put("last_name", last_name);
					cusDet.put("email", email);
					cusDet.put("password", "null");
					cusDet.put("user_status", user_status);
					cusDet.put("bill_city", city);
					cusDet.put("bill_street", street);
					cusDet.put("bill_region", region);
					cusDet.put("bill_postcode", postcode);
					cusDet.put("bill_telephone", telephone);
					cusDet.put("ship_city", ship_city);
					cusDet.put("ship_street", ship_street);
					cusDet.put("ship_region", ship_region);
					cusDet.put("ship_postcode", ship_postcode);
					cusDet.put("ship_telephone", ship_telephone);
					cusDet.put("gender", gender);

					db.insertCustomerDetails(cusDet);
					db.close();

					HashMap<String, String> parms = new HashMap<String, String>();
					// The From_shopping value from the first intent goes on to the guide screen.
					parms.put("From_shopping", fromShopping);
					ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.AFTER_REGISTER_GUIDE_ACTIVITY, parms);
				} catch (Exception e) {
					e.printStackTrace();
					Utilities.sendAcraLog(AcraConstants.USER_REGISTER_UPDATE_DATABASE_ADDITION, e);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_UPDATE_LOGIN_UI, e);
		}
	}

	@Override
	public void reloadMethod() {
		try {
			progressBar.setVisibility(View.VISIBLE);
			btnResend.setEnabled(false);
			btnResend.setBackgroundDrawable(getResources().getDrawable(R.drawable.resend_code_inactive));
			resend_meter.setVisibility(View.VISIBLE);
			t = new Thread() {

				public void run() {
					int secondsLeft = 60;
					int i = 0;
					while (i < secondsLeft) {
						try {
							sleep(1000);
							secondsLeft--;
							resend_meter.setValues(secondsLeft, (secondsLeft * 2), (secondsLeft * 3));

						} catch (InterruptedException e) {
							e.printStackTrace();
							Utilities.sendAcraLog(AcraConstants.USER_REGISTER_UPDATE_RELOAD_METHOD_THREAD, e);
						}
					}
					resendButtonAnimation();
					changeBackground();
				}

			};
			t.start();

			Debug.d(TAG, "button reSend click");
			error.setVisibility(View.INVISIBLE);
			error.setText("invalid verification code");
			sendRegCode();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.USER_REGISTER_UPDATE_RELOAD_METHOD, e);
		}

	}
}
