/*
 * Starts app-wide services when the process is created: onCreate turns on debug logging, sets up
 * MagentoManager with the API base URL and credentials, builds appVersion from the
 * version.properties asset, copies device build fields into TalvidexConstants and then starts ACRA
 * crash reporting. This order matters because initAcra receives appVersion, which
 * showApplicationMetaData has to fill first. MagentoManager is later reached through getInstance,
 * as LoginActivity does. getDefaultTracker lazily creates one shared Google Analytics tracker.
 */
package pk.talvidex;

import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.ef.android.BaseApplication;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ru.noties.debug.Debug;

/**
 *
 * This is the root Class of Application
 */
public class MyApplication extends BaseApplication {
    /**
     * Starts as "1" and is replaced by showApplicationMetaData during onCreate.
     */
    public static String appVersion = "1";
    /**
     * ACRA variables
     */
    String url = System.getProperty("talvidex.crash.url", "http://203.0.113.1:51330/crashReport");
    /**
     * Together with url, which the talvidex.crash.url system property can override, these are
     * passed to initAcra in Initilization.
     */
    String username = "";
    String password = "";
    boolean netCheck;


    ///Tracking the Screen Name
    private Tracker tracker;
    /**
     * synchronized, so two threads calling at the same time can't each create a tracker; every
     * later call returns the same instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        return tracker;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Debug.init(true);
        MagentoManager.create(getApplicationContext(),
                MagentoManager.BASE_MAGE_API_URL,
                "YOUR_API_USER", "YOUR_API_KEY");
        Debug.e("MyApplication", "Connected");

        showApplicationMetaData();

        deviceInfo();

        Initilization();

    }

    /**
     * Initializing the Acra Report URL
     */
    private void Initilization() {

        Log.d("MyApplication", "Initialising Acra");
        GoogleAnalytics.getInstance(getApplicationContext());
        initAcra(url, appVersion, username, password);
    }

    private Properties versionProperties;
    private Properties properties;

    public void showApplicationMetaData() {
        versionProperties = getProperties("version.properties");
        // Example: BUILD_REVISION r, BUILD_ID b and BUILD_DATETIME d give " r BuildID=b
        // DateTime=d"; a missing key appears as the text null.
        appVersion = " " + versionProperties.getProperty("BUILD_REVISION") + " BuildID=" + versionProperties.getProperty("BUILD_ID") + " DateTime=" + versionProperties.getProperty("BUILD_DATETIME");
        Log.i("APPLICATION BUILD DATE AND TIME", String.valueOf(versionProperties.getProperty("BUILD_DATETIME")));
        Log.i("APPLICATION BUILD REVISION", String.valueOf(versionProperties.getProperty("BUILD_REVISION")));
        Log.i("APPLICATION BUILD ID", String.valueOf(versionProperties.getProperty("BUILD_ID")));
        Log.d("AcraCheck ", "App version ===" + appVersion);

    }

    public Properties getProperties(String FileName) {
        try {
            // A new Properties object is made on each call and kept in the field; if opening or
            // reading the asset fails, the IOException is reported and the object is still
            // returned, so getProperty yields null instead of throwing.
            properties = new Properties();
            AssetManager assetManager = getApplicationContext().getAssets();
            InputStream inputStream = assetManager.open(FileName);
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.MY_APPLICATION_PROPERTIES_GET_PROPERTIES, e);
        }
        return properties;
    }

    /**
     * These fields are copied into static TalvidexConstants fields for use elsewhere in the app.
     */
    public void deviceInfo() {
        TalvidexConstants.DEVICE_MODEL = Build.MODEL; // Device Model
        TalvidexConstants.DEVICE_ID = Build.ID;
        TalvidexConstants.DEVICE_RELEASE = Build.VERSION.RELEASE; // Android version

        Log.d("HomeActivityDeviceInfo", "Device Model = " + TalvidexConstants.DEVICE_MODEL + "  Device Id = " + TalvidexConstants.DEVICE_ID + "  Device Release = " + TalvidexConstants.DEVICE_RELEASE);
    }

}
