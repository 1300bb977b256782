/*
 * Base Activity whose helpers subclasses call for shared screen chores: orange HTML titles,
 * US-locale number formatting, and cart icons chosen from an item count. It also shows guarded
 * error dialogs, maps order status codes to a label plus a colour, sizes the navigation drawer and
 * sends analytics hits. The lifecycle and menu overrides only delegate to the framework, so
 * subclasses add their own behaviour there. The helpers share no instance state; each takes a
 * Context or view, and the dialogs rely on static flags held by the dialog classes.
 */
package com.ef.talvidex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.android.BaseApplication;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.widgets.DialogAppInfo;
import com.ef.talvidex.widgets.DialogNoInternet;
import com.ef.talvidex.widgets.DialogTimeOut;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.acra.ACRA;

import pk.talvidex.DbHelper;
import pk.talvidex.MyApplication;
import pk.talvidex.R;

public class MyActivity extends Activity {
    private Menu menu;
    int itemNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds a Spanned title by wrapping the string resource in a font tag carrying the orange
     * colour int; any failure, such as an unknown id, is swallowed and null is returned, so
     * callers must allow for null.
     */
    protected Spanned getTitle(Context mContext, int id) {
        Spanned title = null;
        try {
            Resources resources = mContext.getResources();
            final int color = resources.getColor(R.color.orange_text_color);
            String text = resources.getString(id);
            String html_txt = "<font color='" + color + "' >" + text + "</font>";

            title = Html.fromHtml(html_txt);
        } catch (Exception e) {
        }

        return title;
    }
    /**
     * Same wrapping for literal text, but without a try block, so a missing colour resource
     * propagates to the caller.
     */
    protected Spanned getTitle(Context mContext, String text) {
    		final int color = mContext.getResources().getColor(R.color.orange_text_color);
    		String html_txt = "<font color='" + color + "' >" + text + "</font>";
        	return Html.fromHtml(html_txt);
    }
    /**
     * Formats with a US grouping comma and at most two decimals, rounding half-even: 1234.5 gives
     * "1,234.5", 1234.0 gives "1,234", 1234.567 gives "1,234.57"; the locale is fixed so
     * separators do not follow the device setting.
     */
    public  String doubleToStringNoDecimal(double d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // Only affects parsing, so it has no effect on the formatted output.
        formatter.setParseIntegerOnly(false);
        formatter.applyPattern("#,###.##");

        return formatter.format(d);

    }
    /**
     * Always shows two decimals: 1234 gives "1,234.00"; since the integer part is all '#', 0.5
     * gives ".50" with no leading zero.
     */
    public  String doubleToStringWithDecimal(double d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.setParseIntegerOnly(false);
        formatter.applyPattern("#,###.00");

        return formatter.format(d);

    }

