/*
 * Receives push callbacks from GCM, where registration, unregistration and errors are only logged.
 * For each pushed message, onMessage takes the "message" extra and passes it to
 * generateNotification. That method parses the text as JSON and builds a high-priority
 * notification that opens NewNotificationActivity with the type and type_id values. It then posts
 * the notification and vibrates the device. The current time serves as both the PendingIntent
 * request code and the notification id, so separate messages appear as separate notifications.
 */
package pk.talvidex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	
	private static final String TAG = "===GCMIntentService===";
	
	  public GCMIntentService()
      {
          // The string passed here is the sender id that GCMBaseIntentService is constructed with.
          super("YOUR_GCM_SENDER_ID");
      }

 
	@Override
	  protected void onRegistered(Context context, String regId) {
	 
	    Log.i(TAG, "Device registered: regId = " + regId);
	 
	  }
	 
	  @Override
	  protected void onUnregistered(Context context, String regId) {
	 
	    Log.i(TAG, "unregistered = " + regId);
	  }
	 
	  @Override
	  protected void onMessage(Context context, Intent intent) {
	 
	    Log.i(TAG, "new message= ");
	    // The whole payload arrives as one JSON string under the "message" extra.
	    String message = intent.getExtras().getString("message");
	    generateNotification(context, message);
	  }
	 
	  @Override
	  protected void onError(Context context, String errorId) {
	 
	    Log.i(TAG, "Received error: " + errorId);
	  }
	 
	  @Override
	  protected boolean onRecoverableError(Context context, String errorId) {
	 
	    return super.onRecoverableError(context, errorId);
	  }
	 
	  /*
	   * The message is a JSON object with optional "type", "type_id", "title", "msg" and "img_url" fields.
	   */
	  public static void generateNotification(Context context, String message) {
	    int icon = R.drawable.ic_launcher;
	    
	    // A null message produces no notification at all.
	    if(message!=null){
	      
	    	try {
	    		// Any key missing from the JSON leaves its variable null, and the notification is
	    		// then built with that null value.
	    		String title = null, msg=null,type=null,typeId=null;
				 JSONObject msgJson=new JSONObject(message);
			        Log.d ("GcmIntentService", "Parsing msg json = "+ message);
                    
					    
				       if(msgJson.has("type"))
					    type=msgJson.getString("type");
					    
					    if(msgJson.has("title"))
					    title=msgJson.getString("title");
					    
					    if(msgJson.has("msg"))
					    msg=msgJson.getString("msg");
					    
					    if(msgJson.has("img_url"))
					    msgJson.getString("img_url");
					    
					    if(msgJson.has("type_id"))
					    typeId=msgJson.getString("type_id");
				    
				    
				   
				    
				    Intent notificationIntent = new Intent(context,NewNotificationActivity.class);
				    notificationIntent.putExtra("type",type);
				    notificationIntent.putExtra("type_id", typeId);
				    // Cast to int, only the low 32 bits of the milliseconds are kept. Two messages
				    // within the same millisecond get the same id, so the later one replaces the
				    // earlier notification.
				    long when = System.currentTimeMillis();
				    // If NewNotificationActivity is already on top of its task, it is reused and
				    // gets the new extras through onNewIntent instead of a second instance being
				    // started.
				    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    
				    PendingIntent intent = PendingIntent.getActivity(context,(int)when, notificationIntent, 0);
				    
				    Notification notification;
				    // Auto-cancel removes the notification when it is tapped, and BigTextStyle
				    // lets the expanded view show the full msg text.
				    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).
				    		setSmallIcon(icon).setTicker(title).setWhen(when)
				    		.setAutoCancel(true)
				    		.setContentTitle(title).setPriority(Notification.PRIORITY_MAX)
				            .setStyle(new NotificationCompat.BigTextStyle()
				            .bigText(msg)).setContentIntent(intent)
				            .setSound(RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION))
				            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				            .setContentText(msg);
				    notification = mBuilder.build();			
				   
				    NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				    nManager.notify((int)when, notification);
						// Vibrates for 800 ms after the notification is posted.
						Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					    v.vibrate(800);
				} catch (Exception e) {
					// A JSON parse error or a service failure is only printed, and no notification
					// is shown.
					System.out.println("" + e.toString());
				}
		    
	    }
	   }
}
