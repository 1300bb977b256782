/*
 * Shows the order confirmation screen: the quote id and totals arrive as intent extras, are
 * formatted into "Rs" labels, and the cart rows are loaded from DbHelper through a CursorLoader
 * into ConformCartAdaptor. Both the confirm button and the back key open the same confirm/cancel
 * dialog. Confirming shows the progress bar, disables btnconfirm and calls conformOrder on a
 * background thread. Its listener sends success to UpdateUi, which clears the cart and opens the
 * order complete screen, and failure to showFailure, which re-enables the button. The string
 * fields filled in onCreateComplete are read later by UpdateUi and onOptionsItemSelected, so that
 * setup has to succeed before an order is sent.
 */
package pk.talvidex;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.ConformCartAdaptor;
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

import ru.noties.debug.Debug;

@EActivity(R.layout.activity_conform_order)
public class ConformOrder extends MyActivity implements LoaderManager.LoaderCallbacks, TimeOut {
    // For the cursor adapter, specify which columns go into which views
    public static String[] PROJECTION = new String[]{
            "_id",    // Since this is a CursorAdapter, _id is a required field
            "product_id",
            "sku",
            "init_price",
            "disc_price",
            "qty",
            "img"
    };
    /**
     * Receives each loaded cursor through swapCursor in onLoadFinished and is cleared in
     * onLoaderReset.
     */
    private SimpleCursorAdapter adapter;
    @ViewById
    TextView sub_totalPrice, discountAmount, tvProdDiscount, tvCouponCode, total, tvshippingAmount, tvgridamount;
    @ViewById
    ProgressBar progressBarShoping;
    @ViewById
    Button btnconfirm;
    /**
     * The cursor most recently delivered to onLoadFinished; it is assigned only there, on the main
     * thread.
     */
    Cursor c;
    /**
     * Raw strings from the intent extras; onCreateComplete overwrites the four amounts with their
     * formatted text, and those formatted values are what UpdateUi forwards.
     */
    String couponCode, grandTotal, strDiscountAmount, subTotal, ShippingAmount, qouteId, strDiscountCode;
    /**
     * Sum of qty times effective price over all cart rows; onLoadFinished resets it to 0 before
     * each pass.
     */
    double allTotal = 0;
    double totalPrice;
    /**
     * Forwarded unchanged to the order complete screen as "logo_type".
     */
    String logoSelecterVal = null;
    ContentValues cv;

    /**
     * Runs after AndroidAnnotations has injected the views. The whole body sits in one try, so any
     * exception ends the remaining setup and is reported with CONFORM_ORDER_ONCREATE.
     */
    @AfterViews
    public void onCreateComplete() {
        getActionBar().setTitle(getTitle(this, R.string.title_conform_order));
        progressBarShoping.setIndeterminate(true);
        try {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                qouteId = extras.getString("quote_id");
                couponCode = extras.getString("coupon_code");
                grandTotal = extras.getString("grand_total");
                strDiscountAmount = extras.getString("discount_amount");
                subTotal = extras.getString("subtotal").toString();
                ShippingAmount = extras.getString("shipping_amount");
                logoSelecterVal = extras.getString("logo_type");

            }
            // A coupon whose trimmed text ends with "(Invalid)" is coloured red; its text is still
            // set further down.
            if(couponCode.trim().endsWith("(Invalid)")){
                tvCouponCode.setTextColor(getResources().getColor(R.color.red_text_color));
            }
            // A separate try, so an adapter failure is logged on its own and the loader and button
            // setup below still run.
            try {
                adapter = new ConformCartAdaptor(
                        this, // current context
                        R.layout.conform_order_adaptor, // Layout for a single row
                        null, // No Cursor yet
                        PROJECTION, // Cursor columns to use
                        CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER   // Flags
                );

                // Set the adapter for the ListView
                ListView lv = (ListView) findViewById(R.id.listShopinChart);


                // The empty view replaces the list whenever the adapter has no rows.
                View empty = findViewById(R.id.empty);
                lv.setEmptyView(empty);

                lv.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_ONCREATE_CART_ADAPTER, e);
            }

