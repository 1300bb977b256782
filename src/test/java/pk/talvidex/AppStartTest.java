/*
 * Checks the app's first start and a later one. The launcher opens the splash screen, which starts
 * Home and finishes, and Home fills its four product grids and its banner pager from the store.
 * The second test puts one product in the cart through the screens. It then builds the app's
 * content provider fresh and reads the cart table back through a content URI.
 */
package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ef.scrollablecats.WrapperList;

import standin.Host;

public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenHomeFilledFromTheStore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = Host.launch();
        assertEquals(SplashActivity_.class, splash.getClass());

        Intent next = Host.nextStarted();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Host.start(next);
        // The splash screen must be finishing once Home is started, so it drops out of the back
        // stack instead of sitting under Home.
        assertTrue(splash.isFinishing());

        Host.waitFor(() -> home.findViewById(R.id.homeScrollView).isShown());
        for (int grid : new int[] { R.id.gridview, R.id.gridview_1, R.id.gridDeals, R.id.gridBestsales }) {
            // Each of the four home grids must have at least one child, so every section got
            // products from the store.
            assertTrue(((WrapperList) home.findViewById(grid)).getChildCount() > 0);
        }
        assertTrue(Host.texts(home).contains("Oxford Cotton Shirt"));
        assertEquals(3, home.myfivepanelpager.getAdapter().getCount());
    }

    // The next start of the app: its provider opens the database the app has been using
    @Test
    public void theProviderReadsTheCartAgainOnTheNextStart() {
        Shopper.cart(Shopper.add(home(), "Linen Summer Shirt"), 1);
        String authority = RuntimeEnvironment.getApplication().getString(R.string.authority);
        // A provider built here and created under the app's authority string opens the same
        // database the screens wrote to. The single cart row added above is therefore visible
        // through the content URI.
        ContentProvider provider = Robolectric.buildContentProvider(MagentoAttributeValuesDb.class).create(authority).get();
        Cursor cart = provider.query(Uri.parse("content://" + authority + "/mage_cart_details"), null, null, null, null);
        assertEquals(1, cart.getCount());
        cart.close();
    }
}
