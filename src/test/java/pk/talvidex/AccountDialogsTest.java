/*
 * Drives the app into its error dialogs by switching the shadow network off or stopping the store,
 * then checks the dialog text and that its button closes it. For the store cases, each test stops
 * the store, opens a screen, waits for the time-out dialog, restarts the store on the same port
 * and presses Retry, then waits until the screen shows its loaded content. The static helpers find
 * a dialog by its text and press its button, and they take the sign-in, register and drawer steps
 * from AccountTest and Shopper.
 */
package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.talvidex.AccountTest.accept;
import static pk.talvidex.AccountTest.click;
import static pk.talvidex.AccountTest.register;
import static pk.talvidex.AccountTest.signIn;
import static pk.talvidex.AccountTest.verify;
import static pk.talvidex.Shopper.drawer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StoreServer;

/** The error dialogs: no internet, store unreachable (with Retry), and the store's message. */
public class AccountDialogsTest extends AppTest {

    /** Waits for a dialog showing this text, then returns it. */
    static Dialog dialogSaying(String text) {
        // The one-slot array lets the lambda hand back the dialog it found, since a lambda can
        // only capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        Host.waitFor(() -> {
            // Only the most recent dialog is checked, so the wait ends only once the expected
            // dialog is the one on top and still showing.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && text.equals(((TextView) d.findViewById(R.id.text)).getText().toString())) {
                shown[0] = d;
                return true;
            }
            return false;
        });
        return shown[0];
    }

    static Dialog noInternet() {
        return dialogSaying(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection));
    }

    static Dialog timeOut() {
        return dialogSaying(RuntimeEnvironment.getApplication().getString(R.string.time_out_connection));
    }

    /** Taps the dialog's OK (Retry) button and sees it close. */
    static void ok(Dialog dialog) {
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // Idling runs whatever the button posted, such as the retried request, before the dialog
        // is checked as closed.
        Host.idle();
        assertTrue(!dialog.isShowing());
    }

    private NetworkInfo network;

    void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first real NetworkInfo is kept so that turning the network back on restores it; a
        // null active network is what makes the app see no connection.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    void storeBack() throws Exception {
        // Restarting on the port from the store.port system property keeps the address the app
        // already uses valid.
        store = StoreServer.start(Integer.getInteger("store.port"));
    }

    static ProductsListActivity openShirtsBanner(HomeActivity home) {
        // The first panel of the home pager is the banner that opens the shirt list; the list
        // screen it starts is returned.
        home.myfivepanelpager.getChildAt(0).performClick();
        return Host.follow();
    }

    @Test
    public void withTheNetworkOffHomeProductListLoginAndTermsShowNoInternet() {
        // The network is off before launch, so the very first screen already shows the no-internet
        // dialog.
        network(false);
        Host.launch();
        Host.follow();
        ok(noInternet());

        network(true);
        HomeActivity home = home();
        // Home is loaded with the network on, then it is cut so each following action meets the
        // dialog: the product list, sign-in, and accepting the terms.
        network(false);
        openShirtsBanner(home);
        ok(noInternet());

        signIn(home, AccountTest.PHONE, "secret1");
        ok(noInternet());

        drawer(home, "Register");
        click(register(Host.follow(), AccountTest.NEW_PHONE), R.id.btnAccept);
        ok(noInternet());
    }

    @Test
    public void withTheStoreStoppedHomeListProductAndLoginShowTimeOutAndRetryLoadsThem() throws Exception {
        // With the store down from the start, home cannot load; after Retry its scroll view
        // appearing shows the reload worked.
        store.stop();
        Host.launch();
        HomeActivity home = Host.follow();
        Dialog dialog = timeOut();
        storeBack();
        ok(dialog);
        Host.waitFor(() -> home.findViewById(R.id.homeScrollView).isShown());

        store.stop();
        ProductsListActivity list = openShirtsBanner(home);
        dialog = timeOut();
        storeBack();
        ok(dialog);
        GridView grid = list.findViewById(R.id.gridviewP);
        Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The shirt list is expected to hold 6 products once Retry has reloaded it.
        assertEquals(6, grid.getAdapter().getCount());

        store.stop();
        grid.getChildAt(0).performClick();
        ProductActivity product = Host.follow();
        dialog = timeOut();
        storeBack();
        ok(dialog);
        Host.waitFor(() -> product.findViewById(R.id.btnAddToCart).isShown());

        store.stop();
        LoginActivity login = signIn(home, AccountTest.PHONE, "secret1");
        dialog = timeOut();
        storeBack();
        ok(dialog);
        // A finishing login screen is how a successful sign-in after Retry is recognised.
        Host.waitFor(login::isFinishing);
    }

    @Test
    public void aTimeOutClosedWithBackLeavesTheNextTimeOutItsRetry() throws Exception {
        HomeActivity home = home();
        store.stop();
        openShirtsBanner(home);
        // The first time-out dialog is closed with Back instead of its button; the second one must
        // still show and reload the list through Retry.
        timeOut().onBackPressed();
        openShirtsBanner(home);
        Dialog dialog = timeOut();
        storeBack();
        ok(dialog);
    }

    @Test
    public void withTheStoreStoppedFeaturedAndSearchListsRetryTheirOwnList() throws Exception {
        HomeActivity home = home();
        store.stop();
        // The featured list and the search results each retry their own request, checked by a
        // product name that only that list contains.
        home.featuredProduct.performClick();
        ProductsListActivity featured = Host.follow();
        Dialog dialog = timeOut();
        storeBack();
        ok(dialog);
        Host.waitFor(() -> Host.texts(featured).contains("Striped Poplin Shirt"));

        store.stop();
        ((SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("Oxford", true);
        ProductsListActivity found = Host.follow();
        dialog = timeOut();
        storeBack();
        ok(dialog);
        Host.waitFor(() -> Host.texts(found).contains("Oxford Leather Shoes"));
    }

    @Test
    public void withTheStoreStoppedVerifyingACodeShowsTimeOutAndRetrySendsANewCode() throws Exception {
        drawer(home(), "Register");
        UserRegisterCodeActivity code = accept(register(Host.follow(), AccountTest.NEW_PHONE));
        store.stop();
        // Verification runs while the store is down, so the typed code never reaches it.
        verify(code, "1234");
        Dialog dialog = timeOut();
        storeBack();
        ok(dialog);
        // After Retry the test waits until the store holds a code for the number and types that
        // code; success is seen as the guide screen starting.
        Host.waitFor(() -> store.smsCode(AccountTest.NEW_PHONE) != null);
        verify(code, store.smsCode(AccountTest.NEW_PHONE));
        assertEquals(AfterRegisterGuide.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewerAppVersionShowsTheStoresMessageAndOkOpensItsLink() throws Exception {
        // Raising the latest version code in the store's data makes home show the store's revision
        // message in the dialog.
        store.data().put("latest_version_code", 2);
        home();
        Dialog dialog = dialogSaying(store.data().getJSONObject("revision").getString("message"));
        ok(dialog);
        // Pressing OK must start a view intent for the link the store gives.
        Intent view = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/talvidex/update", view.getDataString());
    }
}