    /**
     * Reads the cart size from a fresh DbHelper and puts the matching badge icon on the menu item
     * at index itemNo: counts 0 to 9 each have their own drawable, while 10 or more, and any
     * negative count, fall to the default "9 plus" icon.
     */
    protected void setCartItemCount(Context mContext, Menu menu , int itemNo) {
        try {
            DbHelper db = new DbHelper(mContext);
            int numberOfPdoucts= db.getCartProductCount();
            // Only Resources.NotFoundException is caught below, so an itemNo outside the menu or a
            // database error propagates to the caller.
            switch (numberOfPdoucts) {
                case 0:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart));
                    break;
                case 1:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_1));
                    break;
                case 2:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_2));
                    break;
                case 3:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_3));
                    break;
                case 4:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_4));
                    break;
                case 5:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_5));
                    break;
                case 6:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_6));
                    break;
                case 7:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_7));
                    break;
                case 8:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_8));
                    break;
                case 9:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_9));
                    break;
                default:
                    menu.getItem(itemNo).setIcon(mContext.getResources().getDrawable(R.drawable.cart_9_plus));
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            BaseApplication.acraHandleSilentException(AcraConstants.PRODUCT_ACTIVITY_SET_CART_ITEM_COUNT, e.getMessage(), e);
            ACRA.getErrorReporter().putCustomData("User_id", TalvidexConstants.USER_ID);
            ACRA.getErrorReporter().putCustomData("Device_Id", TalvidexConstants.DEVICE_ID);
            ACRA.getErrorReporter().putCustomData("Device_Version", TalvidexConstants.DEVICE_RELEASE);
        }

    }

    /**
     * Applies the same count-to-drawable mapping as setCartItemCount to an ImageView, but takes
     * the count from the caller instead of querying the database, e.g. 12 shows the "9 plus"
     * image.
     */
    public void animationImage(Context mContext ,int numberOfPdoucts , ImageView cartImage ){
        switch (numberOfPdoucts) {
            case 0:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart));
                break;
            case 1:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_1));
                break;
            case 2:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_2));
                break;
            case 3:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_3));
                break;
            case 4:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_4));
                break;
            case 5:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_5));
                break;
            case 6:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_6));
                break;
            case 7:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_7));
                break;
            case 8:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_8));
                break;
            case 9:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_9));
                break;
            default:
                cartImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cart_9_plus));
                break;
        }
    }


    /**
     * Shows at most one dialog per error kind: the static flag on the dialog class is cleared
     * before showing, so repeated calls with the same code do nothing until the flag is set true
     * again. Codes other than the no-internet and timeout constants are ignored.
     */
    public void showDialog(int code , Context mContext) {
        try{
            if ((code == TalvidexConstants.NO_INTERNET_CONNECTION) && (DialogNoInternet.internetCheckFlag)) {
                DialogNoInternet.internetCheckFlag = false;
                DialogNoInternet dialog = new DialogNoInternet(mContext);
                dialog.showDialog();
            } else if ((code == TalvidexConstants.TIME_OUT_CODE) && (DialogTimeOut.dilougFlag)) {
                DialogTimeOut.dilougFlag = false;
                DialogTimeOut dialog = new DialogTimeOut(mContext);
                dialog.showDialog();
            }

        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike showDialog there is no guard flag, so each call creates and shows a new info dialog.
     */
    public void showAppInfoDialog(String msg ,String redirectUrl,Context mContext ,boolean flag) {
        try {
            DialogAppInfo dialogappInfo = new DialogAppInfo(mContext,msg, redirectUrl, flag);
            dialogappInfo.showDialog();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a raw order status, case-insensitively, to a display label and styles one view with it:
     * several raw codes share a label, e.g. "ready_to_ship" and "cash_voucher_issued" both become
     * "Processing", and "shipped" becomes "Delivered". An unrecognised status is returned
     * unchanged. When btnOrderStatus is null the text view's colour is set; otherwise the button
     * gets a rounded background (red for canceled or returned, green for delivered, orange
     * otherwise).
     */
    public String setStatus(Context mContext , String orderStatus, TextView btnOrderStatus, TextView viewTextStatus , String textColor){
        String tempOrderStatus = "";
        // Any exception, including a null orderStatus, is only printed; in that case the method
        // returns whatever label had been assigned, "" if it failed before mapping.
        try {
            if (orderStatus.equalsIgnoreCase("pending_confirmation") || orderStatus.equalsIgnoreCase("pending_payment")) {
                tempOrderStatus = "Pending";
            } else if (orderStatus.equalsIgnoreCase("confirmed")) {
                tempOrderStatus = "Confirmed";
            } else if (orderStatus.equalsIgnoreCase("canceled")) {
                tempOrderStatus = "Canceled";
            } else if (orderStatus.equalsIgnoreCase("complete") ) {
                tempOrderStatus = "Complete";
            } else if (orderStatus.equalsIgnoreCase("processing") || orderStatus.equalsIgnoreCase("ready_to_ship") ||orderStatus.equalsIgnoreCase("cash_voucher_issued")) {
                tempOrderStatus = "Processing";
            } else if (orderStatus.equalsIgnoreCase("shipped") || orderStatus.equalsIgnoreCase("delivered") ) {
                tempOrderStatus = "Delivered";
            }else if (orderStatus.equalsIgnoreCase("return") || orderStatus.equalsIgnoreCase("returned") ) {
                tempOrderStatus = "Returned";
            } else {
                tempOrderStatus = orderStatus;
            }

            // A null button selects the text-colour branch, which then requires viewTextStatus to
            // be non-null.
            if (btnOrderStatus == null) {
                final int color_orange = mContext.getResources().getColor(R.color.orange_text_color);
                final int color_green = mContext.getResources().getColor(R.color.green_text_color);
                final int color_red = mContext.getResources().getColor(R.color.red_text_color);
                if (tempOrderStatus.contains("Pending")) {
                    viewTextStatus.setTextColor(color_orange);
                } else if (tempOrderStatus.contains("Confirmed")) {
                    viewTextStatus.setTextColor(color_orange);
                } else if (tempOrderStatus.contains("Canceled")) {
                    viewTextStatus.setTextColor(color_red);
                }else if (tempOrderStatus.contains("complete")) {
                    viewTextStatus.setTextColor(color_orange);
                }
                else if (tempOrderStatus.contains("Processing")) {
                    viewTextStatus.setTextColor(color_orange);
                } else if (tempOrderStatus.contains("Delivered")) {
                    viewTextStatus.setTextColor(color_green);
                } else if (tempOrderStatus.contains("Returned")) {
                    viewTextStatus.setTextColor(color_red);
                } else {
                    viewTextStatus.setTextColor(color_orange);
                }
                viewTextStatus.setTextColor(Color.parseColor(textColor));
            } else {
                if (tempOrderStatus.contains("Pending")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
                } else if (tempOrderStatus.contains("Confirmed")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
                } else if (tempOrderStatus.contains("Canceled")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_red);
                }else if (tempOrderStatus.contains("complete")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
                }else if (tempOrderStatus.contains("Processing")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
                } else if (tempOrderStatus.contains("Delivered")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_green);
                } else if (tempOrderStatus.contains("Returned")) {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_red);
                } else {
                    btnOrderStatus.setBackgroundResource(R.drawable.rounded_orange);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempOrderStatus;
    }
    
    /**
     * Sets the drawer panel to 90% of the screen width in pixels; multiplying before dividing
     * keeps integer precision, e.g. 1080 px gives 972 and 1081 px gives 97290 / 100 = 972.
     */
    protected void setLayoutPrams(LinearLayout left_drawerLO, Context mContext){
     DisplayMetrics screenSize =    mContext.getResources().getDisplayMetrics();
    	final int scrWidth = screenSize.widthPixels;
     // width in this case 90%
    final int drawerWidth = scrWidth * 90 / 100;
   // The panel must be a direct child of a DrawerLayout, otherwise this cast throws
   // ClassCastException.
   DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) left_drawerLO.getLayoutParams();
    lp.width = drawerWidth;
    left_drawerLO.setLayoutParams(lp);
    	
       }


    /**
     * Sends a screen-view hit through the application's shared analytics tracker; the screen name
     * is set on the tracker, so later hits from it carry that name too.
     */
    public  void handleScreenTrackingAnalytics(String activityName) {
        try {
            // Fails with ClassCastException if the application class is not MyApplication; that
            // and any other error is only printed to standard output, so tracking never interrupts
            // the screen.
            MyApplication application = (MyApplication)getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName(activityName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e) {
         System.out.println(e.toString());
        }
    }

    /**
     * Sets the tracker's screen name, then sends an event hit with the given category and action;
     * failures are printed and ignored, as in screen tracking.
     */
    public  void handleEventTrackingAnalytics(String activityName,String category,String action) {
        try {
            MyApplication application = (MyApplication)getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(activityName);
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build()
            );
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
