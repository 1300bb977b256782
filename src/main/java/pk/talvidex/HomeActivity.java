/*
 * Builds the shop's home screen: it lays out a banner pager and four product grids, a navigation
 * drawer and a search field with product-name suggestions. After the views are injected,
 * onCreateComplete resets the help-dialog counters, registers with GCM and shows a one-time
 * showcase. It then either fetches the home payload in the background through MagentoManager or
 * reuses the cached Utilities.homeResponcseObject. setupAllHomeItems splits that HashMap into
 * featured, best-selling, new-arrival, deals and banner lists, and each @UiThread setup method
 * binds one list to its grid or pager and hides a section whose list is absent or empty. The
 * scroll view and pager stay hidden until viewPagerVisible reveals them. onResume rebuilds the
 * drawer and copies the stored user's id and status into TalvidexConstants.
 */
package pk.talvidex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ef.scrollablecats.WrapperList;
import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.ProductListAdapter;
import com.ef.talvidex.adapter.ViewPagerAdapter;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.listeners.SearchListener;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.model.Banner;
import com.ef.talvidex.model.Product;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.ef.talvidex.widgets.NavDrawer;
import com.google.android.gcm.GCMRegistrar;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.home_layout)
public class HomeActivity extends MyActivity implements TimeOut,AdapterView.OnItemClickListener {

	private static final String TAG = "HomeActivity";
	/**
	 * Key in the default shared preferences; a missing value reads as true, so only the first
	 * launch after install shows the showcase.
	 */
	private final static String PREFERENCE_FIRST_RUN = "first_run";
	/**
	 * Keys in the HELP_DIALOGS preference file; onCreateComplete writes 3 to each of them every
	 * time this activity is created.
	 */
	public static final String ADD_TO_CART_KEY = "add_to_cart";
    public static final String OPEN_CART_KEY = "open_cart";
    public static final String SHOPPING_DETAILS_KEY = "shopping_details";
    public static final String PAYMENT_METHOD_KEY = "payment_method";
    public static final String PLACE_ORDER_KEY = "place_order";
    public static final String LOGIN_REGISTER_KEY = "login_register";
    public static final String HELP_DIALOGS = "help_guide";
	 /**
	  * GCM registration id; getRegistrationId gives an empty string when the device has none. This
	  * class never reassigns it after GCMRegistrar.register, so on a first registration
	  * updateDeviceTokenOnServer sends the empty value.
	  */
	 String regId = "";
	 /**
	  * Of these flags, only getMenuCategoriesFlag is written here, set true when the home fetch
	  * fails.
	  */
	 boolean getMenuCategoriesFlag = false, getHomeDealsFlag = false,
			 getnewArivalFlags = false, getfeatureProductsFlag = false,
			 getbestSellsFlag = false, getBannersFlag = false;

	/*
	 * Views injected by AndroidAnnotations
	 */
	@ViewById
	DrawerLayout drawer_layout;
	@ViewById
	ExpandableListView left_drawer;
	/**
	 * baneer is sized to 34% of the screen width. featuredProduct, newArivalLo, bestSalesLo and
	 * dealsLo open product lists when tapped, and featuredProduct, newArivalLo, bestSalesLo and
	 * Deals are hidden when their section has no data.
	 */
	@ViewById
	LinearLayout items, items_one,dealsLo,BestSales,Deals,bestSalesLo,newArivalLo,baneer,left_drawerLO,featuredProduct;
	@ViewById
	ViewPager myfivepanelpager;
	@ViewById
	ScrollView homeScrollView;
	@ViewById
	ProgressBar progressBar;
	@ViewById
	CirclePageIndicator view_indicatorProd;
	@ViewById
	ImageView ImageShowCase1,ivUserPhotoDrawer;
	@ViewById
	RelativeLayout LayoutShowcase,drawerProfileLO;
	@ViewById
	WrapperList gridview,gridview_1,gridDeals,gridBestsales;
	@ViewById
	Button btnOKShowCase;
	@ViewById
	TextView tvUserNameDrawer;
	/**
	 * This activity, used by onCreateComplete to resolve the action bar title.
	 */
	Context context = this;
	/**
	 * Created in onCreateComplete, which AndroidAnnotations runs while the layout is set in
	 * onCreate. onPostCreate, onConfigurationChanged and onOptionsItemSelected therefore find it
	 * set.
	 */
	private ActionBarDrawerToggle actionBarDrawerToggle; 
	private PowerManager.WakeLock wakeLock;
	/**
	 * Saved by onCreateOptionsMenu so that onPause can collapse the search item.
	 */
	private Menu menu;
	/**
	 * Null until onCreateOptionsMenu runs. setupAllHomeItems checks for this because the home
	 * payload can arrive before the menu is built.
	 */
	private SearchView mSearchView;

