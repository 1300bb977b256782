/*
 * Supplies one full-page image per drawable id for a ViewPager. Each page is a new ImageView added
 * to the container and removed again when the pager drops it.
 */
package com.ef.talvidex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the shopping guide, one help image per page.
 */
public class HelpPagerAdapter extends PagerAdapter {

	Context context;
	ArrayList<Integer> imagesList;
	ViewPager viewPager;

	public HelpPagerAdapter(Context context, ArrayList<Integer> imagesList, ViewPager viewPager) {
		this.context = context;
		this.imagesList = imagesList;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		return imagesList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_XY stretches the image to the page's size and does not keep its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(imagesList.get(position));
		container.addView(image);
		// The view itself is returned as the page's key, which is why isViewFromObject compares
		// the two by identity.
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
