/*
 * Routes a tapped notification to the screen named by its "type" extra and finishes itself in
 * every case. Type 1 opens the home screen, 2 a product by type_id, 3 and 4 product lists for a
 * promotion id or a search phrase, and 5 opens type_id as a URL in any app that can view it.
 */
package pk.talvidex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ef.talvidex.utilities.Utilities;

public class NewNotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The bundle must be present; a missing "type" or one other than 1 to 5 opens nothing.
		Bundle extras = getIntent().getExtras();
		String type = extras.getString("type", "");
		String typeId = extras.getString("type_id");
		Intent i = null;
		if (type.equals("1")) {
			i = new Intent(this, HomeActivity_.class);
		} else if (type.equals("2")) {
			i = new Intent(this, ProductActivity_.class);
			i.putExtra("id", typeId);
			// Types 2 to 4 set the shared flag Utilities.isFromNotification before the screen
			// starts; types 1 and 5 leave it unchanged.
			Utilities.isFromNotification = true;
		} else if (type.equals("3")) {
			i = new Intent(this, ProductsListActivity_.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("id", typeId);
			i.putExtra("name", "Promotions");
			i.putExtra("list_type", "Promotions");
			Utilities.isFromNotification = true;
		} else if (type.equals("4")) {
			i = new Intent(this, ProductsListActivity_.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("searchPhrase", typeId);
			i.putExtra("name", typeId);
			i.putExtra("list_type", "searched_products");
			Utilities.isFromNotification = true;
		} else if (type.equals("5")) {
			i = new Intent(Intent.ACTION_VIEW)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(typeId));
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing component and selector leaves only the action, data and browsable category
			// to choose the app.
			i.setComponent(null);
			i.setSelector(null);
		}

		if (i != null)
			startActivity(i);
		finish();

	}

}
