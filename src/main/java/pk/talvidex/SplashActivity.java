/*
 * Splash screen that clears Utilities.homeResponcseObject and starts getAttributeList on a
 * background thread. A Timer thread then polls LOADING_STATUS once a second, first after one
 * second. When the status turns negative the timer cancels itself, the home activity is started
 * and the splash finishes.
 */
package pk.talvidex;

import android.app.Activity;

import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.splash_layout)
public class SplashActivity extends Activity {

	/**
	 * Positive while loading and negative once done. It is volatile because the background thread
	 * writes it and the timer thread reads it.
	 */
	private static volatile int LOADING_STATUS = 100;

	@AfterViews
	public void onCreateComplete() {
		try {
			// Reset because the static value survives from an earlier launch in the same process.
			LOADING_STATUS = 100;
			Utilities.homeResponcseObject = null;
			getAttributeList();

			// poll every second until loading has finished, then move on
			Timer timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (LOADING_STATUS < 0) {
						timer.cancel();

						try {
							ActivitiesManager.startLocalActivity(
									SplashActivity.this, TalvidexConstantsActivities.HOME_ACTIVITY);
						} catch (Exception e) {
							e.printStackTrace();
							Utilities.sendAcraLog(AcraConstants.SPLASH_ACTIVITY_ONCREATE_RUN, e);
						}

						finish();

					}

				}
			}, 1000, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.SPLASH_ACTIVITY_ONCREATE, e);
		}

	}

	@Background
	public void getAttributeList() {

		try {

			LOADING_STATUS = -100;

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.GET_ATTRIBUTE_LIST, e);
		}

	}

}
