/*
 * Shows a paged grid of products for one list chosen by the launching intent: featured, new
 * arrivals, best sales, deals, a search phrase, or a category whose subcategories can be picked
 * from an action-bar spinner. onCreateComplete reads the extras, builds the drawer and the spinner
 * entries, and starts the first request. getProducts and getSearchedProducts run off the UI
 * thread, advance the shared pageNo and hand each page to setupUiforGetProducts on the UI thread.
 * Pages hold six products, and scrolling near the end pulls the next page while hasMoreProducts is
 * true. A failed request steps pageNo back and passes its code to showDialog. The options menu
 * carries a cart entry and a SearchView whose suggestions come from Utilities.productsNamesList.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ef.talvidex.MegentoResponceListener;
import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.ActionBarSpinnerAdapter;
import com.ef.talvidex.adapter.CategoryProductListAdaptor;
import com.ef.talvidex.interfaces.TimeOut;
import com.ef.talvidex.listeners.SearchListener;
import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.model.Category;
import com.ef.talvidex.model.Product;
import com.ef.talvidex.utilities.TalvidexConstants;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.ef.talvidex.widgets.NavDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.debug.Debug;

@EActivity(R.layout.products_list_layout)
public class ProductsListActivity extends MyActivity  implements AbsListView.OnScrollListener, TimeOut, AdapterView.OnItemClickListener
{
	/**
	 * Category name from the "name" extra, used for the title and for the spinner's " All - "
	 * entry.
	 */
	String catName;
	/**
	 * Positions into Utilities.categories and its child list, taken from extras; both default to 0
	 * when missing.
	 */
	int categoryIndex, subCategoryIndex;
		
	Spinner subCatSpinner;
	/**
	 * catId is the category being listed; mainCatId keeps the id from the extras so the spinner's
	 * first entry can return to it.
	 */
	int catId,mainCatId;
	String listType;
	@ViewById
	GridView gridviewP;
	List<String> list;
	@ViewById
	DrawerLayout drawer_layout ;
	@ViewById
	ExpandableListView left_drawer;
	@ViewById
	LinearLayout left_drawerLO;
	@ViewById
	ProgressBar progressBar ;
	@ViewById
	RelativeLayout drawerProfileLO;
	@ViewById ImageView ivUserPhotoDrawer;
	@ViewById TextView tvUserNameDrawer;
	ActionBarDrawerToggle actionBarDrawerToggle;

	private final String TAG = "ProductListActivity";
	/**
	 * pageNo is the last page requested; each request increments it first, and each failure
	 * decrements it.
	 */
	int pageNoProduct = 0,pageNo = 0;
	RelativeLayout footerView;
	Context cotext;
	/**
	 * Cleared when a page comes back with fewer than six products, which stops pullMoreData from
	 * asking again.
	 */
	boolean hasMoreProducts = true;
	/**
	 * Stays null until the first non-empty page arrives; getSearchedProducts checks it to decide
	 * whether to restart paging.
	 */
	CategoryProductListAdaptor productsAdaptor = null;
	/**
	 * Child categories of the selected subcategory; spinner position n (n > 0) maps to index n - 1
	 * here.
	 */
	ArrayList<Category> subCategories = new ArrayList<Category>();
	String searchPhrase = null;
	private Menu menu;
	private SearchView mSearchView;

	/**
	 * This method is responsible for making all View and other initialization
	 */
	@AfterViews
	void onCreateComplete()
	{
		try
		{
			setupMenuCategories();
			ActionBar actionBar = getActionBar();
			setLayoutPrams(left_drawerLO ,this);
			
			// The toggle listens to drawer open and close events and draws the nav_drawrer icon on
			// the home button.
			actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, R.drawable.nav_drawrer , R.string.drawer_open, R.string.drawer_close);
			drawer_layout.setDrawerListener(actionBarDrawerToggle);
			// Home-as-up makes a tap on the icon reach onOptionsItemSelected, where the toggle
			// gets the first chance to handle it.
			actionBar.setDisplayHomeAsUpEnabled(true);

			footerView = (RelativeLayout)findViewById(R.id.footer);
			cotext = this;
			progressBar.setIndeterminate(true);	
			
			// Every extra is read as a string, and the numeric ones go through Integer.parseInt. A
			// non-numeric value throws NumberFormatException, which the catch below reports, and
			// the rest of the setup is skipped.
			Bundle extras = getIntent().getExtras();
			if(extras != null){
				listType = extras.getString("list_type");
				if(extras.getString("searchPhrase") != null){
					searchPhrase = extras.getString("searchPhrase");
				}
				catName = extras.getString("name");
				String catIdString = extras.getString("id");
				// A missing id gives category 0, the same id the fixed lists below pass.
				if(catIdString == null){
					catId = 0;
					mainCatId = 0;
				}else{
					catId = Integer.parseInt(catIdString);
					mainCatId = catId;
				}
				
				String catIndexString = extras.getString("categoryIndex");
				if(catIndexString == null){
					categoryIndex = 0;
				}else{
					categoryIndex = Integer.parseInt(catIndexString);
				}
				
				String subCatIndexString = extras.getString("subCategoryIndex");
				if(subCatIndexString == null){
					subCategoryIndex = 0;
				}else{
					subCategoryIndex = Integer.parseInt(subCatIndexString);
				}
				
				// Both indexes come from extras and are range-checked first. When either is out of
				// range, subCategories stays empty and no subcategory entries are built.
				if(Utilities.categories.size() > categoryIndex){
					Category category = Utilities.categories.get(categoryIndex);
					if(category.getCategories().size() > subCategoryIndex){
						Category subCategory = category.getCategories().get(subCategoryIndex);
						if(subCategory != null){
							subCategories = subCategory.getCategories();
						}
					}
				}
				
				list = new ArrayList<String>();
				// Example: catName "Men" with children "Shoes" and "Bags" gives [" All - Men", "
				// Shoes", "    Bags"]. With no children, the list stays empty.
				if(subCategories.size() > 0){
					catId = mainCatId;
					list.add(" All" + " - " + catName);
					for(int i =0 ; i< subCategories.size() ; i++){
						list.add("    "+subCategories.get(i).getName());
					}			
				}
				
				if(catName != null && !catName.equals("")){
					 getActionBar().setTitle(getTitle(this, catName));
				}
				
				// Any list_type other than the five named values loads category products with list
				// code 100 and catId. "Category_Banner" skips the spinner but loads the same way.
				if(listType.equals("featured_products")){
					getProducts(TalvidexConstants.FEATURED_PRODUCTS_CODE, 0);
				}else if(listType.equals("new_arivals")){
					getProducts(TalvidexConstants.NEW_ARRIVAL_PRODUCTS_CODE, 0);
				}else if(listType.equals("best_sales")){
					getProducts(TalvidexConstants.BEST_SELLS_PRODUCTS_CODE, 0);
				}else if(listType.equals("deals")){
					getProducts(TalvidexConstants.HOME_DEALS_PRODUCTS_CODE, 0);
				}else if(listType.equals("searched_products")){
					Log.d("ProductsListActivity", "list_type = SearchProducts query "+searchPhrase);
					getSearchedProducts(searchPhrase);
					
					handleEventTrackingAnalytics(TAG, "Product List", "Search Phrase = "+searchPhrase);
				}else{
					if(!listType.equals("Category_Banner")){
						cusomizeActionBar((ArrayList<String>) list ,"Shop by category");}
					
					handleEventTrackingAnalytics(TAG, "Product List", "Category Name = "+catName);
					// pageNo starts at 0, so this first call asks for page 1.
					getProducts(100 , catId);	
				}
			}
			// Screen tracking runs even when the intent carried no extras.
			handleScreenTrackingAnalytics(TAG);
		}catch(Exception e){
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_ONCREATE, e);
		}finally{
			// The subcategory names are used only to build the spinner adapter above. Later
			// spinner selections read subCategories, not this list.
			list = null;
		}
			
	}

	@Background
	public void getSearchedProducts(String searchPhrase) {		
		try{
			// Paging restarts only while no adapter exists. Later calls continue from the current
			// pageNo.
			if (listType.equals("searched_products")&& productsAdaptor == null)
			{
				pageNo = 0;
			}
			// Pre-increment requests the next page of six. For example, pageNo 2 asks for page 3.
			MagentoManager.getInstance().getSearchedProductsList(searchPhrase, ++pageNo, 6, new MegentoResponceListener(){

				@Override
				public void onSuccess(Object obj) {					
					setupUiforGetProducts(obj);
				}

				@Override
				public void OnFailure(int code, Exception e) {
					// The page was not received, so Retry or the next pull asks for it again.
					pageNo--;
					showMessageDialog(code);	
					progrssBarVisibilityGone();
					Log.e(TAG, e.toString());
				}});
		}catch(Exception e){
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_GET_SEARCHED_PRODUCTS, e);
		}		
	}
	
	/**
	 * Collapses the search field and closes the drawer before pausing, so the screen comes back
	 * with both closed. menu is set in onCreateOptionsMenu; the catch reports any failure.
	 */
	@Override 
	protected void onPause()
	{	
		try{
			MenuItem searchItem = menu.findItem(R.id.action_search);				
			searchItem.collapseActionView();
			drawer_layout.closeDrawers();			
		}catch(Exception e){
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_ON_PAUSE, e);
		}
		super.onPause();		
	}
	
	
	/**
	 * This method show message dialog for Error. 
	 */
	@UiThread
	public void showMessageDialog(int code){
		try
		{
			showDialog(code,this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_SHOW_DIALOUG_MESSAGE, e);
		}		
	}
	
	/**
	 * This method hide the ProgressBar.
	 */
	@UiThread
	public void progrssBarVisibilityGone(){
		try{
			progressBar.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_PROGRESS_BAR_VISIBILITY_GONE, e);
		}
	
	}

	/**
	 * Syncs the toggle's icon with the drawer's open or closed state after the activity is
	 * restored.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		actionBarDrawerToggle.syncState();
	}


	/**
	 * This method is set Menu Categories in NavigationBar.
	 */
	@UiThread
	public void setupMenuCategories(){
		try{
			// NavDrawer gets the drawer list, layout and profile views and fills them itself.
			NavDrawer setUpDrawer = new NavDrawer(this, left_drawer, drawer_layout,ivUserPhotoDrawer,drawerProfileLO,tvUserNameDrawer);
			setUpDrawer.initateNavDrawer();
		}catch(Exception e){
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_SET_UP_MENU_CATEGORY, e);
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		boolean returnValueAction = true;
		// The toggle consumes home taps that open or close the drawer, and the navigation banner
		// is refreshed then.
		if(actionBarDrawerToggle.onOptionsItemSelected(item))
		{
			Utilities.updateNaveBanner(drawerProfileLO);
			try
			{
				int prev = TalvidexConstants.prev;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ON_OPTION_ITEM_SELECTED, e);
			}
		}
		else {
			switch (item.getItemId()) 
			{
			case android.R.id.home:
				// When the screen was opened from a notification, going up starts the home
				// activity instead of returning. The flag is cleared so this happens once.
				if (Utilities.isFromNotification)
				{
					Utilities.isFromNotification = false;
					ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
					finish();
				}
				else 
				{	
					finish();
				}

				returnValueAction = true;
				break;
			default:
				returnValueAction = super.onOptionsItemSelected(item);
			}
		}
		return returnValueAction;
	}

	/**
	 * Forwards configuration changes to the toggle so its icon matches the new configuration.
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		try
		{
			// Both checks fall through to super, so the item is still passed on after the cart is
			// started or the drawer is closed.
			if(item.getItemId() == R.id.menu_chart){
				ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.SHOPPING_CART_ACTIVITY);	
			}
			if(item.getItemId() == R.id.action_search){
				drawer_layout.closeDrawers();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_ON_MENU_ITEM_SELECTED, e);
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Kept so onPause can find and collapse the search item.
		this.menu = menu;
		try
		{
			this.getMenuInflater().inflate(R.menu.main, menu);
			setCartItemCount(this, menu,1);
			MenuItem searchItem = menu.findItem(R.id.action_search);
			mSearchView = (SearchView) searchItem.getActionView();		
			getActionBar().setIcon(R.drawable.back_search_btn);
			setupSearchView(searchItem);
			
			// SearchView's inner views have no public ids, so they are looked up by their
			// "android:id/..." names through getIdentifier.
			int searchTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			EditText editTextSearch = (EditText) mSearchView.findViewById(searchTextId);
			editTextSearch.setTextColor(getResources().getColor(R.color.orange_text_color));
			
			int searchEditFrameId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
			LinearLayout searchEditFrameLO = (LinearLayout) mSearchView.findViewById(searchEditFrameId);
			searchEditFrameLO.setBackgroundResource(R.drawable.search_text_field);
			
			int closeButtonId = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
			ImageView imgClose = (ImageView) mSearchView.findViewById(closeButtonId);
			imgClose.setImageResource(R.drawable.cross);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_ON_CREATE_OPTIONS_MENU, e);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * invalidateOptionsMenu makes onCreateOptionsMenu run again, so the cart count and search view
	 * are rebuilt on each return to the screen.
	 */
	@Override
	protected void onResume()
	{
		Debug.d("ProductsListActivity", "onResume");
		invalidateOptionsMenu();
		super.onResume();
	}

	/**
	 * The parameter listType shadows the field of the same name. Here it is the numeric list code,
	 * and categoryID is used by code 100.
	 */
	@Background
	public void getProducts(int listType ,int categoryID){
		try
		{
			Debug.d("ProductsListActivity", "getting feature products");
			// Same paging as the search request: pageNo is incremented before the call, and six
			// items are asked for per page.
			MagentoManager.getInstance().getProductsList(listType,categoryID,++pageNo,6, new MegentoResponceListener(){

				@Override
				public void onSuccess(Object obj) {
					
					setupUiforGetProducts(obj);
				}

				@Override
				public void OnFailure(int code, Exception e) {	
				// The page was not received, so Retry or the next pull asks for it again.
				pageNo--;
				showMessageDialog(code);	
				progrssBarVisibilityGone();	
					Debug.e("ProductsListActivity", "getCtas failed", e);
					Log.e(TAG, e.toString());					
				}});

		}
		catch (Exception e)
		{
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_GET_FEATURE_PRODUCTS, e);
		}	
	}

	/**
	 * This method show update ui on product list.
	 */
	@UiThread
	public void setupUiforGetProducts(Object object){
		try
		{
			// The empty view is attached only when a page comes back empty.
			View empty = findViewById(R.id.empty);
			Debug.d("ProductsListActivity", "Setup UI of Product List Activity");	
			// Unchecked cast: the callbacks pass whatever object the response listener delivers.
			ArrayList<Product> productsList = (ArrayList<Product>)object;
			hasMoreProducts=true;	
			// Six matches the page size of both requests. For example, a page of 4 items sets
			// false, and further scrolling pulls nothing. A null result leaves it true.
			if (productsList != null && productsList.size() < 6)
			{
				hasMoreProducts = false;
			}	

			if (productsList != null && productsList.size() > 0)
			{
				// pageNo below 2 means this is page 1, either the first load or a load after the
				// spinner reset paging. A new adapter replaces whatever the grid showed before,
				// such as the previous subcategory's items.
				if (pageNo < 2)
				{
					productsAdaptor = new CategoryProductListAdaptor(cotext,
							R.layout.home_deals_item, productsList);
					gridviewP.setAdapter(productsAdaptor);				
				}
				else if (productsAdaptor == null)
				{
					// A later page with no adapter yet starts one from that page.
					productsAdaptor = new CategoryProductListAdaptor(cotext,
							R.layout.home_deals_item, productsList);
					gridviewP.setAdapter(productsAdaptor);				
				}
				else
				{
					// Later pages are appended to the existing adapter, and notifyDataSetChanged
					// redraws the grid with them.
					productsAdaptor.addMoreData(productsList);
					productsAdaptor.notifyDataSetChanged();				}

				progressBar.setVisibility(View.GONE);
				footerView.setVisibility(View.INVISIBLE);	
				// The scroll listener is attached only after a non-empty page, so paging by scroll
				// starts once there is content.
				gridviewP.setOnScrollListener(this);

			}
			if (productsList == null || productsList.size() == 0)
			{
				// An empty first page after a switch replaces the stale adapter, so the old
				// category's items do not stay on screen.
				if (productsAdaptor != null && pageNo < 2)
				{
					productsAdaptor = new CategoryProductListAdaptor(cotext,R.layout.home_deals_item, productsList);
					gridviewP.setAdapter(productsAdaptor);				
				}
				// The grid shows the empty view only when its adapter has no items, so an empty
				// later page keeps the items already loaded.
				gridviewP.setEmptyView(empty);
			}
			progressBar.setVisibility(View.GONE);	
			
			// Suggestions are re-attached after every page from the shared products name list, and
			// picking one goes to onItemClick.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.search_dropdown_layout, Utilities.productsNamesList);
			int searchTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			AutoCompleteTextView editTextSearch = (AutoCompleteTextView) mSearchView.findViewById(searchTextId);
			editTextSearch.setAdapter(adapter);
			String searchTxt = editTextSearch.getText().toString();
			editTextSearch.setOnItemClickListener(this);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_SETUP_UI, e);
		}
			
	}

	public void cusomizeActionBar(ArrayList<String> list ,String ActivityName)
	{
		try
		{
			ActionBar actionBar = getActionBar();
			// Title display is turned off here, and only the parent-category case below turns it
			// back on.
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.ufone_logo_for_up);

			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View v = inflator.inflate(R.layout.custom_ab, null);

			// The spinner lives in a custom view inflated from custom_ab and is held in
			// subCatSpinner for the selection listener.
			subCatSpinner = (Spinner) v.findViewById(R.id.spinner1);
			subCatSpinner.setOnTouchListener(spinnerOnTouch);

			ActionBarSpinnerAdapter dataAdapter = new ActionBarSpinnerAdapter(this, ActivityName, list);
			subCatSpinner.setAdapter(dataAdapter);

			addListenerOnSpinnerItemSelection();
			// Layout parameters for the ActionBar
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			// Apply the custom view
			if(subCategoryIndex == TalvidexConstants.PARENT_CATEGORY){
				// For the parent category, the custom view is not set, so the spinner is built but
				// not shown and the plain title is used.
				actionBar.setDisplayShowTitleEnabled(true);	
			}else{
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setCustomView(v, layoutParams);	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_CUSOMIZE_ACTION_BAR, e);
		}

	}

	/**
	 * Closes the drawer when the finger lifts on the spinner.
	 */
	private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener()
	{	
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				drawer_layout.closeDrawers();
			}
			// Returning false leaves the event to the spinner, so its dropdown still opens.
			return false;
		}

	};

	/**
	 * This method store category id of selected spinner item;
	 */
	public void addListenerOnSpinnerItemSelection()
	{
		try
		{
			// Each selection reloads the grid from page 1 for the chosen category.
			subCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

					drawer_layout.closeDrawers();	
					if(position != 0){
						// Position 0 is the " All - " entry added in onCreateComplete, so spinner
						// positions are shifted by one against subCategories.
						Category category = subCategories.get(position - 1);
						// Category ids are strings and are parsed here. For example, position 2
						// reads subCategories.get(1).
						catId = Integer.parseInt(category.getId());	
					}else{
						catId = mainCatId;
					}

					progressBar.setVisibility(View.VISIBLE);
					// Resetting to 0 makes the next request ask for page 1, so
					// setupUiforGetProducts builds a new adapter instead of appending.
					pageNo = 0;
					getProducts(100 , catId);			
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					drawer_layout.closeDrawers();

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_CUSOMIZE_ACTION_BAR, e);
		}
	
		
	}


	private void setupSearchView(MenuItem searchItem){
		
		try
		{
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			// getSearchableInfo returns the searchable configuration declared for this activity's
			// component, or null if none is declared.
			SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
			mSearchView.setSearchableInfo(info);
			// When the search field opens on a screen that came from a search, the field is
			// prefilled with that phrase and the cursor is put at its end. For example, "red
			// shoes" gives selection 9.
			mSearchView.setOnSearchClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(searchPhrase != null){
						
						try
						{
							int searchTxtId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
							EditText editTxt = (EditText) mSearchView.findViewById(searchTxtId);
							editTxt.setTextColor(getResources().getColor(R.color.orange_text_color));
							editTxt.setText(searchPhrase);
							int pos = editTxt.getText().length();
							editTxt.setSelection(pos);
						}
						catch (Resources.NotFoundException e)
						{
							e.printStackTrace();
							Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_SET_SEARCH_VIEW_ON_CLICK, e);
						}
					
					}
				}
			});
			// Typed queries are handled by SearchListener. Suggestion picks come back to
			// onItemClick.
			mSearchView.setOnQueryTextListener(new SearchListener (this));
			// Each menu build makes a new SearchView, so the suggestions are attached here too, not
			// only when a page of products arrives.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.search_dropdown_layout, Utilities.productsNamesList);
			int searchTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			AutoCompleteTextView editTextSearch = (AutoCompleteTextView) mSearchView.findViewById(searchTextId);
			editTextSearch.setAdapter(adapter);
			editTextSearch.setOnItemClickListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_SET_SEARCH_VIEW, e);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {	
		try
		{
			int searchTextViewid = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			AutoCompleteTextView autoCompleteTxtView = (AutoCompleteTextView) mSearchView.findViewById(searchTextViewid);
			// pos is a position in the filtered suggestions, so the name is read from the adapter.
			String searchedText = parent.getItemAtPosition(pos).toString();
			autoCompleteTxtView.setText(searchedText);
			
			// The keys match the extras onCreateComplete reads. "name" is set to the phrase so the
			// new screen uses it as its title, and with no "id" its catId is 0.
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("list_type", "searched_products");
			parms.put("searchPhrase", searchedText);
			parms.put("name", searchedText);
			
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY, parms);
		}
		catch (Exception e)
		{
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_SEARCH_ITEM_CLICK, e);
			e.printStackTrace();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 18 items in the grid, a last visible position of 12 or more (18 - 6) pulls
		// the next page.
		int visibleThreshold = 6;
		int lastInScreen;
		try
		{
			// Only checked once scrolling stops, so a fling triggers at most one pull when it
			// ends.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				lastInScreen = gridviewP.getLastVisiblePosition();
				if(lastInScreen >= gridviewP.getCount() -  visibleThreshold){
					pullMoreData();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_ADD_LISTENER_ON_SCROLL_STATE_CHANGE, e);
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// skip onScroll logic
		
	}
	/**
	 * Back behaves like the home button: after a notification launch it goes to the home activity
	 * once, and otherwise it pops normally.
	 */
	@Override
	public void onBackPressed() {
		if (Utilities.isFromNotification)
		{
			Utilities.isFromNotification = false;
			ActivitiesManager.startLocalActivity(this, TalvidexConstantsActivities.HOME_ACTIVITY);
			finish();
		}
		else 
		{
			super.onBackPressed();
		}
	}
	
	private void pullMoreData(){
		
		try
		{
			// Once a short page has cleared hasMoreProducts, scrolling to the end does nothing.
			if (hasMoreProducts)
			{
				// The footer and progress bar stay visible until the next page arrives or a
				// failure hides the progress bar.
				progressBar.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				// Same list-type mapping as onCreateComplete, so each scroll continues the list
				// that was first loaded.
				if (listType.equals("featured_products"))
				{
					getProducts(TalvidexConstants.FEATURED_PRODUCTS_CODE, 0);
				}
				else if (listType.equals("new_arivals"))
				{
					getProducts(TalvidexConstants.NEW_ARRIVAL_PRODUCTS_CODE, 0);
				}
				else if (listType.equals("best_sales"))
				{
					getProducts(TalvidexConstants.BEST_SELLS_PRODUCTS_CODE, 0);
				}
				else if (listType.equals("deals"))
				{
					getProducts(TalvidexConstants.HOME_DEALS_PRODUCTS_CODE, 0);
				}
				else if (listType.equals("searched_products"))
				{
					Log.d("ProductsListActivity", "list_type = SearchProducts query " + searchPhrase);
					getSearchedProducts(searchPhrase);
				}
				else
				{
					getProducts(100, catId);
				}
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_ADD_PULL_MORE_DATA, e);
		}
		
		
	}

	/**
	 * Unlike pullMoreData, this ignores hasMoreProducts and does not show the progress bar before
	 * asking again.
	 */
	@Override
	public void reloadMethod() {
		try
		{
			// Retry asks again for the list this screen shows, with the same mapping as
			// onCreateComplete; the failed request stepped pageNo back, so the same page comes.
			if (listType.equals("featured_products"))
			{
				getProducts(TalvidexConstants.FEATURED_PRODUCTS_CODE, 0);
			}
			else if (listType.equals("new_arivals"))
			{
				getProducts(TalvidexConstants.NEW_ARRIVAL_PRODUCTS_CODE, 0);
			}
			else if (listType.equals("best_sales"))
			{
				getProducts(TalvidexConstants.BEST_SELLS_PRODUCTS_CODE, 0);
			}
			else if (listType.equals("deals"))
			{
				getProducts(TalvidexConstants.HOME_DEALS_PRODUCTS_CODE, 0);
			}
			else if (listType.equals("searched_products"))
			{
				getSearchedProducts(searchPhrase);
			}
			else
			{
				getProducts(100, catId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_LIST_ACTIVITY_RELOAD_METHOD, e);
		}


	}
}
