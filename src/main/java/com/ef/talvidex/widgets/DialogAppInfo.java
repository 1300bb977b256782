/*
 * Shows a one-button alert whose OK press can open a link or end the process. A constructor
 * records the context, text and button behaviour. Each showDialog call then builds a new Dialog
 * from dialog_internet, tints its title and divider orange, fills the message and shows it.
 */
package com.ef.talvidex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import pk.talvidex.R;

public class DialogAppInfo implements OnClickListener{



	Context context;
	String strtitle,strtext;
	String redirectUrl;
	boolean isExitApp=false;
	int layoutId;
	public static boolean internetCheckFlag = true;
	
	
	/**
	 * The title is fixed to "Alert!". A non-empty redirectUrl takes priority over isExitApp, so if
	 * both are set the link opens and the app keeps running.
	 */
	public DialogAppInfo(Context c,String text,String redirectUrl,boolean isExitApp) 
	{		
		this.context =c;
		this.strtitle ="Alert!" ;
		this.strtext =text;
		this.redirectUrl =redirectUrl ;
		this.isExitApp = isExitApp;
		this.layoutId = R.layout.dialog_internet; 
	}
	
	/**
	 * Title and text come from string resources. redirectUrl stays null and isExitApp stays false,
	 * so the button only closes the dialog.
	 */
	public DialogAppInfo(Context c) 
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
	    // strtitle is placed inside an HTML font tag, so any markup in it is rendered rather than
	    // shown as text.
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
	            // The dialog is dismissed first, and an empty string counts as no link. With no
	            // link and isExitApp true, System.exit(0) ends the whole process.
	            if(redirectUrl!=null && !redirectUrl.equals("")) {
	            // NEW_TASK lets the view intent start even when context is not an Activity.
	            Intent i = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            i.setData(Uri.parse(redirectUrl));
	            context.startActivity(i);}
	            else if(isExitApp) System.exit(0);
	           
	        }
	    });
	    
	    dialog.show();
			
		 
		
	}

	@Override
	public void onClick(View arg0) {
	}

}
