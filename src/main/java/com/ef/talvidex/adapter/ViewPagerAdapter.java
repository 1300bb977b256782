/*
 * Shows home banners in a ViewPager, one page per Banner, and turns a tap on a page into
 * navigation chosen by the banner's title: a product screen, a category list, or an external URL
 * opened in another app. instantiateItem adds the inflated view to the pager and returns it as the
 * page key. isViewFromObject compares that key by identity, and destroyItem removes the view.
 * Failures while building a page are reported through Utilities.sendAcraLog.
 */
package com.ef.talvidex.adapter;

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
import com.ef.talvidex.model.Banner;
import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.TalvidexConstantsActivities;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import pk.talvidex.R;

import ru.noties.debug.Debug;

public class ViewPagerAdapter extends PagerAdapter {

	Context context;
	ArrayList<Banner> contentList = new ArrayList<Banner>();
	LayoutInflater inflater;

	public ViewPagerAdapter(Context context, ArrayList<Banner> bannerItems) {
		Debug.d("ViewPagerAdapter", "Inside constructor of ViewPagerAdapter");
		this.context = context;
		this.contentList = bannerItems;
	}

	@Override
	public int getCount() {
		Debug.d("ViewPagerAdapter", "size of BannerList = " + contentList.size());
		return contentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View itemView = null;

		try {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.home_pager_item, container, false);
			SmartImageView myImage = (SmartImageView) itemView.findViewById(R.id.imgview_banner);

			Banner cv = contentList.get(position);
			String URL = cv.getBannerImageURL();

			// An image that fails to load is only printed, so the page still gets its click
			// listener and is added to the pager.
			try {
				myImage.setImageUrl(URL);
			} catch (Exception e) {
				e.printStackTrace();
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// The banner is read again by position at tap time, so the tap uses
						// contentList as it stands then.
						Banner cv = contentList.get(position);
						String title = cv.getTitle();

						Debug.d("ViewPagerAdapter", "the page was click" + position);

						// Titles are split on commas and the first token is skipped. "PRODUCT,123"
						// opens product 123. "CATEGORY,Shoes,45" opens category 45. "EXTURL,<url>"
						// opens the URL, so the URL must contain no comma. PRODUCT is checked first. A
						// missing token throws NoSuchElementException, caught below.
						if (title.contains("PRODUCT")) {
							StringTokenizer titles = new StringTokenizer(title, ",");
							titles.nextToken();
							String prodId = titles.nextToken();
							// productId is parsed after trimming only to check that the id is
							// numeric and to log it. The untrimmed token is what goes out as "id",
							// so "PRODUCT, 123" passes " 123".
							int productId = Integer.parseInt(prodId.trim());
							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("id", prodId);
							ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.PRODUCT_ACTIVITY, parms);
							Debug.d("MagentoManager", "ProductId = " + productId);
						} else if (title.contains("CATEGORY")) {
							StringTokenizer titles = new StringTokenizer(title, ",");
							titles.nextToken();
							String catName = titles.nextToken();
							String catId = titles.nextToken();
							// catId is not trimmed, so "CATEGORY,Shoes, 45" fails to parse and
							// opens nothing.
							int categoryId = Integer.parseInt(catId);
							HashMap<String, String> parms = new HashMap<String, String>();
							parms.put("list_type", "Category_Banner");
							parms.put("name", catName);
							parms.put("id", catId);
							ActivitiesManager.startLocalActivity(context, TalvidexConstantsActivities.PRODUCTS_LIST_ACTIVITY, parms);
							Debug.d("MagentoManager", "CategoryId = " + categoryId);

						} else if (title.contains("EXTURL")) {
							StringTokenizer titles = new StringTokenizer(title, ",");
							titles.nextToken();
							String url = titles.nextToken();
							Debug.d("MagentoManager", "URL = " + url);
							// FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an
							// Activity.
							Intent i = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(url));
							context.startActivity(i);
						}
					} catch (Exception e) {
						// A title without its id, or with an id that is not a number, opens nothing.
						e.printStackTrace();
					}
				}
			});

			((ViewPager) container).addView(itemView);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.VIEW_PAGER_ADAPTER_GET_VIEW, e);
		}
		// If inflation fails, null is returned as the page key.
		return itemView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved for the pages; they are recreated from contentList when the pager asks
		// for them again.
		return null;
	}
}
