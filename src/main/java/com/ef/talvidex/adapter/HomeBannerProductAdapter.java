/*
 * Shows a swipeable banner strip in which each page inflates a layout, loads its ContentValues
 * row's "img_url" into a SmartImageView and, on tap, reads that row's "title" to decide where to
 * go. A title of the form TYPE,value opens the product screen through ActivitiesManager for
 * PRODUCT, opens ProductsListActivity_ with the id and a fixed "Promotions" name and list type for
 * CATEGORY, or fires an ACTION_VIEW intent on the URL for EXTURL. The page view itself is the key
 * object the ViewPager tracks, and both isViewFromObject and destroyItem rely on that. The row
 * list is shared with the caller, so its size and titles are read live.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ef.talvidex.managers.ActivitiesManager;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import pk.talvidex.ProductsListActivity_;
import pk.talvidex.R;

import ru.noties.debug.Debug;

public class HomeBannerProductAdapter extends PagerAdapter {
	Context context;
	/**
	 * Replaced by the caller's list in the constructor. That list is kept by reference, not
	 * copied, so later changes by the caller change both getCount and what a tap reads.
	 */
	ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();
	/**
	 * Reassigned on every instantiateItem call from the context's layout inflater service.
	 */
	LayoutInflater inflater;

	public HomeBannerProductAdapter(Context context,
			ArrayList<ContentValues> contentList2) {
		Debug.d("ViewPagerAdapter", "Inside constructor of ViewPagerAdapter");
		this.context = context;
		this.contentList = contentList2;
		
	}

	@Override
	public int getCount() {
		Debug.d("ViewPagerAdapter", "size of BannerList = " + contentList.size());
		// The pager calls this often, and every call also writes a debug line. The count follows
		// contentList as it stands at that moment.
		return contentList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison is enough because instantiateItem returns the inflated page view
		// itself as its key object.
		return (view == (View) object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Banners carry no page titles, so every page reports an empty string.
		return "";
	}

	/**
	 * Builds the page at position and adds it to the container before returning it. Any exception
	 * during setup, such as a missing "img_url" or "position" key or a container that is not a
	 * ViewPager, is printed and reported through Utilities.sendAcraLog. In that case the method
	 * returns whatever view was built so far, or null if inflation failed, without adding it to
	 * the pager.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View itemView = null;
		try{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with attachToRoot false, so the layout params come from container while the
			// actual adding is left to the explicit addView at the end.
			itemView = inflater.inflate(R.layout.home_pager_item, container,
					false);
	
			final SmartImageView myImage = (SmartImageView) itemView
					.findViewById(R.id.imgview_banner);
			final ContentValues cv = this.contentList.get(position);
			String URL = cv.get("img_url").toString();
			cv.get("position").toString();
			myImage.setImageUrl(URL);
	
			// Banner title format: "<TYPE>,<value>" where TYPE is PRODUCT, CATEGORY or EXTURL
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The title is fetched from contentList at tap time, not when the page was
					// built, so it reflects the list as it is then. A missing "title" key throws
					// NullPointerException here.
					String title = contentList.get(position).get("title").toString();
					int productId, categoryId;
					Debug.d("ViewPagerAdapter", "the page was click"
									+ position);
					// Only positions 0 to 4 have a handler, so a tap on page 5 or later just logs.
					// Within each position the type checks use contains in the order PRODUCT,
					// CATEGORY, EXTURL, so a title holding more than one type word takes the first
					// match, and a title holding none is ignored.
					if(position==0){
						
						// For "PRODUCT,125" the tokenizer yields "PRODUCT" and then "125", and
						// "125" is passed as the id string without being parsed. A title with no
						// comma makes the second nextToken throw NoSuchElementException.
						if (title.contains("PRODUCT")) {
							StringTokenizer titles = new StringTokenizer(
									title, ",");
							titles.nextToken();
							String productId1 = titles.nextToken();

							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("id", productId1);
							ActivitiesManager.startLocalActivity(context,
									TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);
						}
						
						else if (title.contains("CATEGORY")) {
							StringTokenizer titles = new StringTokenizer(
									title, ",");
							titles.nextToken();
							String categoryId1 = titles.nextToken();
							// Parsed so that the extra is an int: "CATEGORY,42" puts 42 under
							// "id". A non-numeric value throws NumberFormatException before any
							// activity starts.
							categoryId = Integer.parseInt(categoryId1);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is
							// not an Activity, for example an application context.
							Intent intent = new Intent(
									context,
									ProductsListActivity_.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", categoryId);
							intent.putExtra("name", "Promotions");
							intent.putExtra("list_type", "Promotions");
							context.startActivity(intent);
							Debug.d("MagentoManager",
									"CategoryId = " + categoryId);
						}
						else if (title.contains("EXTURL")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							// Only the text up to the next comma is taken, so a URL that itself
							// contains a comma is cut short there.
							String url = titles.nextToken();
							Debug.d("MagentoManager", "URL = " + url);
							Intent i = new Intent(Intent.ACTION_VIEW)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
					}
					else if(position==1){
						if (title.contains("PRODUCT")) {
							StringTokenizer titles = new StringTokenizer(
									title, ",");
							titles.nextToken();
							String productId1 = titles.nextToken();
							// Here the product id is parsed, so a non-numeric id throws
							// NumberFormatException and no product screen opens. The parsed value
							// is only logged, and the string form is what goes into parms.
							productId = Integer.parseInt(productId1);
							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("id", productId1);

							ActivitiesManager.startLocalActivity(context,
									TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);
							Debug.d("MagentoManager", "ProductId = "
									+ productId);
						}
						
						else if (title.contains("CATEGORY")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String categoryId1 = titles.nextToken();
							categoryId = Integer.parseInt(categoryId1);
							Intent intent = new Intent(
									context,
									ProductsListActivity_.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", categoryId);
							intent.putExtra("name", "Promotions");
							intent.putExtra("list_type", "Promotions");
							context.startActivity(intent);
							Debug.d("MagentoManager",
									"CategoryId = " + categoryId);
						}
						else if (title.contains("EXTURL")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String url = titles.nextToken();
							Debug.d("MagentoManager", "URL = " + url);
							Intent i = new Intent(Intent.ACTION_VIEW)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
					}
					else if(position==2){
						// Same handling as position 1; positions 3 and 4 below repeat it
						// unchanged.
						if (title.contains("PRODUCT")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String productId1 = titles.nextToken();
							productId = Integer.parseInt(productId1);
							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("id", productId1);

							ActivitiesManager.startLocalActivity(context,
									TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);
							Debug.d("MagentoManager", "ProductId = "
									+ productId);
						}
						
						else if (title.contains("CATEGORY")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String categoryId1 = titles.nextToken();
							categoryId = Integer.parseInt(categoryId1);
							Intent intent = new Intent(
									context,
									ProductsListActivity_.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", categoryId);
							intent.putExtra("name", "Promotions");
							intent.putExtra("list_type", "Promotions");
							context.startActivity(intent);
							Debug.d("MagentoManager",
									"CategoryId = " + categoryId);
						}
						else if (title.contains("EXTURL")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String url = titles.nextToken();
							Debug.d("MagentoManager", "URL = " + url);
							Intent i = new Intent(Intent.ACTION_VIEW)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
					}
					else if(position==3){
						if (title.contains("PRODUCT")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String productId1 = titles.nextToken();
							productId = Integer.parseInt(productId1);
							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("id", productId1);

							ActivitiesManager.startLocalActivity(context,
									TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);
							Debug.d("MagentoManager", "ProductId = "
									+ productId);
						}
						
						else if (title.contains("CATEGORY")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String categoryId1 = titles.nextToken();
							categoryId = Integer.parseInt(categoryId1);
							Intent intent = new Intent(
									context,
									ProductsListActivity_.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", categoryId);
							intent.putExtra("name", "Promotions");
							intent.putExtra("list_type", "Promotions");
							context.startActivity(intent);
							Debug.d("MagentoManager",
									"CategoryId = " + categoryId);
						}
						else if (title.contains("EXTURL")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String url = titles.nextToken();
							Debug.d("MagentoManager", "URL = " + url);
							Intent i = new Intent(Intent.ACTION_VIEW)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
					}
					else if(position==4){
						if (title.contains("PRODUCT")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String productId1 = titles.nextToken();
							productId = Integer.parseInt(productId1);
							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("id", productId1);

							ActivitiesManager.startLocalActivity(context,
									TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);
							Debug.d("MagentoManager", "ProductId = "
									+ productId);
						}
						else if (title.contains("CATEGORY")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String categoryId1 = titles.nextToken();
							categoryId = Integer.parseInt(categoryId1);
							Intent intent = new Intent(
									context,
									ProductsListActivity_.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("id", categoryId);
							intent.putExtra("name", "Promotions");
							intent.putExtra("list_type", "Promotions");
							context.startActivity(intent);
							Debug.d("MagentoManager",
									"CategoryId = " + categoryId);
						}
						else if (title.contains("EXTURL")) {
							StringTokenizer titles = new StringTokenizer(title,
									",");
							titles.nextToken();
							String url = titles.nextToken();
							Debug.d("MagentoManager", "URL = " + url);
							Intent i = new Intent(Intent.ACTION_VIEW)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
					}
				}
			});

			((ViewPager) container).addView(itemView);
		}catch(Exception e){
			// Only failures while building the page land here. Exceptions thrown later inside
			// onClick run outside this try.
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.HOME_BANNER_ADATER_INSTANTIATE_ITEM, e);
		}

		return itemView;
	}

	/**
	 * Removes the page view that instantiateItem returned as its key. The cast to View holds
	 * because that key is the view itself.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Returning null means this adapter contributes no saved pager state.
	 */
	@Override
	public Parcelable saveState() {
		return null;

	}
}
