/*
 * Tests push notifications from registration to the screen a tap opens, on top of the shared app
 * setup in AppTest. The first test checks that the registration id is written to the log on the
 * first start and sent to the store on the next start. The other tests feed message JSON to
 * Host.push and check the notification and its vibration. Each tap goes through
 * NewNotificationActivity, and the push's numeric type decides what that activity starts.
 */
package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.ef.talvidex.utilities.TalvidexConstants;
import com.google.android.gcm.GCMRegistrar;

import standin.Host;

/** GCM: registration sent to the store, a push shown as a notification, its tap routed to a screen. */
public class InfraPushTest extends AppTest {

    @Test
    public void firstStartRegistersAndASecondStartSendsTheIdToTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        home();
        // Registration finishes asynchronously after home() returns, so the test polls until the
        // preferences hold an id before it reads one.
        Host.waitFor(() -> !GCMRegistrar.getRegistrationId(app).isEmpty());
        String regId = GCMRegistrar.getRegistrationId(app);
        // Matching the app's log line to the stored id shows that onRegistered ran with that same
        // id.
        assertTrue(ShadowLog.getLogsForTag("===GCMIntentService===").stream()
                .anyMatch(log -> log.msg.equals("Device registered: regId = " + regId)));

        home();
        // The test expects the id in the store's device tokens, keyed by DEVICE_ID, once the app
        // has started a second time.
        Host.waitFor(() -> regId.equals(store.deviceTokens().get(TalvidexConstants.DEVICE_ID)));
    }

    @Test
    public void pushPostsANotificationWhoseTapOpensTheProduct() throws Exception {
        home();
        // Type 2 with type_id 109 should end on the product screen showing "Crew Neck T-Shirt", so
        // type 2 names a product by its id.
        Notification notification = Host.push(
                "{\"type\":\"2\",\"type_id\":\"109\",\"title\":\"New colours\",\"msg\":\"Now in blue\"}");
        assertEquals("New colours", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Now in blue", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(800, shadowOf(vibrator).getMilliseconds());

        // A tap first opens NewNotificationActivity, and Host.follow then takes the activity it
        // starts.
        Activity router = Host.tap(notification);
        assertEquals(NewNotificationActivity.class, router.getClass());
        ProductActivity product = Host.follow();
        Host.waitFor(() -> Host.texts(product).contains("Crew Neck T-Shirt"));
    }

    @Test
    public void eachTypeOfPushOpensItsScreen() throws Exception {
        home();
        // Type 1 ignores type_id and returns to home.
        assertEquals(HomeActivity_.class, tapped(1, "").getClass());

        // Type 3 treats type_id 14 as a promotion list and titles the screen "Promotions".
        ProductsListActivity promotions = tapped(3, "14");
        Host.waitFor(() -> Host.texts(promotions).contains("Cotton Chino Trousers"));
        assertEquals("Promotions", promotions.getActionBar().getTitle().toString());

        // Type 4 treats type_id as a search query, which also becomes the title; both Oxford
        // products must appear.
        ProductsListActivity search = tapped(4, "Oxford");
        Host.waitFor(() -> Host.texts(search).contains("Oxford Leather Shoes"));
        assertTrue(Host.texts(search).contains("Oxford Cotton Shirt"));
        assertEquals("Oxford", search.getActionBar().getTitle().toString());

        // Type 5 treats type_id as a URL and hands it out as an ACTION_VIEW intent instead of
        // opening an app screen.
        Host.tap(push(5, "http://localhost/talvidex/offers"));
        Intent view = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/talvidex/offers", view.getDataString());

        // Type 6 opens nothing: the router finishes, and no activity is left started.
        assertTrue(Host.tap(push(6, "1")).isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Notification push(int type, String typeId) {
        // typeId is pasted into the JSON without escaping, so it must not contain quotes or
        // backslashes.
        return Host.push("{\"type\":\"" + type + "\",\"type_id\":\"" + typeId + "\",\"title\":\"Offer\",\"msg\":\"Tap\"}");
    }

    private static <T extends Activity> T tapped(int type, String typeId) throws Exception {
        Host.tap(push(type, typeId));
        // T is inferred at the call site, so a push that opens a different screen fails there with
        // a ClassCastException.
        return Host.follow();
    }
}
