/*
 * This is the last step of the password reset: it takes the mobile number passed in the launching
 * intent and has the new password typed twice. Once both entries are long enough and match, the
 * password is stored in a field and sent with the mobile on a worker thread. The integer result
 * code comes back to the UI thread, which either confirms and opens the home screen or shows an
 * error toast. The fields mobile and password carry the values between the click handler, the
 * background call and the TimeOut retry in reloadMethod.
 */
package pk.talvidex;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.forgot_password_step_three)
public class ForgetPasswordSetPassword extends MyActivity implements TimeOut {
	
	@ViewById
	EditText etNewPassword;
	@ViewById
	ProgressBar progressBar;
	@ViewById
	EditText etPasswordAgain;
	@ViewById
	TextView tvLableColor;
	@ViewById
	ImageView IvDiscountStatus;
	@ViewById		
	Button btnForgotPasswordStepThree;
	
	/**
	 * extras and mobile are filled once in onCreateComplete. password is set only after validation
	 * passes, so a retry always sends a password that was checked.
	 */
	Bundle extras;
	String mobile;
	String password;

	@AfterViews
	void onCreateComplete()
	{	
		try {
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.GONE);
			extras = getIntent().getExtras();	
		
			// If the intent has no extras, mobile stays null and is sent to the update request as
			// it is.
			if(extras != null) {
				mobile = extras.getString("mobile");
				
			}
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(getTitle(this, R.string.title_forgot_password_set_password));
			
			btnForgotPasswordStepThree.setOnClickListener(new View.OnClickListener() {
				@Override
				
				public void onClick(View v) {
				
					try {
				
						String newPassword = etNewPassword.getText().toString();
						String conformPassword = etPasswordAgain.getText().toString();
						// Both entries need at least 6 characters after trimming, and either error
						// is shown on the first field. The equality test below uses the untrimmed
						// text, so "abcdef " and "abcdef" count as a mismatch.
						if(newPassword.trim().length() < 6 || conformPassword.trim().length() < 6){				
							etNewPassword.setError(" Password too short");									
					    } 
						else {
							// String.equals is an exact, case-sensitive comparison, so the two
							// entries must match character for character.
							if (newPassword.equals(conformPassword)) {					
								password = newPassword;
								progressBar.setVisibility(View.VISIBLE);
								updateUserPassword();							
							}  
							else {								
								etNewPassword.setError("Password does not match!");
							}
						}			
						
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_ONCREATE_CLICK, e);
					}
				}
			});
			handleScreenTrackingAnalytics("Set New Password");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_ONCREATE, e);
		}
	}
	/**
	 * The name is overloaded. This no-argument version sends the request, while onSuccess calls
	 * the Object overload, which handles the result on the UI thread; the compiler picks between
	 * them by the argument.
	 */
	@Background
	public void updateUserPassword() {
		try {
			Log.d("HH","mobile:"+mobile);
			MagentoManager.getInstance().updateUserPassword(mobile,password, new MegentoResponceListener() {				
				
				@Override
				public void onSuccess(Object obj) {
					updateUserPassword(obj);
				}
				
				@Override
				public void OnFailure(int errorCode, Exception e) {
					// Here the toast does not touch the spinner; showMessageDialog, called right
					// after, hides it before showing the dialog for the error code.
					OnFailureToast();
					showMessageDialog(errorCode);
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_UPDATE_USER_PASSWORD, e);
		}
	}
	@UiThread
	public void showMessageDialog(int errorCode){
		try {
			progressBar.setVisibility(View.GONE);
			showDialog(errorCode, this);		
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_SHOW_MESSAGE_DIALOUG, e);
		}
		
	}
	@UiThread
	public void OnFailureToast(){
		try {
			SimpleToast.error(getApplicationContext(), "Error");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_SHOW_FAILURE_TOAST, e);
		}
		
	}
	@UiThread
	public void updateUserPassword(Object obj){
	    try {
	    	// The result must be an Integer. Any other payload throws a ClassCastException, which
	    	// the catch below logs.
	    	int result = (Integer)obj;
	    	// Code 100 is the only success path: it confirms, shows the status image and label,
	    	// and opens the home screen. Code -110 asks the user to retry. Code 200 and every
	    	// other value report that the user does not exist, and each branch hides the spinner.
	    	if(result == 100){
				SimpleToast.ok(getApplicationContext(), "Password Updated!");
				IvDiscountStatus.setVisibility(View.VISIBLE);
				tvLableColor.setVisibility(View.VISIBLE);
				ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
				progressBar.setVisibility(View.GONE);
				
				
			} 
	    	else if(result == -110) {
				SimpleToast.info(getApplicationContext(), "Server not responding, Please Retry");
				progressBar.setVisibility(View.GONE);
			}
	    	else if(result == 200) {
				SimpleToast.error(getApplicationContext(), "User does not exist!");
				progressBar.setVisibility(View.GONE);
			}
			else {
				SimpleToast.error(getApplicationContext(), "User does not exist!");
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_UPDATE_USER_PASSWORD_UI_THREAD, e);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Pressing Up opens the home screen explicitly before finishing, rather than going
			// back to the earlier reset step.
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The TimeOut retry resends the stored mobile and the last validated password.
	 */
	@Override
	public void reloadMethod() {
		try {
			progressBar.setVisibility(View.VISIBLE);
			updateUserPassword();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_RELOAD_METHOD, e);
		}
	}


}
