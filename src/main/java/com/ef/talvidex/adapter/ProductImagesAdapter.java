/*
 * Pages through product images in a ViewPager, one page per ContentValues entry, loading each
 * entry's img_url into a SmartImageView. instantiateItem inflates the page, adds it to the pager
 * and returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same view.
 */
package com.ef.talvidex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ef.talvidex.utilities.AcraConstants;
import com.ef.talvidex.utilities.Utilities;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import pk.talvidex.R;

public class ProductImagesAdapter extends PagerAdapter {

	Context context;
	ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();
	LayoutInflater inflater;

	public ProductImagesAdapter(Context context, ArrayList<ContentValues> bannerItems) {
		this.context = context;
		this.contentList = bannerItems;
	}

	@Override
	public int getCount() {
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
			itemView = inflater.inflate(R.layout.product_pager_item, container, false);
			SmartImageView myImage = (SmartImageView) itemView.findViewById(R.id.imgview_banner);

			// One fixed host string in the URL is swapped for another before loading, and URLs
			// without it pass unchanged. A missing img_url throws here, and the catch then returns
			// the inflated page without adding it to the pager.
			String URL = (contentList.get(position).get("img_url").toString()).replace("127.0.0.1", "10.0.3.2");
			myImage.setImageUrl(URL);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (position != 0 && position != 1 && position != 2 && position != 3) {
					}
				}
			});

			((ViewPager) container).addView(itemView);
		} catch (Exception e) {
			e.printStackTrace();
			Utilities.sendAcraLog(AcraConstants.PRODUCT_IMAGE_ADAPTER_INITATIE_ITEM, e);
		}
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
