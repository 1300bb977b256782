package com.ef.talvidex.utilities;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ef.android.BaseApplication;
import com.ef.talvidex.model.Category;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.acra.ACRA;

import pk.talvidex.MyApplication;
import pk.talvidex.R;

/**
 * Utilities is a class that contains implementation for common methods for Activities
 * Include createHelpDialog, Log sending
 * 
 */
public class Utilities {
	static Context context;
	public static ArrayList<Category> categories = new ArrayList<Category>();
	public static ArrayList<String> preCategoriesMenuItems = new ArrayList<String>(),
			postCategoriesMenuItems = new ArrayList<String>();
	public static ArrayList<String> productsNamesList = new ArrayList<String>();
	public static Object homeResponcseObject = null;
	public static int currentNavBanner = 0;
	public static boolean isFromNotification = false;

	/**
	 * Updates and rotates banner of navigation drawer on every call
	 * 
	 * @param rl
	 */
	public static void updateNaveBanner(RelativeLayout rl) {
		// Each drawable is listed twice, so each wall stays up for two calls in a row before the
		// next one shows.
		int banners[] = { R.drawable.wall1, R.drawable.wall1, R.drawable.wall2,
				R.drawable.wall2, R.drawable.wall3, R.drawable.wall3 };
		rl.setBackgroundResource(banners[currentNavBanner]);
		int totalSize = banners.length;
		// The index wraps after the last slot. With 6 entries, the call that shows index 5 resets
		// it to 0.
		if (currentNavBanner >= (totalSize - 1))
			currentNavBanner = 0;
		else
			currentNavBanner++;
	}

	/**
	 * Sends a silent error report through ACRA
	 * 
	 * @param errorCode
	 * @param e
	 */
	public static void sendAcraLog(int errorCode, Exception e) {
		try {
			// Custom data is set before the report is sent so that it goes out with that report.
			ACRA.getErrorReporter().putCustomData("App_Version",
					MyApplication.appVersion);
			ACRA.getErrorReporter().putCustomData("User_id",
					TalvidexConstants.USER_ID);
			ACRA.getErrorReporter().putCustomData("Device_Id",
					TalvidexConstants.DEVICE_ID);
			ACRA.getErrorReporter().putCustomData("Device_Version",
					TalvidexConstants.DEVICE_RELEASE);
			// Report failures are only logged, so sendAcraLog never throws to its caller.
			BaseApplication.acraHandleSilentException(errorCode,
					e.getMessage(), e);
		} catch (Exception ex) {
			Log.e("Failure:sendAcraLog", "Expection = " + ex.getMessage()
					+ " Cause = " + ex.getCause());
		}
	}

	public static void copyStream(InputStream is, OutputStream os) {
		// Copies in chunks of 1024 bytes until read returns -1. The caller owns both streams,
		// since neither is flushed or closed here.
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				// Only count bytes are written, because the last read may fill just part of the
				// buffer.
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			// A failed read or write reaches the caller, so a partial copy is not taken as whole.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Help dialog; currently does nothing
	 */
	public static void createHelpDialog(String message,
			String heading, boolean topArrow, boolean leftArrow, boolean bottomArrow,
			boolean rightArrow) {
	}

	/**
	 * Returns the help image resource ids
	 * **/
	public static ArrayList<Integer> getHelpImagesList() {

		// A new list of eight drawable ids is built on every call.
		ArrayList<Integer> imagesList = new ArrayList<Integer>();
		imagesList.add(R.drawable.help_1);
		imagesList.add(R.drawable.help_2);
		imagesList.add(R.drawable.help_03);
		imagesList.add(R.drawable.help_33);
		imagesList.add(R.drawable.help_4);
		imagesList.add(R.drawable.help_5);
		imagesList.add(R.drawable.help_6);
		imagesList.add(R.drawable.help_7);

		return imagesList;
	}
}
