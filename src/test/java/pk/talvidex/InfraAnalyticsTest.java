/*
 * Browses from home to a featured product, then through a category banner to a product list and
 * one product, and checks that the "Analytics" log tag recorded a screen view or event for each
 * step. Fields are matched as a subset, so their order and any extra fields don't matter.
 */
package pk.talvidex;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.Host;

/** Screen and event hits through the app's analytics tracker. */
public class InfraAnalyticsTest extends AppTest {

    @Test
    public void browsingSendsScreenHitsAndProductListEvents() {
        HomeActivity home = home();
        home.featuredProduct.performClick();
        // Only the featured click's intent is taken, and its screen is never opened, yet the
        // click's event is asserted below.
        Host.nextStarted();
        home.myfivepanelpager.getChildAt(0).performClick(); // the banner "CATEGORY,Shirts,11"
        ProductsListActivity list = Host.follow();
        GridView grid = list.findViewById(R.id.gridviewP);
        // The grid fills asynchronously, so the first product is clicked only after it appears.
        Host.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Host.follow();

        hit("type=screenview", "screen=HomeActivity");
        hit("type=event", "screen=HomeActivity", "category=Product List", "action=Featured Products");
        hit("type=screenview", "screen=ProductListActivity");
        hit("type=event", "screen=ProductListActivity", "category=Product List", "action=Category Name = Shirts");
        hit("type=screenview", "screen=ProductActivity");
    }

    /** Asserts a hit with all these fields was recorded (logged as "hit {field=value, ...}"). */
    private static void hit(String... fields) {
        // Strips the leading "hit {" and trailing "}", splits on ", ", and passes if any logged
        // hit holds every given field. For example, "hit {type=screenview, screen=HomeActivity}"
        // matches ("type=screenview"). The fields also serve as the failure message.
        assertTrue(Arrays.toString(fields), ShadowLog.getLogsForTag("Analytics").stream()
                .map(log -> Arrays.asList(log.msg.replaceAll("^hit \\{|\\}$", "").split(", ")))
                .anyMatch(hit -> hit.containsAll(Arrays.asList(fields))));
    }
}
