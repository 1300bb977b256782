/*
 * Shows the detail screen for one product, whose id comes from the launching intent.
 * getProductDetails asks MagentoManager for the product on a background thread. Its success
 * callback splits the result map and hands each part to @UiThread setters, which fill prices,
 * images, categories, the attribute list and one spinner per SKU attribute. Spinner choices are
 * joined into an underscore-separated key and matched against the SKU list; the match sets the
 * stock image, whether add-to-cart is enabled, and the SKU and productId that btnAddToCart stores
 * in the local cart table. Most methods catch their own exceptions and report them through
 * Utilities.sendAcraLog.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.ProductImagesAdapter;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.model.AttributeValue;
import com.ef.talvidex.model.ProductSKU;
import com.ef.talvidex.model.ProductSKUAttribute;
import com.ef.talvidex.toasts.SimpleToast;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.product_detail_attr)
public class ProductActivity extends MyActivity implements TimeOut, AnimationListener {

	@ViewById
	ListView lv_product_attributes;

	@ViewById
	RelativeLayout show_Help_DialogTop, show_Help_Dialog, MainLayout;

	@ViewById
	CirclePageIndicator view_indicatorProd;

	@ViewById
	TextView brandNameTextView, tvPriceValue, tvDiscountPrice, tvShortDisc, vendor_name, tvMessageHelp, tvTitleHelp,
			tvMessageHelpTop, tvTitleHelpTop;

	@ViewById
	LinearLayout attributesLayout;

	@ViewById
	TextView tvcategory0, tvcategory1;

	@ViewById
	Button button1;

	@ViewById
	ImageView InstockImage, btnAddToCart, sevenDayFreDlivery, cartImage, ivCrossHelp, ivCrossHelpTop;

	@ViewById
	WebView tvLongDisc;

	@ViewById
	ProgressBar progressBar;

	@ViewById
	ScrollView mainScroll;

	@ViewById
	TextView tvShippingShip;

	@ViewById
	ViewPager ProductViewPager;

	/**
	 * Text sent by the share menu item; it starts as a placeholder and setProductDetails replaces
	 * it with the product's "url_path".
	 */
	String strToShare;

	AlertDialog spinnerDialoug;

	/**
	 * Passed to setCartItemCount for the cart badge; nothing in this class assigns it after this
	 * line.
	 */
	int itemNo = 0;
	/**
	 * Remaining number of screen openings that still show the add-to-cart help overlay, read from
	 * the "help_guide" preferences.
	 */
	int addToCartCount = 0;
	int cartDetails = 0;

	private static final String TAG = "ProductActivity";
	/**
	 * Product id from the intent, used for the fetch; getSelectedSKU may replace it with the
	 * chosen variant's id before the cart lookup.
	 */
	int productId = 0;
	/**
	 * True while the first help overlay is up; the first add-to-cart tap then swaps it for the top
	 * overlay and clears the flag.
	 */
	boolean crossClicked = false;
	String prodName;

	/**
	 * List and discount prices from the "main" values; a discount above 0 means the product is
	 * shown as discounted.
	 */
	double initPriceInDouble, discPriceInDouble;
	/**
	 * img_url holds the first image's URL and is stored with the cart item; color stays null here
	 * and goes to addProduct as is.
	 */
	String img_url = null, color = null;

	Animation animZoomIn;

	private Menu menu;

	private SearchView mSearchView;

	GridView colorGrid;

	ActionBar ab;

	/**
	 * The three SKU fields are filled in the success callback before setProductSKUAttributes runs,
	 * and updateSKU and getSelectedSKU read them on every spinner change.
	 */
	ArrayList<ProductSKUAttribute> skuAttributes = null;

	ProductSKU defaultSku = null;

	ArrayList<ProductSKU> skus = null;

	Spinner spinner;

	/**
	 * Parent SKU from the "main" values; getSelectedSKU returns it when no variant key matches.
	 */
	String mainProductSKU;

	SpannableString content;

	@AfterViews
	public void onCreateComplete() {

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// The content stays hidden behind the progress bar until scrollViewVisibility is called
		// from the first images or categories callback.
		mainScroll.setVisibility(View.GONE);
		ab = getActionBar();
		mainScroll.fullScroll(ScrollView.FOCUS_UP);
		progressBar.setIndeterminate(true);
		strToShare = "http://www.google.com";
		animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
		animZoomIn.setAnimationListener(this);
		SharedPreferences sharedpreferences = getSharedPreferences("help_guide", Context.MODE_PRIVATE);
		// The help overlay is shown once per opening while the stored count is above 0, and each
		// showing stores the count minus one. Example: a stored 2 shows it now and stores 1, the
		// next opening shows it and stores 0, and later openings hide it.
		if (sharedpreferences.contains("add_to_cart")) {
			addToCartCount = sharedpreferences.getInt("add_to_cart", 0);
			cartDetails = sharedpreferences.getInt("open_cart", 0);
			if (addToCartCount > 0) {
				crossClicked = true;

				// A tap anywhere on the main layout closes both help overlays.
				MainLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						show_Help_Dialog.setVisibility(View.GONE);
						show_Help_DialogTop.setVisibility(View.GONE);
					}
				});
				SharedPreferences.Editor helpEditor = sharedpreferences.edit();
				helpEditor.putInt("add_to_cart", addToCartCount - 1);
				helpEditor.commit();
				show_Help_Dialog.setVisibility(View.VISIBLE);
				tvTitleHelp.setText(getResources().getString(R.string.title_help_addtocart));
				tvMessageHelp.setText(getResources().getString(R.string.message_help_add_to_cart));
				tvTitleHelpTop.setText(getResources().getString(R.string.title_help_shopping_cart));
				tvMessageHelpTop.setText(getResources().getString(R.string.message_help_shopping_cart));
				// Closing the bottom overlay reveals the top one, which points to the shopping
				// cart, and scrolls back to the top so it can be seen.
				ivCrossHelp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						show_Help_Dialog.setVisibility(View.GONE);
						show_Help_DialogTop.setVisibility(View.VISIBLE);
						mainScroll.fullScroll(ScrollView.FOCUS_UP);
					}
				});
				ivCrossHelpTop.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						show_Help_DialogTop.setVisibility(View.GONE);
					}
				});
			} else {
				show_Help_Dialog.setVisibility(View.GONE);
			}
		}

		try {
			Bundle extras = getIntent().getExtras();
			TabHost myTabHost = (TabHost) findViewById(R.id.tabhost1);

			// initialise TabHost
			myTabHost.setup();

			// Create and add different tabs
			myTabHost.addTab(myTabHost.newTabSpec("tab_inser").setIndicator("About",
					getResources().getDrawable(android.R.drawable.ic_menu_edit)).setContent(R.id.tababout));
			myTabHost.addTab(myTabHost.newTabSpec("tab_affiche").setIndicator("Product Details",
					getResources().getDrawable(android.R.drawable.ic_menu_view)).setContent(R.id.tabProdDetails));
			changetabs(myTabHost.getTabWidget());

			if (extras != null) {
				// Joining the value onto "" turns the id into text whether the caller stored it as
				// a number or as a string, and it is then parsed to an int.
				String productIdVal = "" + extras.get("id");
				Log.d("PRODUCT_ID", productIdVal);
				if (productIdVal != null && !productIdVal.equals("")) {
					productId = Integer.parseInt(productIdVal);
				} else {
					productId = extras.getInt("id");
				}
			}

			// The fetch runs on a background thread and returns at once; the screen is filled
			// later from the listener's callbacks.
			getProductDetails();
			handleScreenTrackingAnalytics(TAG);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_ONCREATE, e);
		}

	}

	@Override
	protected void onResume() {

		try {

			// Rebuilding the options menu makes onCreateOptionsMenu run again, so the cart badge
			// is redrawn on every resume.
			this.invalidateOptionsMenu();
			super.onResume();
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_ONRESUME, e);
		}
	}

	/**
	 * Gives every tab indicator the tab_selector background, replacing the default tab look.
	 */
	private void changetabs(TabWidget tabWidget) {

		try {

			for (int b = 0; b < tabWidget.getChildCount(); b++) {

				tabWidget.getChildAt(b).setBackgroundResource(R.drawable.tab_selector);
			}
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_CHANGE_TABS, e);
		}
	}

	@UiThread
	public void setProductImages(Object arrListImages) {
		ContentValues cv = new ContentValues();
		try {
			ArrayList<ContentValues> productImages = (ArrayList<ContentValues>) arrListImages;

			Debug.d(TAG, "images size = " + productImages.size());
			// Stop loading indicator
			progressBar.setVisibility(View.GONE);

			scrollViewVisibility();

			if (productImages.isEmpty()) {
				img_url = "http://i.dell.com/images/global/brand/billboard/930/en/monitor_dell_S2340_hp_930x380_99396_slot_1.jpg";
				Debug.d(TAG, "product images are null");
			} else {
				Debug.d(TAG, "inside if condition");
				cv = productImages.get(0);
				img_url = cv.get("img_url").toString();
				Debug.d(TAG, "image url = " + img_url);
			}

			ProductImagesAdapter imgAdapter = new ProductImagesAdapter(getApplicationContext(), productImages);
			this.ProductViewPager.setAdapter(imgAdapter);
			view_indicatorProd.setViewPager(ProductViewPager);
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_IMAGES, e);
		}

	}

	@UiThread
	public void setProductCategory(ArrayList<ContentValues> categories) {

		try {
			progressBar.setVisibility(View.GONE);

			scrollViewVisibility();

			tvcategory1.setBackgroundColor(Color.parseColor("#ffffff"));
			tvcategory0.setBackgroundColor(Color.parseColor("#ffffff"));

			if (categories.size() == 1) {

				ContentValues cv2 = categories.get(0);
				tvcategory0.setText(cv2.getAsString("name"));
				tvcategory1.setVisibility(View.GONE);
				Debug.d("taaa", "size=1 a=" + cv2.getAsString("name") + " ");
			} else if (categories.size() >= 2) {

				ContentValues cv1 = categories.get(0);
				ContentValues cv2 = categories.get(1);

				tvcategory0.setText(cv1.getAsString("name"));
				tvcategory1.setText(cv2.getAsString("name"));
			}
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_CATEGORY, e);
		}
	}

	@UiThread
	public void showMessageDialog(int exceptionCode) {
		// stop progress bar
		try {

			progressBar.setVisibility(View.GONE);

			showDialog(exceptionCode, this);
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SHOW_MESSAGE_DIALOUG, e);
		}
	}

	@Background
	public void getProductDetails() {

		try {

			Debug.d(TAG, "inside getProductDetails()");

			MagentoManager.getInstance().modifiedGetProductsDetails(productId, new MegentoResponceListener() {

				@Override
				public void onSuccess(Object result) {
					try {

						HashMap<String, Object> hm = (HashMap<String, Object>) result;
						ContentValues cv = (ContentValues) hm.get("main");
						setProductDetails(cv);
						ArrayList<ContentValues> productImages = (ArrayList<ContentValues>) hm.get("images");
						setProductImages(productImages);
						ArrayList<ContentValues> attributes = (ArrayList<ContentValues>) hm.get("attributes");
						setupAttributes(attributes);
						ArrayList<ContentValues> categories = (ArrayList<ContentValues>) hm.get("categories");
						setProductCategory(categories);

						// These fields are assigned before setProductSKUAttributes is posted, so
						// the UI task sees them; the task depends on this order.
						skuAttributes = (ArrayList<ProductSKUAttribute>) hm.get("skuAttributes");
						defaultSku = (ProductSKU) hm.get("defSkuAttr");
						skus = (ArrayList<ProductSKU>) hm.get("skus");
						setProductSKUAttributes();

					} catch (Exception e) {

						e.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_GET_PRODUCT_DETAILS_ONSUCCESS, e);
					}
				}

				@Override
				public void OnFailure(int errorCode, Exception ex) {
					showMessageDialog(errorCode);
					Log.e(TAG, ex.toString());
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_GET_PRODUCT_DETAILS, e);
		}

	}

	@UiThread
	public void setProductSKUAttributes() {
		try {

			// Remove views
			attributesLayout.removeAllViews();
			// Create views from data
			for (int i = 0; i < skuAttributes.size(); i++) {
				// get layout
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View level = vi.inflate(R.layout.sku_attribute_item, null);

				// value object that sits in the list
				final ProductSKUAttribute productSKUAttribute = skuAttributes.get(i);
				TextView tvTitle = (TextView) level.findViewById(R.id.tvTitle);

				content = new SpannableString(
						productSKUAttribute.getAttrLabel());
				tvTitle.setText(content);

				// setup spinner view
				List<String> list = productSKUAttribute.getAttributeValuesList();
				spinner = (Spinner) level.findViewById(R.id.spinner);
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_text, list);

				dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_text);

				spinner.setAdapter(dataAdapter);
				spinner.setTag(productSKUAttribute.getAttrIdInteger());

				// listener
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
						try {
							// Every selection, including the ones made in code by
							// setProductDefaultSKUAttributes, re-checks stock for the new
							// combination.
							updateSKU();
						} catch (Exception e) {
							e.printStackTrace();
							Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES_UPDATE_SKU, e);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});

				attributesLayout.addView(level);
			}
			// Defaults are applied only after all spinners exist, because they are looked up by
			// tag.
			setProductDefaultSKUAttributes();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES, e);
		}
	}

	@UiThread
	public void setProductDetails(ContentValues cv) {

		try {
			Debug.d(TAG, "inside setProductDetails()");

			initPriceInDouble = cv.getAsDouble("list_price");
			discPriceInDouble = cv.getAsDouble("disc_price");

			int checkStock = cv.getAsInteger("in_stock");

			// An "in_stock" of 100 shows the in-stock image and -100 shows out-of-stock and
			// disables the button; any other value leaves both as they are.
			if (checkStock==100) {

				InstockImage.setImageResource(R.drawable.in_stock);

			} else if (checkStock==-100) {

				InstockImage.setImageResource(R.drawable.out_stock);
				btnAddToCart.setEnabled(false);
			}

			String brandName = "";
			if (cv.containsKey("brand") && cv.get("brand") != null) {
				brandName = cv.getAsString("brand");
				brandNameTextView.setText(cv.getAsString("brand"));
			} else {
				brandNameTextView.setVisibility(View.GONE);
			}
			prodName = cv.getAsString("name");
			mainProductSKU = cv.getAsString("sku");
			ab.setTitle(getTitle(this, prodName));

			String initPrice = doubleToStringNoDecimal(initPriceInDouble);
			String discPrice = doubleToStringNoDecimal(discPriceInDouble);

			// A colour of 0 makes the WebView background transparent so the page behind shows
			// through.
			tvLongDisc.setBackgroundColor(0);

			// With a discount the list price is struck through and the discount is shown beside
			// it. Example: list 15000 and discount 12500 show "Rs 15,000" struck and "Rs 12,500".
			// With no discount the discount label is invisible but keeps its space.
			if (discPriceInDouble > 0) {

				tvDiscountPrice.setVisibility(View.VISIBLE);
				// paint the strike line
				tvPriceValue.setPaintFlags(tvPriceValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// set the discount price
				tvDiscountPrice.setText("Rs " + discPrice);
			} else {
				tvDiscountPrice.setVisibility(View.INVISIBLE);
			}
			// set the price of product
			tvPriceValue.setText("Rs " + initPrice);
			tvShortDisc.setText(cv.get("short_disc").toString());
			String longDesHtml = cv.get("long_disc").toString();
			// The long description is HTML, so it is rendered in the WebView with no base URL
			// rather than set as text.
			tvLongDisc.loadDataWithBaseURL(null, longDesHtml, "text/html", "utf-8", null);
			vendor_name.setText(cv.get("vender_name").toString());
			strToShare = cv.get("url_path").toString();
			Debug.d(TAG, "initial price = " + doubleToStringNoDecimal(initPriceInDouble));
			InstockImage.setVisibility(View.VISIBLE);
			btnAddToCart.setVisibility(View.VISIBLE);
			sevenDayFreDlivery.setVisibility(View.VISIBLE);

			// Analytics Call
			handleEventTrackingAnalytics(TAG, "Product Detail", brandName + " - " + prodName + " - SKU =  "
					+ mainProductSKU);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_DETAILS, e);
		}
	}

	@UiThread
	public void setProductDefaultSKUAttributes() {
		try {
			ArrayList<AttributeValue> selectedAttributes = defaultSku.getAttributeValues();

			for (int i = 0; i < selectedAttributes.size(); i++) {
				AttributeValue attributeValue = selectedAttributes.get(i);
				int spinnerSelectedPosition = 0;
				for (int j = 0; j < skuAttributes.size(); j++) {
					ProductSKUAttribute productSKUAttribute = skuAttributes.get(j);
					// Skip attributes that are not the one this default value belongs to. Within
					// the right attribute, the value id equal to the default value is chosen; no
					// match leaves position 0.
					if (!productSKUAttribute.getAttrId().equals(attributeValue.getId())) {
						continue;
					}
					List<String> valueIds = productSKUAttribute.getAttributeIdsList();
					for (int k = 0; k < valueIds.size(); k++) {
						if (valueIds.get(k).equals(attributeValue.getValue())) {
							spinnerSelectedPosition = k;
							break;
						}
					}
					break;
				}
				Spinner spinner = (Spinner) attributesLayout.findViewWithTag(attributeValue.getIdInteger());
				// Setting a selection fires the spinner listener, so updateSKU also runs for each
				// default value.
				spinner.setSelection(spinnerSelectedPosition);
			}

			// Boolean.parseBoolean is true only for "true" in any case; any other value, null
			// included, counts as out of stock.
			boolean selectedSKUInStock = Boolean.parseBoolean(defaultSku.getIsInStock());

			if (selectedSKUInStock) {
				InstockImage.setImageResource(R.drawable.in_stock);
				btnAddToCart.setEnabled(true);
			} else {
				InstockImage.setImageResource(R.drawable.out_stock);
				btnAddToCart.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES, e);
		}
	}

	private void updateSKU() {
		// Joins the selected value id of each spinner in skuAttributes order. Example: ids 12 and
		// 602 give "_12_602", and dropping the first character gives "12_602".
		try {
			String tempSku = "";

			for (int i = 0; i < skuAttributes.size(); i++) {
				ProductSKUAttribute productSKUAttribute = skuAttributes.get(i);
				int attrId = productSKUAttribute.getAttrIdInteger();
				Spinner spinner = (Spinner) attributesLayout.findViewWithTag(attrId);
				int spinnerSelectedIndex = spinner.getSelectedItemPosition();
				tempSku += "_" + productSKUAttribute.getAttributeIdsList().get(spinnerSelectedIndex);
			}
			if (!tempSku.equals(""))
				tempSku = tempSku.substring(1);

			boolean isSKUExist = false;

			for (int i = 0; i < skus.size(); i++) {
				ProductSKU productSKU = skus.get(i);
				// The SKU's key must end with the whole joined ids, from an "_" on, so "2_602"
				// does not match a key ending "12_602". With no attributes the key is "", every
				// SKU matches, and the first SKU decides the stock state.
				if (!tempSku.equals("") && !("_" + productSKU.getSelectedSKU()).endsWith("_" + tempSku))
					continue;
				isSKUExist = true;
				boolean selectedSKUInStock = Boolean.parseBoolean(productSKU.getIsInStock());
				if (selectedSKUInStock) {
					InstockImage.setImageResource(R.drawable.in_stock);
					btnAddToCart.setEnabled(true);
				} else {
					InstockImage.setImageResource(R.drawable.out_stock);
					btnAddToCart.setEnabled(false);
				}
				break;
			}

			// A combination that no SKU has counts as out of stock.
			if (!isSKUExist) {
				InstockImage.setImageResource(R.drawable.out_stock);
				btnAddToCart.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES, e);
		}
	}

	public String getSelectedSKUAttributes() {
		// Builds a readable summary of the choices, e.g. "Color : Red||Size : M". Each pair is
		// prefixed with "||" and the first prefix is cut off with substring(2); with no attributes
		// the result stays "".
		String selectedSKUAttributes = "";
		try {
			for (int i = 0; i < skuAttributes.size(); i++) {
				ProductSKUAttribute productSKUAttribute = skuAttributes.get(i);
				selectedSKUAttributes += "||" + productSKUAttribute.getAttrLabel();
				int attrId = productSKUAttribute.getAttrIdInteger();
				Spinner spinner = (Spinner) attributesLayout.findViewWithTag(attrId);
				selectedSKUAttributes += " : " + spinner.getSelectedItem().toString();
			}
			if (!selectedSKUAttributes.equals("") && selectedSKUAttributes != null)
				selectedSKUAttributes = selectedSKUAttributes.substring(2);
			else
				selectedSKUAttributes = selectedSKUAttributes.substring(0);

		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES, e);
		}
		return selectedSKUAttributes;
	}

	/**
	 * Rebuilds the same underscore-joined key as updateSKU and takes the SKU whose key ends with
	 * it, from an "_" on. On a match it also overwrites productId with that variant's id. With no
	 * match the parent SKU from setProductDetails is returned and productId is left unchanged.
	 */
	public String getSelectedSKU() {
		String selectedSKU = mainProductSKU;
		try {
			String tempSku = "";

			for (int i = 0; i < skuAttributes.size(); i++) {
				ProductSKUAttribute productSKUAttribute = skuAttributes.get(i);
				int attrId = productSKUAttribute.getAttrIdInteger();
				Spinner spinner = (Spinner) attributesLayout.findViewWithTag(attrId);
				int spinnerSelectedIndex = spinner.getSelectedItemPosition();
				tempSku += "_" + productSKUAttribute.getAttributeIdsList().get(spinnerSelectedIndex);
			}
			if (!tempSku.equals(""))
				tempSku = tempSku.substring(1);

			for (int i = 0; i < skus.size(); i++) {
				ProductSKU productSKU = skus.get(i);
				if (!tempSku.equals("") && !("_" + productSKU.getSelectedSKU()).endsWith("_" + tempSku))
					continue;
				selectedSKU = productSKU.getSku();
				// This productId change stays in the field, so btnAddToCart's quantity lookup and
				// insert use the variant's id.
				productId = productSKU.getProductIdInt();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES, e);
		}
		return selectedSKU;
	}
	
	@UiThread
	public void setupAttributes(Object arrListProductAttributes) {

		try {
			ArrayList<ContentValues> productAttributes = (ArrayList<ContentValues>) arrListProductAttributes;
			Debug.d(TAG, "inside setUpAttributeList()");
			List<HashMap<String, Object>> fillMaps = convertContentValuesListToHashMapList(productAttributes);
			String[] from = { "name", "value" };
			// for item visibility ( no scrolling )
			lv_product_attributes.setFocusable(false);
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), fillMaps,
					R.layout.listview_prod_attributes, from, new int[] { R.id.lv_key, R.id.lv_value });
			lv_product_attributes.setAdapter(adapter);
			// The list sits inside the ScrollView. On touch down the parents are told not to
			// intercept, so the list scrolls itself, and on touch up interception is allowed
			// again. The event is passed to the list's own handler and then reported as consumed.
			lv_product_attributes.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Disallow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_UP:
						// Allow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;

					default:
						break;
					}

					// Handle ListView touch events.
					v.onTouchEvent(event);
					return true;
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SET_UP_ATTRIBUTE_LIST, e);
		}

	}

	@Click
	public void btnAddToCart() {

		try {

			// for help section ..

			if (crossClicked) {
				// Only the first tap after the help overlay appears moves it to the top overlay.
				show_Help_Dialog.setVisibility(View.GONE);
				show_Help_DialogTop.setVisibility(View.VISIBLE);
				crossClicked = false;
			}

			DbHelper db = new DbHelper(getApplicationContext());
			String size = null;
			int qtyFixValue = 1;
			
			String sku = getSelectedSKU();
			String attributes = getSelectedSKUAttributes();
			
			int qty = db.getCartProductQuantity(productId);

			if (qty == 0) {

				MagentoManager.getInstance().addProduct(productId, sku, attributes, qtyFixValue, initPriceInDouble,
						discPriceInDouble, prodName, img_url, color, size);

				SimpleToast.ok(getApplicationContext(), "Product has been added to cart ..");
				setCartItemCount(ProductActivity.this, menu, itemNo);
				cartImage.startAnimation(animZoomIn);
			} else if (qty >= 10) {

				SimpleToast.info(getApplicationContext(), "Can't add, Maximum limit =" + qty);
			} else {

				qty++;
				db.updateProduct(productId + "", qty + "");
				SimpleToast.info(getApplicationContext(), "Already Added, Quantity=" + qty);
			}
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_BTN_ADD_TO_CART, e);
		}
	}

	/**
	 * On an exception the list built so far is returned, so a failing entry shortens the attribute
	 * list instead of emptying it.
	 */
	private List<HashMap<String, Object>> convertContentValuesListToHashMapList(List<ContentValues> cvl) {
		List<HashMap<String, Object>> hml = null;
		try {
			hml = new ArrayList<HashMap<String, Object>>();
			Iterator<ContentValues> iter = cvl.iterator();
			while (iter.hasNext()) {
				ContentValues cv = iter.next();
				HashMap<String, Object> map = convertContentValuesToHashMap(cv);
				hml.add(map);

			}
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_LIST, e);
		}
		return hml;
	}

	private HashMap<String, Object> convertContentValuesToHashMap(ContentValues cv) {

		HashMap<String, Object> hm = new HashMap<String, Object>();
		try {
			Set<String> ks = cv.keySet();
			Debug.d(TAG, "keyset =   " + ks.toString());
			Iterator<String> iter = ks.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				hm.put(key, cv.get(key));
				Debug.d(TAG, "key =" + key + ",    Value = " + cv.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_HASHMAP, e);
		}

		return hm;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so btnAddToCart can update the cart badge after the menu is built.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.product_detail, menu);
		setCartItemCount(this, menu, itemNo);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Any menu action closes the top help overlay first.
			show_Help_DialogTop.setVisibility(View.GONE);

			if (item.getItemId() == R.id.menu_chart) {
				ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);
			}

			if (item.getItemId() == R.id.menu_Share) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Shares the product URL set by setProductDetails as plain text through the system
				// chooser.
				sendIntent.putExtra(Intent.EXTRA_TEXT, strToShare);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

			}

		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_HASHMAP, e);
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			// When opened from a notification, Up clears the flag and starts the home activity
			// before finishing; otherwise it just finishes.
			if (Utilities.isFromNotification) {
				Utilities.isFromNotification = false;
				// Opens the main page by default
				ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
				finish();
			} else {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = null;
		try {
			// US locale with pattern "#,###.##" gives comma grouping and at most two decimals with
			// trailing zeros dropped. Example: 12500.0 gives "12,500" and 1234.5 gives "1,234.5".
			formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
			formatter.setParseIntegerOnly(false);

			formatter.applyPattern("#,###.##");
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_STRING_TO_DECIMAL, e);
		}
		return formatter.format(d);
	}

	@UiThread
	void scrollViewVisibility() {
		// show scrollView
		try {
			progressBar.setVisibility(View.GONE);

			mainScroll.setVisibility(View.VISIBLE);
		} catch (Exception e) {

			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SCROLL_VIEW_VISIBILITY, e);
		}

	}

	private void setupSearchView(MenuItem searchItem) {

		try {
			if (isAlwaysExpanded()) {
				mSearchView.setIconifiedByDefault(false);
			} else {
				searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}

			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			if (searchManager != null) {
				List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();

				// Try to use the "applications" global search provider
				SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
				for (SearchableInfo inf : searchables) {
					if (inf.getSuggestAuthority() != null && inf.getSuggestAuthority().startsWith("applications")) {
						info = inf;
					}
				}
				mSearchView.setSearchableInfo(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_SETUP_SEARCH_VIEW, e);
		}
	}

	public boolean onClose() {

		return false;
	}

	protected boolean isAlwaysExpanded() {
		return false;
	}

	@Override
	public void reloadMethod() {
		try {
			progressBar.setVisibility(View.VISIBLE);
			getProductDetails();
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_ACTIVITY_RELOAD_METHOD, e);
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Shows the cart image with the current number of cart rows from the database while the
		// zoom plays; onAnimationEnd hides it again.
		cartImage.setVisibility(View.VISIBLE);
		DbHelper db = new DbHelper(this);
		int numberOfPdoucts = db.getCartProductCount();
		animationImage(this, numberOfPdoucts, cartImage);

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		cartImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onBackPressed() {

		// Mirrors the Up handling: when opened from a notification, Back starts the home activity
		// instead of returning to the previous screen.
		if (Utilities.isFromNotification) {
			Utilities.isFromNotification = false;
			// Opens the main page by default
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
