/*
 * Shows a paged walkthrough of help images inside a ViewPager with a circle page indicator. The
 * image resource ids come from Utilities.getHelpImagesList and are passed to HelpPagerAdapter
 * together with the pager. The next button moves forward one page with animation, and skip closes
 * the screen. The action bar gets its title and Up button and is then hidden straight away.
 */
package pk.talvidex;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.ef.talvidex.MyActivity;
import com.ef.talvidex.adapter.HelpPagerAdapter;
import com.ef.talvidex.utilities.Utilities;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HelpActivity extends MyActivity {
	ImageView next,skip;
    ArrayList<Integer> imagesList;
    PagerAdapter adapter;
    ViewPager viewPager;
    CirclePageIndicator view_indicatorProd;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		ActionBar actionB = getActionBar();
		actionB.setDisplayHomeAsUpEnabled(true);
		
		
		actionB.setTitle(Html
				.fromHtml("<font color='" + getResources().getColor(R.color.orange_text_color) + "' >Shopping Guide</font>"));

		getActionBar().setDisplayShowHomeEnabled(true);		
		
		// Hiding the bar makes its title and Up button invisible, so the home case in
		// onOptionsItemSelected only runs if the bar is shown again.
		actionB.hide();
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);	
		view_indicatorProd = (CirclePageIndicator)findViewById(R.id.view_indicatorProd);
		next = (ImageView) findViewById(R.id.nextButtonHelp);
		skip = (ImageView) findViewById(R.id.skipButtonHelp);
			
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// ViewPager clamps the index to the last page, so tapping next on the final page
				// leaves the pager where it is.
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
				viewPager.getCurrentItem();
				
			} 
		});
		
		skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				
			} 
		});
		
		imagesList = new ArrayList<Integer>();
		// This replaces the empty list created on the line above with the list from Utilities.
		imagesList = Utilities.getHelpImagesList();
		
		adapter = new HelpPagerAdapter(this,imagesList,viewPager);		
		viewPager.setAdapter(adapter);
		// The indicator is bound only after the adapter is set, because CirclePageIndicator needs
		// a pager that already has an adapter.
		view_indicatorProd.setViewPager(viewPager);
		
		handleScreenTrackingAnalytics("Help");
	    
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // app icon in action bar clicked
	    	finish();	    	
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
		}
	}
	
	

}
