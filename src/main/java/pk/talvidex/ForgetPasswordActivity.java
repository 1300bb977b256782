/*
 * Lets the user start a password reset by entering a mobile number, which is checked locally
 * before a code request is sent to the server. A tap validates the number and shows the spinner,
 * then calls sendCode on a worker thread. The server response goes back to the UI thread, either
 * to moveNext, which opens the code-entry screen, or to the failure toast and dialog. The field
 * cellNo is shared state: the click handler writes it, and sendCode, moveNext and the TimeOut
 * retry in reloadMethod read it.
 */
package pk.talvidex;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.forgot_password_step_one)
public class ForgetPasswordActivity extends MyActivity implements TimeOut {
	
	@ViewById
	EditText etForgetPassNumber;
	@ViewById
	ProgressBar progressBar;
	@ViewById		
	Button btnForgotPasswordStepOne;
	
	/**
	 * Set on every tap before validation, so a retry or a success always uses the text from the
	 * most recent tap.
	 */
	String cellNo;
	@AfterViews
	void onCreateComplete()
	{
		try {
			// The spinner stays indeterminate and hidden until a request is actually under way.
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.GONE);
			
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(getTitle(this, R.string.title_forgot_password_activity));
			
			
			btnForgotPasswordStepOne.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					try {
						cellNo = etForgetPassNumber.getText().toString();
						// The length test uses the trimmed text, but the prefix test below does
						// not. For example, "03001234567" passes both, "3001234567" fails on
						// length, and " 03001234567" passes on length but fails the prefix test
						// because of the leading space.
						if(cellNo.trim().length() < 11){
							etForgetPassNumber.setError("invalid Cell No");
						}
						else if(!cellNo.startsWith("03"))
						{
							etForgetPassNumber.setError("invalid Cell No");
						}
						else {	
							// The spinner shown here is hidden again by moveNext on success, or by
							// OnFailureToast and showMessageDialog on failure.
							progressBar.setVisibility(View.VISIBLE);
							sendCode();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_ACTIVITY_BUTTON_ON_CLICK, e);
					}
				}
			});
			
			handleScreenTrackingAnalytics("Forgot Password");
		} catch (Exception e) {
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_ACTIVITY_ONCREATE, e);
		}
	}
	
	@Background
	public void sendCode(){
		try {
			MagentoManager.getInstance().sendRegisterationCode(cellNo, new MegentoResponceListener() {				
				@Override
				public void onSuccess(Object obj) {
					moveNext(obj);
				}
				
				@Override
				public void OnFailure(int errorCode, Exception e) {
					// On failure the toast hides the spinner first, and then a dialog chosen by
					// the error code is shown.
					OnFailureToast();
					showMessageDialog(errorCode);
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_ACTIVITY_SEND_CODE, e);
		}	
	}
	@UiThread
	public void OnFailureToast(){
		try {
			progressBar.setVisibility(View.GONE);
			SimpleToast.error(getApplicationContext(), "Error");
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_ACTIVITY_FAILURE_TOAST, e);
		}
	}
	
	@UiThread
	public void moveNext(Object obj){
		String cus_id;
		try{
			// The success payload is treated as a string map. A payload of another type, or one
			// without "cus_id", throws, and the exception is caught and logged without navigating.
			HashMap<String, String> regMap = (HashMap) obj;
			cus_id = regMap.get("cus_id");
			// Only a non-blank customer id moves on to the next screen; a blank id leaves this
			// screen as it is.
			if(cus_id.trim().length() > 0){
					HashMap<String, String> parms = new HashMap<String, String>();
					// The next activity receives this flag and the number that was validated, so
					// it can tie the code to this mobile.
					parms.put("from_register", "200");
					parms.put("mobile", cellNo);
					ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.USER_REGISTER_CODE_ACTIVITY, parms);
					progressBar.setVisibility(View.GONE);
		    }
		}
		catch(Exception e){
			e.printStackTrace();		
			Utilities.sendAcraLog(AcraConstants.FORGET_PASSWORD_ACTIVITY_MOVE_NEXT, e);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // app icon in action bar clicked
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
		}
	}
	
	@UiThread
	public void showMessageDialog(int errorCode){
		progressBar.setVisibility(View.INVISIBLE);
		showDialog(errorCode, this);		
	}

	/**
	 * The TimeOut retry shows the spinner again and resends the code for the stored cellNo without
	 * validating it again.
	 */
	@Override
	public void reloadMethod() {
		progressBar.setVisibility(View.VISIBLE);
		sendCode();
	}
}