            // Loader id 0 is the same id that onResume restarts; this activity receives the
            // callbacks.
            getLoaderManager().initLoader(0, null, this);
            // The click only opens the confirmation dialog; the order is sent from its positive
            // button.
            btnconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConformOrder.this);
                    builder.setTitle("NOTE");
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The positive button sends the order. The negative button finishes
                            // this screen and opens home, leaving the cart rows in place, because
                            // only UpdateUi calls deleteCart.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        //Yes button clicked
                                        dialog.dismiss();
                                        progressBarShoping.setVisibility(View.VISIBLE);
                                        // The button stays disabled while the order is sent;
                                        // showFailure enables it again when the request fails.
                                        btnconfirm.setEnabled(false);
                                        // conformOrder is a @Background method, so this call
                                        // returns at once and the result arrives later through its
                                        // listener.
                                        conformOrder(qouteId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_POSITIVE_BUTTON_ON_CONFORM_CLICK, e);
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    try {
                                        dialog.dismiss();
                                        finish();
                                        startHomeActivity();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_NEGATIVE_BUTTON_ON_CONFORM_CLICK, e);
                                    }
                                    break;
                            }
                        }
                    };
                    builder.setMessage(R.string.conform_order_text).setPositiveButton("Confirm Order", dialogClickListener)
                            .setNegativeButton("Cancel Order", dialogClickListener).show();


                }
            });
            // Parsing throws on a null or non-numeric extra, which jumps to the outer catch and
            // leaves the labels unset; for example, "1250.5" parses to 1250.5.
            Double grandTotalValue = Double.parseDouble(grandTotal);
            Double discountAmountValue = Double.parseDouble(strDiscountAmount);
            Double subTotalValue = Double.parseDouble(subTotal);
            Double shippingAmountValue = Double.parseDouble(ShippingAmount);


            grandTotal = doubleToStringNoDecimal(grandTotalValue);
            strDiscountAmount = doubleToStringNoDecimal(discountAmountValue);
            subTotal = doubleToStringNoDecimal(subTotalValue);
            ShippingAmount = doubleToStringNoDecimal(shippingAmountValue);

            // Grand total, subtotal and shipping below 1 are shown as "0.00", so 0.5 becomes
            // "0.00". The discount is replaced only when it is exactly 0.0, so a value such as
            // -200 keeps its formatted text.
            if (grandTotalValue < 1)
                grandTotal = "0.00";
            if (discountAmountValue == 0.0)
                strDiscountAmount = "0.00";
            if (subTotalValue < 1)
                subTotal = "0.00";
            if (shippingAmountValue < 1)
                ShippingAmount = "0.00";


            // An empty or all-blank coupon hides the coupon and discount labels. INVISIBLE keeps
            // their space in the layout.
            if (couponCode.trim().length() < 1) {
                tvCouponCode.setVisibility(View.INVISIBLE);
                tvProdDiscount.setVisibility(View.INVISIBLE);
                tvgridamount.setVisibility(View.INVISIBLE);
                discountAmount.setVisibility(View.INVISIBLE);
            } else {
                tvCouponCode.setText(couponCode);
            }

            // These labels show the amounts from the extras, not the allTotal computed from the
            // cart rows.
            sub_totalPrice.setText("Rs " + subTotal);
            tvshippingAmount.setText("Rs " + ShippingAmount);
            discountAmount.setText("Rs " + strDiscountAmount);
            total.setText("Rs " + grandTotal);
            handleScreenTrackingAnalytics("Confirm Order");
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_ONCREATE, e);
        }
    }

    /**
     * Runs on a background thread. A null or non-numeric quote id throws in parseInt before any
     * request is made, and that exception is only logged here.
     */
    @Background
    public void conformOrder(String qouteId) {
        try {
            int qout = Integer.parseInt(qouteId);

            // Both callbacks go to @UiThread methods, so views can be touched whatever thread the
            // listener runs on.
            MagentoManager.getInstance().conformOrder(qout, new MegentoResponceListener() {
                @Override
                public void onSuccess(Object obj) {
                    UpdateUi(obj);
                }

                @Override
                public void OnFailure(int code, Exception e) {
                    showFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_BACK_GROUND_CONFORM_ORDER, e);
        }
    }

    /**
     * The cast to String happens before the try, so a non-String result is not logged by this
     * method.
     */
    @UiThread
    public void UpdateUi(Object result) {
        String OrdreId = (String) result;

        try {
            // The keys mirror the extras this screen read, plus "OrdreId" for the new order; the
            // amounts carry the "Rs " prefix.
            HashMap<String, String> params = new HashMap<>();
            params.put("coupon_code", couponCode);
            params.put("grand_total", "Rs " + grandTotal);
            params.put("discount_amount", "Rs " + strDiscountAmount);
            params.put("subtotal", "Rs " + subTotal);
            params.put("shipping_amount", "Rs " + ShippingAmount);
            params.put("quote_id", qouteId);
            params.put("OrdreId", OrdreId);
            params.put("logo_type", logoSelecterVal);
            progressBarShoping.setVisibility(View.GONE);
            // The cart is deleted only on success, so a failed or cancelled order keeps its rows.
            DbHelper db = new DbHelper(this);
            db.deleteCart();
            db.close();
            // This activity is not finished here.
            ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.ORDER_COMPLETE_ACTIVITY, params);
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_UPDATE_UI, e);
        }
    }

    /**
     * Undoes the progress bar and button changes made before the request, so the user can confirm
     * again.
     */
    @UiThread
    public void showFailure() {
        try {
            progressBarShoping.setVisibility(View.GONE);
            btnconfirm.setEnabled(true);
            SimpleToast.error(getApplicationContext(), "Order Un-Sucessfull");
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(2315, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.d("CartAdapter", "inside onresume");
        getLoaderManager().restartLoader(0, null, this);

    }

    /**
     * If building the loader throws, null is returned and the failure is logged.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Only one loader is used, so the ID is ignored.
        Loader loader = null;
        try {


            // The URI is null because loadInBackground is overridden and reads from DbHelper, not
            // a content provider.
            loader = new CursorLoader(getApplicationContext(), null, PROJECTION, null, null, null) {
                @Override
                public Cursor loadInBackground() {
                    Debug.d("ShopingCart", "onCreateLoader loadInBackground");
                    DbHelper db = new DbHelper(getApplicationContext());
                    Debug.d("ShopingCart", "returning cursor");
                    // c is set on the main thread only (onLoadFinished): loads may run at the same time.
                    Cursor cursor = db.getCartProduct();
                    // getCount reads the rows into the cursor's window, so the helper can be closed.
                    if (cursor != null)
                        cursor.getCount();
                    // The helper is closed only after getCount has filled the cursor.
                    db.close();
                    return cursor;
                }
            };
        } catch (Exception e) {
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_ONCREATE_LOADER, e);
            Debug.d("ShopingCart", "returning null");
        }

        return loader;
    }

    /**
     * Recomputes allTotal from the loaded rows. For example, row one has qty 2, init_price 500 and
     * disc_price 450, giving 900, and row two has qty 1, init_price 300 and disc_price 0, giving
     * 300, so allTotal is 1200. The result is only stored and is not written to the labels.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        try {
            String shipMentum;
            double subTotalPrice;

            try {
                // The adapter receives the new cursor before this loop walks the same cursor.
                adapter.swapCursor((Cursor) data);
                allTotal = 0;
                // Starting values only; each row overwrites all three before they are used.
                int qty = 1;
                double intPrceInDouble = 1;
                double disPrceInDouble = 0;
                // c is the cursor delivered here. Rewinding to -1 makes the loop start at the
                // first row however far the adapter has moved it.
                c = (Cursor) data;
                c.moveToPosition(-1);
                while (c.moveToNext()) {

                    qty = c.getInt(c.getColumnIndex("qty"));
                    intPrceInDouble = c.getDouble(c.getColumnIndex("init_price"));
                    disPrceInDouble = c.getDouble(c.getColumnIndex("disc_price"));

                    Debug.d("ShopingCart", "qty = " + qty + ", " + intPrceInDouble + ", " + disPrceInDouble);
                    // A positive discounted price replaces the initial price
                    if (disPrceInDouble > 0) {
                        intPrceInDouble = disPrceInDouble;
                    }
                    // Uses the price chosen above, so a qty of 3 at disc_price 200 adds 600
                    // whatever the init_price is.
                    allTotal = allTotal + (qty * intPrceInDouble);
                }
                subTotalPrice = allTotal;
                shipMentum = doubleToStringNoDecimal(subTotalPrice);

                String ss = doubleToStringNoDecimal(allTotal);

            } catch (Exception e) {
                e.printStackTrace();
                Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_ON_LOAD_FINISHED, e);
            }
        } finally {

        }
    }

    /**
     * Removing the cursor stops the adapter from reading one that the loader is releasing.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // Clear the Cursor we were using with another call to the swapCursor()
        adapter.swapCursor(null);

    }

    /**
     * Blocks the calling thread for ten seconds, then hides the progress bar. It returns false
     * only when s equals "wrong", ignoring case, and true for any other text.
     */
    public boolean calculateDiscount(String s) {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_SET_ALL_TOTAL, e);
        }
        if (s.equalsIgnoreCase("wrong")) {
            progressBarShoping.setVisibility(View.INVISIBLE);
            return false;
        } else {

            progressBarShoping.setVisibility(View.INVISIBLE);
            return true;

        }
    }

    /**
     * TimeOut callback that sends the user back to the shopping cart screen.
     */
    @Override
    public void reloadMethod() {
        try {
            ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_RELOAD_METHOD, e);
        }
    }

    /**
     * super is not called, so the back key never leaves this screen directly; it opens the same
     * confirm/cancel dialog as btnconfirm, with its own log codes.
     */
    @Override
    public void onBackPressed() {
        //conform order is pending
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            //Yes button clicked
                            dialog.dismiss();
                            // As on the confirm button path, the progress bar is shown before the
                            // request starts.
                            progressBarShoping.setVisibility(View.VISIBLE);
                            // As on the confirm button path, btnconfirm is disabled while the order is sent.
                            btnconfirm.setEnabled(false);
                            conformOrder(qouteId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_POSITIVE_BUTTON_ON_BACK_PRESSED, e);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        try {
                            dialog.dismiss();
                            // The negative button finishes this screen first and then opens home.
                            finish();
                            startHomeActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_NEGATIVE_BUTTON_ON_BACK_PRESSED, e);
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("NOTE");
        builder.setMessage(R.string.conform_order_text).setPositiveButton("Confirm Order", dialogClickListener)
                .setNegativeButton("Cancel Order", dialogClickListener).show();
    }


    /**
     * Runs on the UI thread; both cancel paths call it right after finish().
     */
    @UiThread
    void startHomeActivity() {
        try {
            ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.CONFORM_ORDER_START_HOME_ACTIVITY, e);
        }
    }

    /**
     * Returning true makes the inflated ordersummery menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ordersummery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // editCart opens the shopping cart with the coupon code and edit set to "true". Every
        // item, including this one, still returns the result of super.
        if (item.getItemId() == R.id.editCart) {
            HashMap<String, String> params = new HashMap<>();
            params.put("coupon_code", couponCode);
            params.put("edit", "true");
            ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY, params);
        }
        return super.onOptionsItemSelected(item);
    }

}
