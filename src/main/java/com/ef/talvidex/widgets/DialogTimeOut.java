/*
 * Shows a timeout dialog whose retry button asks the hosting screen to reload. The six-argument
 * constructor takes the layout and button label from the caller. The one-argument form reads them
 * from resources and uses dialog_box. Each showDialog call builds a fresh Dialog, shows the cancel
 * button and tvProdDiscount view, labels the retry button and wires three listeners that all reset
 * the shared static flag.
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

import com.ef.talvidex.interfaces.TimeOut;

import pk.talvidex.R;

/**
 * Timeout dialog with a retry button and a cancel button. Closing it, by either button or by
 * Back, resets the shared static dilougFlag.
 */
public class DialogTimeOut implements OnClickListener{
	
	
	Context context;
	String strtitle,strtext,ButtonText;
	int layoutId;
	Class reload;
	public static boolean dilougFlag = true;

	/**
	 * layout must provide text, dialogButtonOK, imageViewCancle and tvProdDiscount views, because
	 * showDialog looks up all four and uses them without null checks.
	 */
	public DialogTimeOut(Context c,String title, String text,String btntxt,int layout,Class reloadClass) 
	{
		
		this.context =c;
		this.strtitle = title;
		this.strtext =text;
		layoutId = layout;
		reload =reloadClass;
		ButtonText = btntxt;

	}
	
	public DialogTimeOut(Context c) 
	{		
		this.context =c;
		this.strtitle =context.getResources().getString(R.string.time_out_Title) ;
		this.strtext =context.getResources().getString(R.string.time_out_connection);
		this.ButtonText =context.getResources().getString(R.string.time_out_btn_text);

		this.layoutId = R.layout.dialog_box; 
		// reload records the context's own class, but retry calls back through the context itself,
		// cast to TimeOut.
		reload =c.getClass();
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
	    
	    Button cancleButton = (Button) dialog.findViewById(R.id.imageViewCancle);
	    TextView textDot = (TextView) dialog.findViewById(R.id.tvProdDiscount);

	    // Both views are forced visible whatever the layout sets, so this dialog always shows its
	    // second button.
	    cancleButton.setVisibility(View.VISIBLE);
	    textDot.setVisibility(View.VISIBLE);
	    
	    
	    
	    dialogButton.setText(ButtonText);
	    
	    dialogButton.setOnClickListener(new OnClickListener()  
	    {
	        // context must implement TimeOut, or the cast here throws ClassCastException.
	        // reloadMethod returns before dismiss runs, so the dialog stays on screen during the
	        // reload call.
	        @Override
	        public void onClick(View v)
	        {
	        	((TimeOut) context).reloadMethod();
	            dialog.dismiss();
	            dilougFlag = true;
	        }
	    });
	    
	    cancleButton.setOnClickListener(new OnClickListener()  
	    {
	        @Override
	        public void onClick(View v)
	        {
	            // Closes without reloading. The flag reset here is repeated by the dismiss
	            // listener that dismiss() triggers.
	            dialog.dismiss();
	            dilougFlag = true;
	        }
	    });

	    // Covers Back and any other dismissal that bypasses both buttons, so the flag is reset
	    // however the dialog closes.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
	    {
	        @Override
	        public void onDismiss(DialogInterface d)
	        {
	            dilougFlag = true;
	        }
	    });
	    
	    dialog.show();
			
		 
		
	}

	@Override
	public void onClick(View arg0) {
		
		
		
		
		
		
	}
	
}
