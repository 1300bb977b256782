/*
 * Shows a guide after registration with one button that moves the user on. The launching intent's
 * "From_shopping" extra sets where the button goes: "100" opens the shopping cart, and any other
 * value or no extra at all opens the home screen.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ef.talvidex.MyActivity;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

public class AfterRegisterGuide extends MyActivity {

    String fromShopping;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_after_register_guide);
            ActionBar actionBar = getActionBar();
            actionBar.setTitle(getTitle(this,R.string.title_after_register_guide));

            // Extras are null when the activity is started without any, so fromShopping then stays
            // null.
            extras = getIntent().getExtras();
            if (extras != null) {
                fromShopping = extras.getString("From_shopping");
            }

            Button next = (Button)findViewById(R.id.btnNextOfGuide);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{
                        // Calling equals on the literal gives false when fromShopping is null, so
                        // a missing extra leads to the home screen.
                        if("100".equals(fromShopping)) {
                            ActivitiesManager.startLocalActivity(AfterRegisterGuide.this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);
                        }
                        else{
                        ActivitiesManager.startLocalActivity(AfterRegisterGuide.this,TalvidexConstantsActivities.HOME_ACTIVITY);
                    }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Utilities.sendAcraLog(AcraConstants.AFTER_REGESTER_GUIDE_ONCREATE_CLICK_LISTINER, e);
                    }

                }
            });

            handleScreenTrackingAnalytics("After Registration Guide");

        }
        catch (Exception e){

            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.AFTER_REGESTER_GUIDE_ONCREATE, e);
        }
    }
}
