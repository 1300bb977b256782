/*
 * Builds and shows the no-internet alert from the dialog_internet layout, with a title and text
 * given by the caller or read from resources. showDialog creates a new Dialog on every call, so
 * calling it twice shows two stacked dialogs. internetCheckFlag is static and shared by all
 * instances. This class only ever sets it to true, from the OK button and from the dismiss
 * listener.
 */
package com.ef.talvidex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import pk.talvidex.R;

/**
 * One-button no-internet alert. Closing it resets the shared static internetCheckFlag.
 */
public class DialogNoInternet implements OnClickListener{
	
	
	Context context;
	String strtitle,strtext;
	int layoutId;
	public static boolean internetCheckFlag = true;

	/**
	 * Both constructors use dialog_internet, which must contain the text and dialogButtonOK views.
	 * Otherwise showDialog fails with a NullPointerException.
	 */
	public DialogNoInternet(Context c,String title, String text) 
	{
		
		this.context =c;
		this.strtitle = title;
		this.strtext =text;
		this.layoutId = R.layout.dialog_internet; 
	}
	
	public DialogNoInternet(Context c) 
	{		
		this.context =c;
		this.strtitle =context.getResources().getString(R.string.no_internet_Title) ;
		this.strtext =context.getResources().getString(R.string.no_internet_connection);
		this.layoutId = R.layout.dialog_internet; 
	}
	public void showDialog()
	{
		final Dialog dialog = new Dialog(context);
	    dialog.setContentView(layoutId);

	    dialog.setTitle(Html.fromHtml("<font color='#f68122'>" + strtitle + "</font>"));
	    
	    int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
	    View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
	    // Not every dialog theme has the platform's title divider.
	    if (divider != null) {
	        divider.setBackgroundColor(Color.parseColor("#f68122"));
	    }
	    TextView text = (TextView) dialog.findViewById(R.id.text);
	    text.setText(strtext);
	    
	    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	    
	    dialogButton.setOnClickListener(new OnClickListener()  
	    {
	        @Override
	        public void onClick(View v)
	        {
	            dialog.dismiss();
	            // dismiss() already fires the dismiss listener set below, which sets the same
	            // flag, so this assignment repeats it.
	            internetCheckFlag = true;
	        }
	    });

	    // Back or a touch outside closes the dialog too, and also resets the flag.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
	    {
	        @Override
	        public void onDismiss(DialogInterface d)
	        {
	            internetCheckFlag = true;
	        }
	    });
	    
	    dialog.show();
			
		 
		
	}

	@Override
	public void onClick(View arg0) {
		
		
		
		
		
		
	}
	
}
