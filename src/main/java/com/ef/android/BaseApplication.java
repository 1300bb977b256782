package com.ef.android;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
		formKey = "")

public class BaseApplication extends Application {
	/**
	 * Static, so these values are shared by the whole process.
	 */
	public static String app_version = "";
	public static String lib_version = "";
	public static String user_id = "";
	/**
	 * Static, so the most recent initAcra call decides the configuration in use.
	 */
	private static ACRAConfiguration config;

	/*
	 * acra properties
	 */
	protected String ACRA_USER_ID; //for acra
	protected String APP_VERSION; //for acra
	protected String ACRA_URL; //for acra
	protected String ACRA_USER; // username for basic authentication form
	protected String ACRA_PWD; // password for basic authentication form
	protected String LIB_VERSION; //for acra
	protected HashMap ACRA_CUSTOM_DATA; // for acra
	/**
	 * Only these fields go into each report; they are applied in initAcra through
	 * setCustomReportContent.
	 */
	private ReportField[] customReportContent = new ReportField[] {
			ReportField.APPLICATION_LOG, ReportField.LOGCAT,
			ReportField.STACK_TRACE, ReportField.IS_SILENT,
			ReportField.CUSTOM_DATA, ReportField.BRAND,
			ReportField.ANDROID_VERSION, ReportField.MEDIA_CODEC_LIST,
			ReportField.PHONE_MODEL, ReportField.USER_IP };

	@Override
	public void onCreate()	{	
		super.onCreate();
		Log.d("BaseApp","OnCreate Method Called Successfully");
	}



	/**
	 * Initialize ACRA properties
	 * @param acraURL String URL where the acra reporting engine writes the crash reports
	 * @param appVersion String Application version
	 * @param acraUsername String Username to authorize application to send crash report to ACRA reporting engine
	 * @param acraPwd String Password to authorize application to send crash report to ACRA reporting engine
	 */


	protected void initAcra(String acraURL,String appVersion,String acraUsername,String acraPwd)
	{
		Log.d("BaseApp","Initialising Acra");

		// Starts from this application's default configuration and overrides only the settings
		// below.
		config = ACRA.getNewDefaultConfig(this);
		config.setFormUri(acraURL);
		config.setHttpMethod(HttpSender.Method.POST);
		config.setReportType(HttpSender.Type.FORM);
		config.setCustomReportContent(customReportContent);
		// Reports are sent from debug builds too.
		config.setSendReportsInDevMode(true);
		// Login and password are sent with every report through HTTP basic auth to acraURL.
		config.setFormUriBasicAuthLogin(acraUsername);
		config.setFormUriBasicAuthPassword(acraPwd);

		Log.d("BaseApp","Configuration Set");
		// The configuration is set before ACRA.init so that reporting starts with these values.
		ACRA.setConfig(config);
		ACRA.init(this);
		Log.d("BaseApp","Acra Initialized Successfully");

	}

	/**
	 * Public method to report issue
	 * 
	 * @param oid
	 * @param msg
	 * @param e
	 */

	public static void acraHandleSilentException(int oid,String msg,Throwable e)
	{

		// Static, so callers can report without holding an application instance.
		Log.d("BaseApp", "Handling Exception");
		BaseUtils.acraHandleExceptions(oid,msg,e);

	}

	/**
	 * Set current username
	 * 
	 * @param userID
	 */

	protected void acraSetUser(String userID) {

		String userId = ACRA_USER_ID;

	}

	/**
	 * Add custom acra parameters
	 * 
	 * @param key
	 * @param value
	 */
	protected void acraPutCustomData(String key, String value) {
		ACRA_CUSTOM_DATA.put(key, value);

	}



}