	@AfterViews
	void onCreateComplete() {
		int versionCode;

		// Clears the notification-origin marker each time the home screen is built.
		Utilities.isFromNotification = false;
		final ActionBar actionBar = getActionBar();
		try {

			// The counters go back to 3 on every creation, so each help dialog's count starts over
			// whenever this activity is recreated.
			SharedPreferences helpPreferances = getSharedPreferences(
					HELP_DIALOGS, Context.MODE_PRIVATE);
			SharedPreferences.Editor helpEditor = helpPreferances.edit();
			helpEditor.putInt(ADD_TO_CART_KEY, 3);
			helpEditor.putInt(OPEN_CART_KEY, 3);
			helpEditor.putInt(SHOPPING_DETAILS_KEY, 3);
			helpEditor.putInt(PAYMENT_METHOD_KEY, 3);
			helpEditor.putInt(PLACE_ORDER_KEY, 3);
			helpEditor.putInt(LOGIN_REGISTER_KEY, 3);
			helpEditor.commit();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getTitle(context, R.string.title_home_activity));

			Drawable d = getResources().getDrawable(
					R.drawable.background_holo_dark);
			actionBar.setStackedBackgroundDrawable(d);

			// Make sure the device has the proper dependencies.
			final String SiENDER_ID = "569961597013";
			// Throws a NullPointerException, with a message built from app_name, if the sender id
			// is null; a literal can never be null, so this always passes.
			checkNotNull(SiENDER_ID, "SiENDER_ID");
			// checkDevice and checkManifest throw when the device or manifest lacks GCM support.
			// The outer catch then reports the error, and the rest of setup, including the data
			// load, is skipped.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			regId = GCMRegistrar.getRegistrationId(this);
			// Registers only when no registration id is stored yet; otherwise the stored id is
			// logged.
			if (regId.equals("")) {
				GCMRegistrar.register(this, SiENDER_ID);
			} else {
				// Device is already registered on GCM

				Log.v(TAG, "Already regstered------------->---  "
						+ regId);
			}

			// Listeners are attached before any data arrives, so the section headers respond to
			// taps right away.
			setListeners();
			setLayoutPrams(left_drawerLO,this);

			// show progress for product details fetching
			progressBar.setIndeterminate(true);

			// Hide view pager until all sales items are loaded
			myfivepanelpager.setEnabled(false);
			// The pager and scroll view stay hidden until viewPagerVisible shows them, which
			// happens after the product grids are filled.
			myfivepanelpager.setVisibility(View.GONE);
			homeScrollView.setVisibility(View.GONE);


			// show the showcase only on the first run
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The flag is written false before the showcase is shown, so the showcase never
			// appears a second time even if this launch stops partway.
			boolean isRunningFirstTime = sharedPreferences.getBoolean(
					PREFERENCE_FIRST_RUN, true);
			if (isRunningFirstTime) {
				sharedPreferences.edit()
						.putBoolean(PREFERENCE_FIRST_RUN, false).commit();
			}

			if (isRunningFirstTime) {
				// The action bar is hidden while the showcase covers the screen. The OK button
				// brings it back, hides the showcase and opens the help activity.
				actionBar.hide();
				LayoutShowcase.setVisibility(View.VISIBLE);
				ImageShowCase1.setVisibility(View.VISIBLE);

				btnOKShowCase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						actionBar.show();
						LayoutShowcase.setVisibility(View.GONE);
						ActivitiesManager.startLocalActivity(
								HomeActivity.this, TalvidexConstantsActivities.HELP_ACTIVITY);
					}
				});
				// The empty listener makes the image clickable, so taps on the showcase image are
				// consumed instead of reaching the views beneath it.
				ImageShowCase1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
			}

			//Drawer 
			actionBarDrawerToggle = new ActionBarDrawerToggle(this, 
					drawer_layout,R.drawable.nav_drawrer,R.string.drawer_open,
					R.string.drawer_close) ;   

			// With the toggle as drawer listener, the home icon follows the drawer's open and
			// closed state.
			drawer_layout.setDrawerListener(actionBarDrawerToggle);
			
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int height =  metrics.heightPixels;
			int width = metrics.widthPixels;

			// Banner height is 34% of the screen width, using integer division: a width of 1080 px
			// gives 1080 * 34 / 100 = 367 px.
			int ivBannerHeight = width * 34 / 100 ;

			baneer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ivBannerHeight));
			// The cache is set only after a successful non-null fetch. When it exists, no network
			// call is made and the device token is not sent again.
			if(Utilities.homeResponcseObject==null){
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = pInfo.versionCode;
				System.out.println("versionName = " + pInfo.versionName +" - versionCode = " + versionCode);

				// Get categories from server Web Service
				getAllHomeItems(versionCode);
				// Both calls run on the AndroidAnnotations background executor, so neither blocks
				// the UI thread.
				updateDeviceTokenOnServer(versionCode);	
			}else{
				setupAllHomeItems(Utilities.homeResponcseObject);
			}
			
			

			// GA code for screen view
			handleScreenTrackingAnalytics("HomeActivity");
		} catch (Exception ex) {
			
			// Any failure during setup is reported through Utilities.sendAcraLog and not rethrown.
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_ONCREATE, ex);
		}

	}

	/**
	 * Each of the four section headers opens PRODUCTS_LIST_ACTIVITY with a list_type of
	 * featured_products, new_arivals, best_sales or deals, plus a display name. Exceptions inside
	 * a click are reported; the outer catch discards exceptions silently.
	 */
	public void setListeners(){
		try{
			
			featuredProduct.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						// The analytics event is sent before navigation, so a tap is recorded even
						// if starting the activity fails.
						handleEventTrackingAnalytics("HomeActivity","Product List","Featured Products");
						
						HashMap<String, String> parms = new HashMap<String, String>();
						parms.put("list_type", "featured_products");
						parms.put("name", "Featured Products");
						ActivitiesManager.startLocalActivity(HomeActivity.this,
								TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY,parms);
					}catch (Exception ex) {
						
						ex.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_LISTINERS_FEATURE_PRODUCTS, ex);
					}
				
				}
			});
			
			newArivalLo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						handleEventTrackingAnalytics("HomeActivity","Product List","New Arivals");
						
						HashMap<String, String> parms = new HashMap<String, String>();
						parms.put("list_type","new_arivals");
						parms.put("name", "New Arivals");
						ActivitiesManager.startLocalActivity(HomeActivity.this,
								TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY,parms);
					}catch (Exception ex) {
						
						ex.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_LISTINERS_NEW_ARRIVALS, ex);
					}
				
				}
			});
			
			bestSalesLo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						handleEventTrackingAnalytics("HomeActivity","Product List","Best Sales");
						
						HashMap<String, String> parms = new HashMap<String, String>();
						parms.put("list_type", "best_sales");
						parms.put("name", "Best Sales");
						ActivitiesManager.startLocalActivity(HomeActivity.this,
								TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY,parms);
					}catch (Exception ex) {
					
						ex.printStackTrace();
						Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_LISTINERS_BEST_SALES, ex);
					}
				
				}
			});
			
			dealsLo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					
					handleEventTrackingAnalytics("HomeActivity","Product List","Deals");
					
					HashMap<String, String> parms = new HashMap<String, String>();
					parms.put("list_type", "deals");
					parms.put("name", "Deals");
					ActivitiesManager.startLocalActivity(HomeActivity.this,
							TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY,parms);
				}catch (Exception ex) {
					
					ex.printStackTrace();
					Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_LISTINERS_DEALS, ex);
					}
				}
			});
		}catch (Exception ex) {
		}
			
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) { 
		super.onPostCreate(savedInstanceState);
		// Syncing after state restore keeps the toggle's indicator matching whether the drawer was
		// left open.
		actionBarDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// When the toggle handles the home button, the drawer header is refreshed and the expanded
		// group is collapsed. The group index is kept in TalvidexConstants.prev, where -1 means
		// none.
		if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
			Utilities.updateNaveBanner(drawerProfileLO);
			try{
				if(TalvidexConstants.prev!=-1){
					left_drawer.collapseGroup(TalvidexConstants.prev);
					TalvidexConstants.prev = -1;
				}
			}catch (Exception e) {
				Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_ON_OPTION_ITEM_SELECTED, e);
				e.printStackTrace();
			}

			return true;
		}
		return super.onOptionsItemSelected(item); 
	}


	/**
	 * Enables and shows the pager and scroll view. It can run twice in one load, from
	 * setupBestSels and from the end of setupAllHomeItems; repeating it has no further effect.
	 */
	@UiThread
	void viewPagerVisible() {
		try{
		myfivepanelpager.setEnabled(true);
		myfivepanelpager.setVisibility(View.VISIBLE);
		homeScrollView.setVisibility(View.VISIBLE);
		}catch (Exception ex) {
			
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_VIEW_PAGER_VISIBLE, ex);
		}

	}

	/**
	 * The object is cast to ArrayList<Product>, so a null or wrongly typed value throws and is
	 * reported. An empty list hides the section but still receives an adapter.
	 */
	@UiThread
	public void setupFeatureProducts(Object object) {
		try{
		// set home screen grid for featured products
			ArrayList<Product> featuredList=
					(ArrayList<Product>) object;
		if (featuredList.size() < 1 ) {
			featuredProduct.setVisibility(View.GONE);
		}

		 ProductListAdapter featuredadaptor = new ProductListAdapter(this,
				R.layout.home_deals_item, featuredList);

		gridview.setAdapter(this, featuredadaptor);
		}catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SETUP_FEATURE_PRODUCTS, ex);
		}

	}

	@UiThread
	public void setupBanners(Object obj){
		try{
		
		// Unlike the product sections, banners have no empty-list check.
		ArrayList<Banner> bannersList = (ArrayList<Banner>) obj;
		ViewPagerAdapter iamgeadapter = new ViewPagerAdapter(this,bannersList);
		myfivepanelpager.setAdapter(iamgeadapter);
		Debug.d("HomeActivity2", "SetUpBanners ListSize= "+bannersList.size());
		// The indicator is bound after the adapter is set, because
		// CirclePageIndicator.setViewPager requires the pager to have an adapter already.
		view_indicatorProd.setViewPager(myfivepanelpager);
		}catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SETUP_BANNERS,ex);
		}
	}

	
	@UiThread
	public void setupNewArival(Object object) {
		try{
		ArrayList<Product> newArivalList = 
				(ArrayList<Product>) object;
		// An empty list hides the section, but the adapter is still set, the same as in the
		// featured setup.
		if (newArivalList.size() < 1) {
			newArivalLo.setVisibility(View.GONE);
		}

		ProductListAdapter newArivaladaptor = new ProductListAdapter(this,
				R.layout.home_deals_item, newArivalList);
		gridview_1.setAdapter(this, newArivaladaptor);
		
		}catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_UP_NEW_ARIVALS,ex);
		}
		
	}

	/**
	 * Stops showing progress, then shows MyActivity's dialog for the given error code.
	 */
	@UiThread
	public void showMessageDialog(int ErrorCode){
		try{
		progressBar.setVisibility(View.INVISIBLE);
		showDialog(ErrorCode,this);
		}catch (Exception ex) {
			
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SHOW_MESSAGE_DIALOUG, ex);
		}
		
	}

	@UiThread
	public void setupHomeDeals(Object object) {
		try{
		ArrayList<Product> homeDealsList = (ArrayList<Product>) object;
		// Only this setup leaves the grid without an adapter when its list is empty.
		if (homeDealsList.size() < 1) {
			Deals.setVisibility(View.GONE);
		} else {
			ProductListAdapter Dealsadaptor = new ProductListAdapter(
					this, R.layout.home_deals_item, homeDealsList);
			gridDeals.setAdapter(this, Dealsadaptor);
		}
		}catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SETUP_HOME_DEALS,ex);
			}
		
	}

	/**
	 * Besides filling its grid, this setup hides the progress bar and reveals the content. The
	 * catch hides only the progress bar, so on failure the content waits for the reveal at the end
	 * of setupAllHomeItems.
	 */
	@UiThread
	public void setupBestSels(Object obj) {
		try{
		ArrayList<Product> bestSelllist = (ArrayList<Product>) obj;
		if (bestSelllist.size() < 1 ) {
			bestSalesLo.setVisibility(View.GONE);
		}

		ProductListAdapter Bestselladaptor = new ProductListAdapter(this,
				R.layout.home_deals_item, bestSelllist);

		gridBestsales.setAdapter(this, Bestselladaptor);
		// Hiding progress after showing all 4 products on screen
		progressBar.setVisibility(View.GONE);
		viewPagerVisible();
		}catch (Exception ex) {
			// Hiding progress after showing all 4 products on screen
			progressBar.setVisibility(View.GONE);
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SETUP_BEST_SELLS,ex);
		}
	}

	@Background
	public void getAllHomeItems(int versionCode) {
		try{
		Debug.d(TAG, "getting menu categories");
		MagentoManager.getInstance().getAllHomeItems(new MegentoResponceListener(){

			@Override
			public void onSuccess(Object obj) {
				// A null response is not cached but still goes to setupAllHomeItems. Its null
				// branch builds the drawer and search suggestions, and never touches the progress
				// bar or hidden content.
				if(obj!=null){
					Utilities.homeResponcseObject = obj;
				}
			
				// parse the response object for the home attributes
				setupAllHomeItems(obj);
				

			}

			@Override
			public void OnFailure(int ErrorCode, Exception e) {
				// Some network or other type of error occurred
				getMenuCategoriesFlag = true;
				// After a failed fetch, reloadMethod, the TimeOut callback, is how the request is
				// made again.
				showMessageDialog(ErrorCode);
				
			
			}
		},versionCode);
		
		}catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_GET_MENU_CATAGORIES,ex);
		}
	
	}
	
	
	/**
	 * Sends regId and the app version code in the background; the listener ignores success and
	 * failure alike.
	 */
	@Background
	public void updateDeviceTokenOnServer(int versionCode){
		try{
		Debug.d(TAG, "updateDeviceTokenOnServer");
		MagentoManager.getInstance().updateDeviceTokenOnServer(new MegentoResponceListener(){

			@Override
			public void onSuccess(Object obj) {
				
			}

			@Override
			public void OnFailure(int ErrorCode, Exception e) {
				// Some network or other type of error occurred
			}
		},versionCode,regId);
	}catch (Exception ex) {
		Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_GET_MENU_CATAGORIES,ex);
	}
	
	}
	
	/**
	 * The payload is a HashMap with a required "action" entry. If that entry is missing or not
	 * numeric, the exception skips all setup and is reported. The optional "message" and
	 * "redirectUrl" entries drive an info dialog, and five list keys feed the section setups.
	 */
	@UiThread
	public void setupAllHomeItems(final Object object) {
		
		Context context = getApplicationContext();
		String uriToLoad=null, message=null;

		try{
			if(object!=null){
				//handle error code or messages... 
				HashMap hm = (HashMap) object;
				int action = Integer.parseInt(hm.get("action")
					.toString());
			
				if (hm.get("redirectUrl") != null) {
					uriToLoad = hm.get("redirectUrl")
						.toString();
				}
				if (hm.get("message") != null) {
					message = hm.get("message").toString();

				}
				
				// Both branches make the same call, so a message is shown whenever one is present,
				// whatever the action; for example, action 0 with message "x" shows "x".
				if (action == -110
					&& message != null) { // show message from server
					
					showAppInfoDialog(message, uriToLoad, this,true);

				} else if (message != null) {
					showAppInfoDialog(message, uriToLoad, this,true);

				}
				
			Object featuredProductList = hm
					.get("featured_products");

			Object newArrivalsProductList = hm
					.get("home_new_arrivals");

			Object bestSellProductList = hm
					.get("best_selling_products");

			Object homeDealsProductList = hm
					.get("home_deals");
			
			Object bennarsItemsList = hm
					.get("app_banner_items");
			
			// Hides the four product sections whose keys are absent; empty lists are hidden
			// separately by each setup method.
			nullCheck(hm);
			
			if (featuredProductList != null) {
				setupFeatureProducts(featuredProductList);
			}

			// Best sellers' setup hides the progress bar and reveals the pager and scroll view,
			// through viewPagerVisible. When best_selling_products is absent, both are done below.
			if (bestSellProductList != null) {
				setupBestSels(bestSellProductList);
			}

			if (newArrivalsProductList != null) {
				setupNewArival(newArrivalsProductList);
			}

			if (homeDealsProductList != null) {
				setupHomeDeals(homeDealsProductList);
			}
			if (bennarsItemsList != null) {
				setupBanners(bennarsItemsList);
			}
			setupMenuCategories();
			// Suggestions are attached here as well as in setupSearchView, because either the menu
			// or the payload can be ready first. Only a call made when both the SearchView and a
			// non-empty name list exist attaches the adapter.
			if(Utilities.productsNamesList!=null && Utilities.productsNamesList.size() > 0){
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.search_dropdown_layout,Utilities.productsNamesList);        
		        
		        if(mSearchView != null){
		        
		        	Context searchViewContext = mSearchView.getContext();
		        	
		        	if(searchViewContext != null) {
		        
		        		Resources searchViewResources = searchViewContext.getResources();
		        		
		        		if (searchViewResources != null) {
		        	
		        			// Looks up the framework's internal search text field by resource
		        			// name; getIdentifier returns 0 when there is no such id, and that
		        			// case is skipped.
		        			int id = searchViewResources.getIdentifier("android:id/search_src_text", null, null);
		        			
		        			if(id != 0){
		        		
		        				AutoCompleteTextView editTextSearch = (AutoCompleteTextView) mSearchView.findViewById(id);
		        			
		        				if(editTextSearch != null){
		        			
		        					editTextSearch.setAdapter(adapter);
		        		
		        					String name = editTextSearch.getText().toString();
		        				
		        					editTextSearch.setOnItemClickListener(this);
		        					
		        				}
		        			}
		        		}
		        	}
		        }
			}
			

	
	
			// Hiding progress after showing all 4 products on screen
			progressBar.setVisibility(View.GONE);
			// Reveals the content even when there was no best-sellers list to trigger
			// viewPagerVisible earlier.
			viewPagerVisible();
			
			
			}else {
			// With a null payload, Utilities.productsNamesList is used without a null check; an
			// exception there is caught and reported below.
			setupMenuCategories();
			if(Utilities.productsNamesList.size() > 0){
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.search_dropdown_layout,Utilities.productsNamesList);        
		        
		        if(mSearchView != null){
		        
		        	Context searchViewContext = mSearchView.getContext();
		        	
		        	if(searchViewContext != null) {
		        
		        		Resources searchViewResources = searchViewContext.getResources();
		        		
		        		if (searchViewResources != null) {
		        	
		        			int id = searchViewResources.getIdentifier("android:id/search_src_text", null, null);
		        			
		        			if(id != 0){
		        		
		        				AutoCompleteTextView editTextSearch = (AutoCompleteTextView) mSearchView.findViewById(id);
		        			
		        				if(editTextSearch != null){
		        			
		        					editTextSearch.setAdapter(adapter);
		        		
		        					String name = editTextSearch.getText().toString();
		        				
		        					editTextSearch.setOnItemClickListener(this);
		        					
		        				}
		        			}
		        		}
		        	}
		        }
			}
		
			}
		}catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_UP_ALL_HOME_ITEMS, ex);
		}

	}
	
	/**
	 * The tapped suggestion row is read as a TextView. Its text fills the search field and opens
	 * the product list with list_type searched_products, and the same text serves as both
	 * searchPhrase and name.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		
		try{
		
		TextView textView = (TextView) v;
		String searchedText = textView.getText().toString();
		
		int id = mSearchView.getContext().getResources()
		          .getIdentifier("android:id/search_src_text", null, null);
		  
		  AutoCompleteTextView editTextSearch = (AutoCompleteTextView) mSearchView.findViewById(id);
		  
		  editTextSearch.setText(searchedText);
		
		  HashMap<String, String> parms = new HashMap<String, String>();
		  parms.put("list_type", "searched_products");
		  parms.put("searchPhrase", searchedText);
		  parms.put("name", searchedText);
		  ActivitiesManager.startLocalActivity(HomeActivity.this,
		      TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY, parms);
		}catch (Exception ex) {
		 Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SEARCH_ITEM_CLICK, ex);
		 ex.printStackTrace();
		}
		 
	}
	
	/**
	 * Covers only the four product sections; the banner pager is never hidden here.
	 */
	private void nullCheck(HashMap hm){
		 try {
		  if(hm.get("home_deals")==null){
		   Deals.setVisibility(View.GONE);
		  }
		  if(hm.get("home_new_arrivals")==null){
		   newArivalLo.setVisibility(View.GONE);
		  }
		  
		  if(hm.get("featured_products")==null){
		   featuredProduct.setVisibility(View.GONE);
		  }
		  if(hm.get("best_selling_products")==null){
		   bestSalesLo.setVisibility(View.GONE);
		  }
		  
		 } catch (Exception ex) {
		  
		  ex.printStackTrace();
		  Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_NULL_CHECK, ex);
		 }
	}

	/**
	 * Builds a new NavDrawer on each call; onResume and setupAllHomeItems both call it, so the
	 * drawer is rebuilt each time.
	 */
	@UiThread
	public void setupMenuCategories() {
		try{
		NavDrawer navDrawer = new NavDrawer(this, left_drawer,
				drawer_layout, ivUserPhotoDrawer,drawerProfileLO,tvUserNameDrawer);
		navDrawer.initateNavDrawer();
		
		}catch (Exception ex) {
			

			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SETUP_MENU_CATAGORIES,ex);
		}
		
	}

	/**
	 * Converts each ContentValues in order; returns null, not a partial list, if any step throws,
	 * including when cvl is null.
	 */
	private List<HashMap<String, Object>> convertContentValuesListToHashMapList(
			List<ContentValues> cvl) {
		List<HashMap<String, Object>> hml = null;
		try {
			hml = new ArrayList<HashMap<String, Object>>();
			Iterator<ContentValues> iter = cvl.iterator();
			while (iter.hasNext()) {
				HashMap<String, Object> map = convertContentValuesToHashMap(iter
						.next());
				hml.add(map);
			}
		} catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_LIST,ex);
			return null;
		}
		return hml;
	}

	/**
	 * Copies every key and value into a new map and logs each pair; returns null on any exception.
	 */
	private HashMap<String, Object> convertContentValuesToHashMap(
			ContentValues cv) {
		HashMap<String, Object> hm = null;
		try {
			hm = new HashMap<String, Object>();
			Set<String> ks = cv.keySet();
			Debug.d(TAG, "keyset =   " + ks.toString());
			Iterator<String> iter = ks.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				hm.put(key, cv.get(key));
				Debug.d(TAG, "key =" + key + ",    Value = " + cv.get(key));
			}
		} catch (Exception ex) {
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_HASH_MAP,ex);
			return null;
		}
		return hm;
	}

	/**
	 * The cart item opens the shopping cart and the search item closes the drawers. Every item,
	 * handled or not, still goes on to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		try{
		// Go to Cart activity
		if (item.getItemId() == R.id.menu_chart) {
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);
		}
		if(item.getItemId() == R.id.action_search){
			drawer_layout.closeDrawers();
		}
		
		}catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_ON_MENU_ITEM_SELECTED,ex);
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Stores the menu, inflates it, sets the cart count, then restyles the SearchView's internal
	 * text field, plate and close button, found by framework id names. Only
	 * Resources.NotFoundException is caught here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		try {
			getMenuInflater().inflate(R.menu.main, menu);
			setCartItemCount(this, menu, 1);
			// Associate searchable configuration with the SearchView
			MenuItem searchItem = menu.findItem(R.id.action_search);
		     mSearchView = (SearchView)searchItem.getActionView();
			
			getActionBar().setIcon(R.drawable.back_search_btn);
			setupSearchView(searchItem);
			int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			TextView textView =(TextView) mSearchView.findViewById(id);
			textView.setTextColor(getResources().getColor(
					R.color.orange_text_color));
			id = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
			LinearLayout linearLayoutSearch = (LinearLayout) mSearchView.findViewById(id);
			linearLayoutSearch.setBackgroundResource(R.drawable.search_text_field);

			id = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
			ImageView closeButton = (ImageView)mSearchView. findViewById(id);
			closeButton.setImageResource(R.drawable.cross);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_ON_CREATE_OPTION_MENU,e);
		} 

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		try{
		// Both drawer positions go back to -1 so no drawer entry stays selected when the screen
		// returns.
		TalvidexConstants.CHILD_POSITION = -1;
		TalvidexConstants.GROUP_POSITION = -1;
		drawer_layout.closeDrawers();
		setupMenuCategories();
		getDeviceInfo();
		
		}catch (Exception ex) {
			ex.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_ON_RESUME, ex);
		}
		
		// invalidateOptionsMenu makes the menu rebuild through onCreateOptionsMenu, which sets the
		// cart count again.
		invalidateOptionsMenu();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Relies on the menu saved in onCreateOptionsMenu; collapsing the search item clears the
		// open search field when leaving the screen.
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchItem.collapseActionView();
		drawer_layout.closeDrawers();
		super.onPause();
	}
	
	/**
	 * Returns true only when there is an active network that is connected or connecting; with no
	 * active network it returns false.
	 */
	public boolean isConnected(){
		ConnectivityManager cm = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE);                     

		NetworkInfo netInfo = cm.getActiveNetworkInfo();                    
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {         
		return true;                                                    
		                                                              
		}else                                                               
		return false;  
		} 
	
	/**
	 * Reads user_status from the first user row; returns 0 when there is no row or when the value
	 * is not a number.
	 */
	public int userStatus(){
		DbHelper db = null;
		Cursor c = null;
		int user_status = 0 ;
		try {
			db = new DbHelper(getApplicationContext());
			c = db.getUser();
			if (c.moveToFirst()) {
				user_status = Integer.parseInt(c.getString(c
						.getColumnIndex("user_status")));
			}
			db.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();// closing the connection;
			}
			if (c != null) {
				c.close();// closing the cursor;
			}
		}
		return user_status;
	}
	
	/**
	 * Copies the first user row's msisdn and user_status into TalvidexConstants. With no row,
	 * USER_ID becomes null and USER_STATUS 0; if user_status is not numeric, parsing fails before
	 * either constant is written.
	 */
	public void getDeviceInfo() {
		DbHelper db = null;
		try {
			String cus_id = null;
			int user_status = 0;
			try {
				db = new DbHelper(getApplicationContext());
				Cursor c = db.getUser();
				if (c.moveToFirst()) {
					user_status = Integer.parseInt(c.getString(c
							.getColumnIndex("user_status")));
					cus_id = c.getString(c
							.getColumnIndex("msisdn"));
				}
				c.close();
				 Log.d("HomeActivityDeviceInfo", "CustomerId=" + cus_id + "  UserStatus = " + user_status);
				 TalvidexConstants.USER_ID = cus_id;
				 TalvidexConstants.USER_STATUS = user_status;
				 Log.d("HomeActivityDeviceInfo", "USER_ID=" + TalvidexConstants.USER_ID + "  USER_STATUS = " +
						 TalvidexConstants.USER_STATUS);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} finally {
			if (db != null) {
				db.close();// closing the connection;
			}
		}
	}
	
	/**
	 * Attaches the searchable configuration declared for this activity and a SearchListener for
	 * query text. It also adds name suggestions when Utilities.productsNamesList is non-empty.
	 */
	@SuppressLint("NewApi") private void setupSearchView(MenuItem searchItem) {
		try {
			 SearchManager searchManager =(SearchManager)getSystemService(Context.SEARCH_SERVICE);
			 SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
			 
			 mSearchView.setSearchableInfo(info);
			 mSearchView.setOnQueryTextListener(new SearchListener(this)) ;
			
			 if(Utilities.productsNamesList.size() > 0){
			        
		        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.search_dropdown_layout,Utilities.productsNamesList);        
		        
		        int id = mSearchView.getContext().getResources()
		                .getIdentifier("android:id/search_src_text", null, null);
		        AutoCompleteTextView editTextSearch = (AutoCompleteTextView) mSearchView.findViewById(id);
		        editTextSearch.setAdapter(adapter);
		        
		        String name = editTextSearch.getText().toString() ;
		        
		        editTextSearch.setOnItemClickListener(this) ;
		    }
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_SET_UP_SEARCH_VIEW, e); 
		}
	}

	
	
	// function to acquire wake lock manually from static method (Not from Broadcast Receiver)
		public void acquireWakeLock(final Context context) {
			// Any lock already held is released first, so at most one lock is held. The flags turn
			// the screen on and keep it lit for a short while after release.
			if (wakeLock != null)
				wakeLock.release();

			PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "WakeLock");

			wakeLock.acquire();
		}

		// function to release wake lock manually from static method
		public void releaseWakeLock() {
			if (wakeLock != null)
				wakeLock.release();
			// Cleared so that a second release call finds nothing to release.
			wakeLock = null;
		}
		
		

	

	/**
	 * On a broadcast, reads the "Exrtra Message" extra, wakes the device, shows the text in a
	 * toast and releases the lock at once.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("Exrtra Message");

			// Waking up mobile if it is sleeping
			acquireWakeLock(getApplicationContext());
			// Showing received message
			Toast.makeText(getApplicationContext(),
					"Got Message: " + newMessage, Toast.LENGTH_LONG).show();

			// Releasing wake lock
			releaseWakeLock();
		}

	};
	
	//Execute Task 

	@Override
	public void reloadMethod() {
		// TimeOut callback: shows an indeterminate spinner and fetches the home payload again,
		// ignoring the cache and without resending the device token.
		try {
			int versionCode;
			  progressBar.setIndeterminate(true);
			  progressBar.setVisibility(View.VISIBLE);
		     PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		     versionCode = pInfo.versionCode;
		     System.out.println("versionName = " + pInfo.versionName +" - versionCode = " + versionCode);
		     getAllHomeItems(versionCode);	
		} catch (Exception e) {
			
			e.printStackTrace();
		     Utilities.sendAcraLog(AcraConstants.HOME_ACTIVITY_RELOAD_METHOD,e);
		}

	}

	/**
	 * Multiplies 2 through n into an int, so 0 and 1 both give 1 and 5 gives 2 * 3 * 4 * 5 = 120.
	 * Negative input and input of 60 or more throw IllegalArgumentException.
	 */
	public int calculateFactorial(int n)
    {
        if (n < 0)
            throw new IllegalArgumentException("n must be positive");
        if (n >= 60)
            throw new IllegalArgumentException("n must be < 60");
        int factorial = 1;
        for (int i = 2; i <= n; i++)
            factorial *= i;
        return factorial;
    }

	
	 /**
	  * Throws a NullPointerException whose message is app_name formatted with the given name; does
	  * nothing for a non-null reference.
	  */
	 private void checkNotNull(Object reference, String name) {
	        if (reference == null) {
	            throw new NullPointerException(
	                    getString(R.string.app_name, name));
	        }
	    }
	

}
