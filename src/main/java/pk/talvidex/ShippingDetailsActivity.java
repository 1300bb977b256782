/*
 * Collects a shipping address for a checkout and hands the order on to the payment screen.
 * onCreateComplete runs after view binding: it may show a help overlay a limited number of times,
 * reads the order total and discount code from the intent, prefills the form from the stored
 * customer row, and attaches the city list to the autocomplete field. btnNext validates the form,
 * writes the same values into both the billing and shipping columns of the customer row, and then
 * starts the payment activity. The selectCity field links the steps: validateEntries sets it, and
 * addShippingDetails must run after it to save the typed city.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.talvidex.MyActivity;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shipping_details)
public class ShippingDetailsActivity extends MyActivity implements AdapterView.OnItemSelectedListener {
    @ViewById
    EditText cellno;
    @ViewById
    Button btnNext;
    /**
     * Number of help-overlay showings still left, read from the "help_guide" preferences.
     */
    int shippingDetailsCount = 0;
    @ViewById
    RelativeLayout show_Help_Dialog;
    @ViewById
    ImageView ivCrossHelp;
    @ViewById
    TextView tvTitleHelp;
    @ViewById
    TextView tvMessageHelp;

    /**
     * Order total and discount code as received from the previous screen; both stay null when the
     * intent has no extras and are passed on unchanged to the payment screen.
     */
    String total = null;
    String strDiscountCode;

    @ViewById
    EditText name;
    @ViewById
    EditText street_address;
    /**
     * Raw city text captured by validateEntries, saved in the case the user typed it (for example
     * "lahore", not "LAHORE").
     */
    String selectCity;

    @ViewById
    EditText zip_postal_code;
    @ViewById
    EditText telephone;
    @ViewById
    AutoCompleteTextView city;

    /**
     * Accepted city names, all upper case; used both as the autocomplete source and as the
     * whitelist that cityCheck matches against.
     */
    final String[] cities = {"ABBOTABAD", "AHMAD PUR EAST", "AHMAD PUR SIAL", "ALIPUR", "ALIPUR  CHATTHA", "ARIFWALA", "ATTOCK", "BADIN", "BAGH (A.K.)", "BAHAWALNAGAR", "BAHAWALPUR", "BALKASAR", "BANNU", "BATGRAM", "BATKHELA", "BHAI PHERU", "BHAKKAR", "BHALWAL", "BHIMBER A. K", "BUREWALA", "CHAKWAL", "CHARSADDA", "CHICHA WATNI", "CHINIOT", "CHISTIAN", "CHOA SAIDAN SHA", "CHOWK SARWAR SH", "DADU", "DADYAL (A.K)", "DALBANDIN", "DASKA", "DEENA", "DEPALPUR", "DERA GHAZI KHAN", "DERA ISMAIL KHA", "DERA MURAD JAMA", "DHARKI", "DINGA", "DIR", "DUNYA PUR", "FAISALABAD", "FAQIR WALI", "FAROOQABAD", "FATEH JANG", "FATEHPUR", "FEROZ WATWAN", "FEROZWALA", "GAKKHAR MANDI", "GAWADAR", "GHARO", "GHOTKI", "GOJRA", "GUJAR KHAN", "GUJRANWALA", "GUJRAT", "HAFIZABAD", "HARIPUR", "HAROONABAD", "HASILPUR", "HASSAN ABDAL", "HAZRO", "HUB CHOWKI", "HYDERABAD", "ISLAMABAD", "JACOBABAD", "JALAL PUR JATTAN", "JAMSHORO", "JAND", "JARANWALA", "JAUHRABAD", "JEHANGIRA", "JHANG", "JHELUM", "KABIR WALA", "KAHUTA", "KAMOKI", "KAMRA", "KANDIARO", "KARACHI", "KARIANWALA", "KARK", "KASUR", "KHAIRPUR", "KHANEWAL", "KHANGARH", "KHANPUR", "KHARIAN", "KHEWRA", "KHURRIANWALA", "KHUSHAB", "KHUZDAR", "KOHAT", "KOT ADDU", "KOT MOMIN", "KOTHIALA", "KOTLA ARAB ALI", "KOTLA JAM", "KOTLI (A. K)", "KOTRI", "KUNRI", "LAHORE", "LAKKI MARWAT", "LALAMUSA", "LALLIAN", "LARKANA", "LASBELA", "LAYYAH", "LIAQATPUR", "LODHRAN", "MAILSI", "MALAKAND", "MANAWALA", "MANDI BAHAUDDIN", "MANDRA", "MANDRANWALA", "MANGA MANDI", "MANGAT", "MANGLA CANTT", "MANGLA HAMLET (A.K.)", "MANSEHRA", "MARDAN", "MATIYARI", "MATLI", "MEHAR", "MEHMOODKOT", "MEHRABPUR", "MIAN CHANNU", "MIANWALI", "MINGORA  (SWAT)", "MIRPUR (A. K)", "MIRPUR KHAS", "MIRPUR MATHELO", "MONA DEPOT", "MORE KHUNDA", "MORO", "MULTAN", "MURIDKE", "MURREE", "MUZAFFARABAD(AK)", "MUZAFFARGARH", "NANKANA SAHIB", "NARANG MANDI", "NAROWAL", "NASIRABAD", "NATHIA GALI", "NAWAB SHAH", "NOWSHERA", "NOWSHERO FEROZ", "OKARA", "PAKPATTAN", "PANJGOUR", "PANO AQIL", "PASRUR", "PATTOKI", "PESHAWAR", "PIND DADAN KHAN", "PINDI BHATTIAN", "PINDI GHEB", "PIRMAHAL", "QALANDARABAD", "QUETTA", "RABWA", "RAHIM YAR KHAN", "RAHWALI", "RAIWIND", "RAJANPUR", "RANI PUR", "RAWALAKOT (A.K)", "RAWALPINDI", "RAWAT", "RISAL PUR", "ROHRI", "SADIQABAD", "SAHIWAL", "SAMBRIAL", "SAMUNDRI", "SANGLA HILL", "SARAI ALAMGIR", "SARGODHA", "SEHWAN", "SHADADPUR", "SHAH JAMAL", "SHAHDADKOT", "SHAHDARA", "SHAHKOT", "SHEIKHUPURA", "SHIKARPUR", "SHORKOT CANTT.", "SHORKOT CITY", "SHUJABAD", "SIAL SHARIF", "SIALKOT", "SOHAWA", "SUKKUR", "SULTAN KOT", "SULTAN PUR", "TALAGANG", "TAMIRGARAHA", "TANDO ADAM", "TANDO ALLAH YAR", "TANDO JAM", "TANDO MOHD.KHAN", "TARBELA DAM", "TARNOL", "TAUNSA SHARIF", "TAXILA", "THATHA", "TOBA TEK SING", "TURBAT", "UMER KOT", "VEHARI", "WAH CANTT", "WAZIRABAD", "YAZMAN MANDI", "ZHOB"};

    @AfterViews
    public void onCreateComplete() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getTitle(this, R.string.title_shipping_details));

        // The help overlay is a countdown. With a stored value of 3 it is shown and 2 is written
        // back, so after three visits the value is 0 and the overlay is hidden. When the key has
        // never been written, this block is skipped and the overlay keeps the visibility set by
        // the layout.
        SharedPreferences sharedpreferences = getSharedPreferences("help_guide", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("shopping_details")) {
            shippingDetailsCount = sharedpreferences.getInt("shopping_details", 0);
            if (shippingDetailsCount > 0) {
                SharedPreferences.Editor helpEditor = sharedpreferences.edit();
                helpEditor.putInt("shopping_details", shippingDetailsCount - 1);
                helpEditor.commit();
                show_Help_Dialog.setVisibility(View.VISIBLE);
                tvTitleHelp.setText(getResources().getString(R.string.title_help_shipping_details));
                tvMessageHelp.setText(getResources().getString(R.string.message_help_shipping_details));
                ivCrossHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show_Help_Dialog.setVisibility(View.GONE);
                    }
                });
            } else {
                show_Help_Dialog.setVisibility(View.GONE);
            }
        }

        // A failure reading the extras is only logged, so the screen still opens with total and
        // strDiscountCode left null.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                total = extras.getString("total");
                strDiscountCode = extras.getString("strDiscountCode");
                Log.d("ShippingDetail", " StrDiscountCode " + strDiscountCode);
                Log.d("ShippingDetail", "total = " + total);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_ONCREATE, ex);
        }

        try {
            // The prefill runs before the adapter is attached, so setting the stored city text
            // happens while the field has no suggestions list yet.
            getCustomerDetailsFromDb();


            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, cities);
            cityAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            city.setAdapter(cityAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_ONCREATE_MAIN_TRY_CATCH, ex);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Click
    void btnNext() {
        try {
            show_Help_Dialog.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // The button's window token, not getCurrentFocus(), which is null when no view has
            // focus.
            inputManager.hideSoftInputFromWindow(btnNext.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // Only the cus_id of the last row returned by listCustomerDetails is kept; with no
            // rows it stays null and is written as null by addShippingDetails.
            String cus_id = null;
            DbHelper db = new DbHelper(ShippingDetailsActivity.this);
            ArrayList<ContentValues> cusList = db.listCustomerDetails();
            for (int i = 0; i < cusList.size(); i++) {
                cus_id = cusList.get(i).getAsString("cus_id");
            }
            db.close();

            // validateEntries must run before addShippingDetails because it is what sets
            // selectCity.
            Boolean status = validateEntries();

            if (status) {
                try {
                    // addShippingDetails catches its own exceptions, so the payment screen is
                    // started even if the database write fails.
                    addShippingDetails(cus_id);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("total", total);
                    // The discount code is passed on under the key "discount", although it arrived
                    // under "strDiscountCode".
                    params.put("discount", strDiscountCode);
                    ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.PAYMENT_METHOD_ACTIVITY, params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_BTN_NEXT_VALID_STATTUS, ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_BTN_NEXT, ex);
        }
    }

    /**
     * Returns true only when every check passes; any exception is logged and gives false. The
     * checks are staged: the three required fields are checked together and each blank one gets
     * its own error, and only when all three are filled are city presence, city membership and
     * mobile length checked, one error at a time.
     */
    private Boolean validateEntries() {
        Boolean status = false;
        try {
            // The postal code and landline values are read here but not validated; they may be
            // empty.
            zip_postal_code.getText().toString();
            telephone.getText().toString();
            String strCellNo = cellno.getText().toString();

            String strName = name.getText().toString();
            String strAddress = street_address.getText().toString();
            selectCity = city.getText().toString();
            boolean cityCheck = cityCheck(selectCity);
            if (strCellNo.trim().length() == 0
                    || strName.trim().length() == 0
                    || strAddress.trim().length() == 0) {
                if (strCellNo.trim().length() == 0) {
                    cellno.setError("Mobile number is required");
                }
                if (strName.trim().length() == 0) {
                    name.setError(name.getHint() + " is required");
                }

                if (strAddress.trim().length() == 0) {
                    street_address.setError(street_address.getHint() + " is required");
                }

            } else {
                if (selectCity.trim().length() == 0) {
                    city.setError("City is required");
                } else {
                    if (!cityCheck) {
                        city.setError("City dose not exist");
                    } else {
                        // The length uses the untrimmed text, so "0300123456" (10 characters) is
                        // too short while the same digits with a trailing space pass. Only the
                        // character count is checked.
                        if (strCellNo.length() < 11) {
                            cellno.setError("Mobile number is too short");
                        } else {
                            status = true;
                        }
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_VALIDATE_ENTRIES, ex);
        }
        return status;
    }

    /**
     * Matching is case-insensitive only on the input side: "lahore" becomes "LAHORE" and matches,
     * but "lahore " with a trailing space does not because the text is not trimmed. A null
     * argument throws inside the try and ends as false.
     */
    public boolean cityCheck(String city) {
        boolean isExist = false;
        try {
            String selectedCity = city.toUpperCase();
            for (String knownCity : cities) {
                if (knownCity.equals(selectedCity)) {
                    isExist = true;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isExist;
    }

    /**
     * The form has one address, so its values fill both the bill_ and ship_ columns. The password
     * and region columns receive the literal text "null", not a database null.
     */
    public void addShippingDetails(String cus_id) {
        DbHelper db = null;
        try {
            try {
                db = new DbHelper(ShippingDetailsActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_ADD_SHIPPING_DETAILS, ex);
                // Without a database helper nothing can be written, so the method returns after
                // logging.
                return;
            }
            ContentValues cusDet = new ContentValues();
            cusDet.put("cus_id", cus_id);
            cusDet.put("first_name", name.getText().toString());
            cusDet.put("password", "null");
            // selectCity comes from the last validateEntries call, not from the city field at this
            // moment.
            cusDet.put("bill_city", selectCity);
            cusDet.put("bill_street", street_address.getText().toString());
            cusDet.put("bill_region", "null");
            cusDet.put("bill_postcode", zip_postal_code.getText().toString());
            cusDet.put("bill_telephone", telephone.getText().toString());
            cusDet.put("ship_city", selectCity);
            cusDet.put("ship_street", street_address.getText().toString());
            cusDet.put("ship_region", "null");
            cusDet.put("ship_postcode", zip_postal_code.getText().toString());
            cusDet.put("ship_telephone", telephone.getText().toString());
            db.updateCustomerDetails(cusDet);
            // The helper is closed only on the success path; a failure in updateCustomerDetails
            // skips this line and goes to the catch.
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_ADD_SHIPPING_DETAILS, ex);
        }
    }

    /**
     * Only the first row of getUser is read. When the cursor is empty, every local stays null and
     * the form fields are still assigned, so earlier text in them is replaced. The locals shadow
     * the view fields of the same names, which is why the views are reached through this.
     */
    public void getCustomerDetailsFromDb() {
        Cursor c;
        String telephone = null, postCode = null, address = null, city = null, name = null, msisdn = null;
        DbHelper db = null;
        try {
            try {
                db = new DbHelper(getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_GET_CUSTOMER_DETAILS_FROM_DB, ex);
                return;
            }
            // A failure here or while reading columns skips the form assignment entirely, and the
            // finally block still closes the helper.
            c = db.getUser();
            if (c.moveToFirst()) {
                telephone = c.getString(c.getColumnIndex("ship_telephone"));
                postCode = c.getString(c.getColumnIndex("ship_postcode"));
                address = c.getString(c.getColumnIndex("ship_street"));
                city = c.getString(c.getColumnIndex("ship_city"));
                name = c.getString(c.getColumnIndex("first_name"));
                msisdn = c.getString(c.getColumnIndex("msisdn"));
            }
            c.close();
            cellno.setText(msisdn);
            this.name.setText(name);
            street_address.setText(address);
            this.city.setText(city);
            zip_postal_code.setText(postCode);
            this.telephone.setText(telephone);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_GET_CUSTOMER_DETAILS_FROM_DB, ex);
        } finally {
            if (db != null)
                db.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Setting the selection moves the text cursor of the city field to the chosen position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        try {
            city.setSelection(position);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.sendAcraLog(AcraConstants.SHOPING_DETAILS_ACTIVITY_ON_ITEM_SELECTED, ex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
