/*
 * Walks the account flows through the UI against a running store: sign in, sign out, register with
 * an SMS code, reset a forgotten password and edit account settings. Outcomes are read from
 * toasts, field errors, the drawer, the local customer rows and the store's customer records. The
 * static helpers at the top perform the user's steps and are also used by AccountDialogsTest;
 * those that open a screen return it so steps can be chained. Some tests edit the store's JSON
 * data partway through to change what it answers.
 */
package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.talvidex.Shopper.drawer;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;

import standin.Host;

public class AccountTest extends AppTest {

    /**
     * PHONE already has an account in the store, with password secret1; NEW_PHONE has none.
     */
    static final String PHONE = "03001234567";
    static final String NEW_PHONE = "03331112222";

    // ------------------------------------------------------------------ how a user drives the app

    static boolean drawerHas(Activity activity, String item) {
        // Only group titles are compared, so an item listed as a child under a group is not found.
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (item.equals(adapter.getGroup(i))) {
                return true;
            }
        }
        return false;
    }

    static String drawerName(Activity home) {
        return ((TextView) home.findViewById(R.id.tvUserNameDrawer)).getText().toString();
    }

    /** Comes back to an activity when the one above it finishes, as Android resumes it. */
    static void back(Activity activity) {
        // Rerunning onResume is what makes home refresh the drawer's name and items after the
        // login screen closes.
        new Instrumentation().callActivityOnResume(activity);
        Host.idle();
    }

    static void type(Activity activity, int id, String text) {
        Shopper.type(activity.findViewById(id), text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // A field without an error gives null here, not the text "null".
        return error == null ? null : error.toString();
    }

    /** The text of the last toast (SimpleToast shows its text in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Toasts from SimpleToast carry their text in a TextView set as their view; any other
        // toast falls back to the text the shadow recorded for it.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Nothing is awaited after the click; callers wait on the returned login screen to finish or
     * on its button to come back on.
     */
    static LoginActivity signIn(HomeActivity home, String phone, String password) {
        drawer(home, "Sign In");
        LoginActivity login = Host.follow();
        type(login, R.id.userid, phone);
        type(login, R.id.password, password);
        click(login, R.id.btnLogin);
        return login;
    }

    /** Fills the register form as a new customer, sends it and returns the terms screen. */
    static TermsAndConditions register(UserRegisterActivity register, String phone) {
        type(register, R.id.firstName, "Sara");
        type(register, R.id.lastName, "Malik");
        type(register, R.id.cellNo, phone);
        type(register, R.id.emailAddress, "sara@example.com");
        type(register, R.id.pasword, "sarapass");
        type(register, R.id.confirmPasword, "sarapass");
        register.findViewById(R.id.radioFemale).performClick();
        click(register, R.id.btnRegister1);
        // The terms screen follows only when every check on the form passes; the filled values are
        // meant to pass them all.
        return Host.follow();
    }

    static UserRegisterCodeActivity accept(TermsAndConditions terms) {
        click(terms, R.id.btnAccept);
        return Host.follow();
    }

    static void verify(UserRegisterCodeActivity code, String typed) {
        type(code, R.id.varificationCode, typed);
        // The click is made only once the button is enabled, so it is not lost on a disabled
        // button.
        Host.waitFor(() -> code.findViewById(R.id.btnVarifiy).isEnabled());
        click(code, R.id.btnVarifiy);
    }

    /** The local customer rows: first name and user_status of each. */
    static String customerRows(Activity activity) {
        StringBuilder out = new StringBuilder();
        // The cursor is closed by try-with-resources. Each row adds "name:status;", so one row
        // with status 100 gives a string like "X:100;" and no rows give "".
        try (Cursor c = new DbHelper(activity).getUser()) {
            while (c.moveToNext()) {
                out.append(c.getString(c.getColumnIndex("first_name"))).append(':')
                        .append(c.getString(c.getColumnIndex("user_status"))).append(';');
            }
        }
        return out.toString();
    }

    JSONObject storeCustomer(String phone) {
        // The store's data must hold a customers array. The object returned is the live entry, so
        // put and remove on it change what the store answers from then on.
        JSONArray all = store.data().optJSONArray("customers");
        for (int i = 0; i < all.length(); i++) {
            if (phone.equals(all.optJSONObject(i).optString("phone"))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 1. log in

    @Test
    public void signInWithWrongThenRightPasswordShowsCustomerInDrawer() throws Exception {
        HomeActivity home = home();
        assertEquals("Guest", drawerName(home));

        LoginActivity login = signIn(home, PHONE, "wrong12");
        // The login button coming back on marks the end of the request, so the toast and rows are
        // checked only after it.
        Host.waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("Incorrect Mobile Number or Password", toast());
        assertFalse(login.isFinishing());
        // A refused login leaves no local customer row.
        assertEquals("", customerRows(login));

        // a status of 0 from the store is refused too, and the button can be pressed again
        storeCustomer(PHONE).put("status", "0");
        // The old toast is cleared so the next assertion cannot pass on the toast from the first
        // attempt.
        ShadowToast.reset();
        type(login, R.id.password, "secret1");
        click(login, R.id.btnLogin);
        Host.waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("Incorrect Mobile Number or Password", toast());
        assertEquals("", customerRows(login));

        // Without the status field the store answers as for a normal customer, and the same typed
        // password now signs in.
        storeCustomer(PHONE).remove("status");
        click(login, R.id.btnLogin);
        Host.waitFor(login::isFinishing);
        assertEquals("Login Successful", toast());
        // A successful login stores one local row with status 100 and closes the login screen.
        assertEquals("Ali:100;", customerRows(login));

        // Home must be resumed before its drawer shows the signed-in name and the items for a
        // signed-in customer.
        back(home);
        assertEquals("Ali Khan", drawerName(home));
        assertTrue(drawerHas(home, "Account Settings") && drawerHas(home, "Sign Out"));
        assertFalse(drawerHas(home, "Sign In"));
    }

    @Test
    public void signInRefusesShortNumberNumberNotFrom03AndShortPasswordBeforeAsking() {
        HomeActivity home = home();
        // The three cases are a 10-digit number, an 11-digit number that does not start with 03,
        // and a 5-character password.
        for (String[] pair : new String[][] { { "0300123456", "secret1" }, { "13001234567", "secret1" },
                { PHONE, "secre" } }) {
            ShadowToast.reset();
            LoginActivity login = signIn(home, pair[0], pair[1]);
            // refused on the spot, with the button still usable
            assertEquals("Incorrect Mobile Number or Password", ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
            // Even after idling, nothing closes the login screen, which shows that no request
            // succeeded.
            Host.idle();
            assertFalse(login.isFinishing());
        }
    }

    // ------------------------------------------------------------------ 2. log out

    @Test
    public void signOutLeavesAGuestHomeAndKeepsTheCart() {
        HomeActivity home = home();
        // An item is put in the cart before signing in so the test can show that signing out keeps
        // it.
        Shopper.add(home, "Oxford Cotton Shirt");
        LoginActivity login = signIn(home, PHONE, "secret1");
        Host.waitFor(login::isFinishing);
        back(home);

        drawer(home, "Sign Out");
        Intent next = Host.nextStarted();
        // Signing out starts a new home and shows a toast; the new home is started by hand to
        // inspect it.
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("Log Out", toast());
        HomeActivity guestHome = Host.start(next);
        Host.waitFor(() -> guestHome.findViewById(R.id.homeScrollView).isShown());
        assertEquals("Guest", drawerName(guestHome));
        assertTrue(drawerHas(guestHome, "Sign In"));
        assertEquals("", customerRows(guestHome));
        // The customer rows are gone, but the cart table still counts the one item.
        assertEquals(1, new DbHelper(guestHome).getCartProductCount());
    }

    // ------------------------------------------------------------------ 3. register

    @Test
    public void registerNewPhoneWithWrongThenSentCodeLandsLoggedIn() throws Exception {
        HomeActivity home = home();
        drawer(home, "Register");
        TermsAndConditions terms = register(Host.follow(), NEW_PHONE);
        // The terms screen loads its page from the app's assets, and the asset itself must contain
        // the word "Terms".
        String url = shadowOf((android.webkit.WebView) terms.findViewById(R.id.webViewTermsConditions)).getLastLoadedUrl();
        assertEquals("file:///android_asset/terms_mobile.html", url);
        // The "\A" delimiter makes the scanner return the whole file as a single token.
        try (Scanner asset = new Scanner(terms.getAssets().open("terms_mobile.html")).useDelimiter("\\A")) {
            assertTrue(asset.next().contains("Terms"));
        }

        UserRegisterCodeActivity code = accept(terms);
        String sent = store.smsCode(NEW_PHONE);
        assertTrue(sent != null);
        // Before the code is verified, the local row holds status -100 and the password column
        // holds the text "null".
        assertEquals("Sara:-100;", customerRows(code));
        try (Cursor c = new DbHelper(code).getUser()) {
            assertTrue(c.moveToFirst());
            assertEquals("null", c.getString(c.getColumnIndex("password")));
        }
        // Right after a code is sent, the resend meter is shown and resend stays disabled.
        assertTrue(code.findViewById(R.id.resend_meter).isShown());
        assertFalse(code.findViewById(R.id.btnResend).isEnabled());

        // The wrong code always differs from the sent one: 1111 when the store sent 0000,
        // otherwise 0000.
        verify(code, sent.equals("0000") ? "1111" : "0000");
        Host.waitFor(() -> "Verification error".equals(Shopper.text(code, R.id.verified)));
        // A wrong code must not create the customer in the store.
        assertNull(storeCustomer(NEW_PHONE));

        verify(code, sent);
        AfterRegisterGuide guide = Host.follow();
        JSONObject created = storeCustomer(NEW_PHONE);
        assertEquals("Sara", created.optString("firstname"));
        assertEquals("sarapass", created.optString("password"));
        // The right code creates the store customer with the typed details and turns the local
        // status into 100.
        assertEquals("Sara:100;", customerRows(guide));

        click(guide, R.id.btnNextOfGuide);
        HomeActivity signedIn = Host.follow();
        // After the guide, home opens already signed in as the new customer.
        Host.waitFor(() -> signedIn.findViewById(R.id.homeScrollView).isShown());
        assertEquals("Sara Malik", drawerName(signedIn));
    }

    @Test
    public void registerFormShowsEachMessageOfItsChecksAndGoesNowhere() {
        HomeActivity home = home();
        drawer(home, "Register");
        UserRegisterActivity register = Host.follow();

        // Pressing Register on an empty form marks four fields at once; last name and email get no
        // error.
        click(register, R.id.btnRegister1);
        assertEquals("First name is required", error(register, R.id.firstName));
        assertEquals("Mobile number is required", error(register, R.id.cellNo));
        assertEquals("Password is required", error(register, R.id.pasword));
        assertEquals(" Password too short", error(register, R.id.confirmPasword));

        type(register, R.id.firstName, "Sara");
        // Ten digits is too short, while the eleven digits with a wrong start below get a
        // different message.
        type(register, R.id.cellNo, "0333111222");
        type(register, R.id.pasword, "sarapass");
        type(register, R.id.confirmPasword, "sarapass");
        click(register, R.id.btnRegister1);
        assertEquals("Mobile No too short", error(register, R.id.cellNo));

        type(register, R.id.cellNo, "13331112222");
        click(register, R.id.btnRegister1);
        assertEquals("Mobile no Not vaild", error(register, R.id.cellNo));

        type(register, R.id.cellNo, NEW_PHONE);
        type(register, R.id.pasword, "sara");
        type(register, R.id.confirmPasword, "sara");
        click(register, R.id.btnRegister1);
        assertEquals("Password is too short", error(register, R.id.pasword));

        type(register, R.id.pasword, "sarapass");
        // Passwords that differ are reported only as a toast, not as a field error.
        type(register, R.id.confirmPasword, "sarapasz");
        click(register, R.id.btnRegister1);
        assertEquals("Incorrect Password or Username", toast());

        type(register, R.id.confirmPasword, "sarapass");
        // An email without a domain gets both a field error and a toast.
        type(register, R.id.emailAddress, "sara@");
        click(register, R.id.btnRegister1);
        assertEquals("Email is invalid email", error(register, R.id.emailAddress));
        assertEquals("Invalid Email Address", toast());

        type(register, R.id.emailAddress, "sara@example.com");
        // A name of only a space counts as empty.
        type(register, R.id.firstName, " ");
        click(register, R.id.btnRegister1);
        assertEquals("First name is required", error(register, R.id.firstName));

        // None of the refused submissions may have started another screen.
        assertNull(shadowOf(register.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registeringAPhoneThatHasAnAccountSaysUserAlreadyExists() {
        HomeActivity home = home();
        drawer(home, "Register");
        // The store still sends a code for an existing number; the refusal appears only after that
        // code is verified.
        UserRegisterCodeActivity code = accept(register(Host.follow(), PHONE));
        verify(code, store.smsCode(PHONE));
        Host.waitFor(() -> "Registeration Failed, User Already Exists".equals(Shopper.text(code, R.id.verified)));
        // The existing customer's password in the store is left unchanged.
        assertEquals("secret1", storeCustomer(PHONE).optString("password"));
    }

    @Test
    public void registerStartedFromTheCartsPlaceOrderEndsInTheCart() {
        HomeActivity home = home();
        Shopper.add(home, "Oxford Cotton Shirt");
        // Place Order with a guest in the cart opens the login screen, which links to
        // registration.
        click(Shopper.cart(home, 1), R.id.btnShopingOrder);
        LoginActivity login = Host.follow();
        click(login, R.id.register);

        UserRegisterCodeActivity code = accept(register(Host.follow(), NEW_PHONE));
        verify(code, store.smsCode(NEW_PHONE));
        AfterRegisterGuide guide = Host.follow();
        click(guide, R.id.btnNextOfGuide);
        // Because registration began from the cart, the guide's next button leads back to the cart
        // instead of home.
        assertEquals(ShopingCart_.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ 4. forgotten password

    @Test
    public void forgottenPasswordIsResetWithTheSentCodeAndOnlyTheNewOneSignsIn() throws Exception {
        HomeActivity home = home();
        drawer(home, "Sign In");
        LoginActivity login = Host.follow();
        click(login, R.id.forgot_pass);

        ForgetPasswordActivity forgot = Host.follow();
        type(forgot, R.id.etForgetPassNumber, "0300123456");
        click(forgot, R.id.btnForgotPasswordStepOne);
        // A 10-digit number is refused on the first step with a field error.
        assertEquals("invalid Cell No", error(forgot, R.id.etForgetPassNumber));

        // a number without an account: told so, and Verify can be pressed again
        type(forgot, R.id.etForgetPassNumber, NEW_PHONE);
        click(forgot, R.id.btnForgotPasswordStepOne);
        UserRegisterCodeActivity none = Host.follow();
        // The code is sent and verified for a number without an account; the toast says so, and
        // the spinner hides again.
        verify(none, store.smsCode(NEW_PHONE));
        Host.waitFor(() -> none.findViewById(R.id.btnVarifiy).isEnabled());
        assertEquals("User does not exist!", ShadowToast.getTextOfLatestToast());
        assertFalse(none.findViewById(R.id.progressBar).isShown());
        // The forgot-password screen stays alive, so the flow restarts there with the number that
        // has an account.
        type(forgot, R.id.etForgetPassNumber, PHONE);
        click(forgot, R.id.btnForgotPasswordStepOne);

        UserRegisterCodeActivity code = Host.follow();
        // The same wrong-code choice as in registration, so the first attempt always fails.
        verify(code, store.smsCode(PHONE).equals("0000") ? "1111" : "0000");
        Host.waitFor(() -> "Verification error".equals(Shopper.text(code, R.id.verified)));
        verify(code, store.smsCode(PHONE));

        ForgetPasswordSetPassword set = Host.follow();
        type(set, R.id.etNewPassword, "newpw");
        type(set, R.id.etPasswordAgain, "newpw");
        click(set, R.id.btnForgotPasswordStepThree);
        // Five characters is too short for the new password.
        assertEquals(" Password too short", error(set, R.id.etNewPassword));
        type(set, R.id.etNewPassword, "newpass1");
        type(set, R.id.etPasswordAgain, "newpass2");
        click(set, R.id.btnForgotPasswordStepThree);
        // Different passwords are reported on the first password field.
        assertEquals("Password does not match!", error(set, R.id.etNewPassword));
        type(set, R.id.etPasswordAgain, "newpass1");
        store.stop(); // a store out of reach ends the wait
        click(set, R.id.btnForgotPasswordStepThree);
        // After the failed update the spinner hides and the screen stays, so the same button can
        // be pressed again.
        Host.waitFor(() -> !set.findViewById(R.id.progressBar).isShown());
        // Restarting on the same port lets the second press reach the store.
        store = standin.StoreServer.start(Integer.getInteger("store.port"));
        click(set, R.id.btnForgotPasswordStepThree);
        // A successful update starts home; the started intent is taken before the toast is
        // checked.
        Intent next = Host.nextStarted();
        assertEquals("Password Updated!", toast());
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());

        HomeActivity again = Host.start(next);
        Host.waitFor(() -> again.findViewById(R.id.homeScrollView).isShown());
        // The old password is now refused and only the new one signs in.
        LoginActivity old = signIn(again, PHONE, "secret1");
        Host.waitFor(() -> old.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("Incorrect Mobile Number or Password", toast());
        LoginActivity fresh = signIn(again, PHONE, "newpass1");
        Host.waitFor(fresh::isFinishing);
        assertEquals("Ali:100;", customerRows(fresh));
    }

    // ------------------------------------------------------------------ 5. account settings

    @Test
    public void accountSettingsSavesTheNewNameToTheStoreAndTheDrawer() throws Exception {
        HomeActivity home = home();
        LoginActivity login = signIn(home, PHONE, "secret1");
        Host.waitFor(login::isFinishing);
        back(home);
        drawer(home, "Account Settings");

        AccountSettings settings = Host.follow();
        // The settings screen is filled from the signed-in customer, and the phone number cannot
        // be edited.
        assertEquals(PHONE, Shopper.text(settings, R.id.cellNo));
        assertEquals("Ali", Shopper.text(settings, R.id.firstName));
        assertEquals("Khan", Shopper.text(settings, R.id.lastName));
        assertFalse(settings.findViewById(R.id.cellNo).isEnabled());

        type(settings, R.id.emailAddress, "ali@");
        click(settings, R.id.btnRegister1);
        assertEquals("Email is invalid email", error(settings, R.id.emailAddress));
        type(settings, R.id.emailAddress, "ali@example.com");
        type(settings, R.id.pasword, "abc");
        click(settings, R.id.btnRegister1);
        // The settings screen has its own password rules: 3 characters is too short, and a
        // mismatch marks the confirm field.
        assertEquals("Length too short", error(settings, R.id.pasword));
        type(settings, R.id.pasword, "abcdef1");
        type(settings, R.id.confirmPasword, "abcdef2");
        click(settings, R.id.btnRegister1);
        assertEquals("Password does not match", error(settings, R.id.confirmPasword));
        assertNull(shadowOf(settings.getApplication()).getNextStartedActivity());

        type(settings, R.id.firstName, " ");
        type(settings, R.id.pasword, "");
        click(settings, R.id.btnRegister1);
        assertEquals("First name is required", error(settings, R.id.firstName));
        // Idling gives any posted start a chance to appear before the check that none did.
        Host.idle();
        assertNull(shadowOf(settings.getApplication()).getNextStartedActivity());

        // a customer the store no longer has is not shown as updated
        JSONObject customer = storeCustomer(PHONE);
        int id = customer.getInt("customer_id");
        // An id of 0 makes the store fail to find the customer, so the update is refused.
        customer.put("customer_id", 0);
        type(settings, R.id.firstName, "Asad");
        click(settings, R.id.btnRegister1);
        Host.waitFor(() -> "Customer Not exist".equals(toast()));
        // After idling, the toast must still be the refusal, so no later success message replaced
        // it.
        Host.idle();
        assertEquals("Customer Not exist", toast());
        // The real id is restored so the next save can reach the customer.
        customer.put("customer_id", id);

        // the confirm field still holds "abcdef2": with a blank password nothing is changed
        type(settings, R.id.firstName, "Asad");
        click(settings, R.id.btnRegister1);
        // The home started by a successful save is taken first; the success toast is then awaited.
        Intent next = Host.nextStarted();
        Host.waitFor(() -> "Profile Updated".equals(toast()));
        assertEquals("Asad", storeCustomer(PHONE).optString("firstname"));
        // The blank password leaves the stored password unchanged while the name is updated.
        assertEquals("secret1", storeCustomer(PHONE).optString("password"));
        assertEquals("Asad:100;", customerRows(settings));

        HomeActivity again = Host.start(next);
        Host.waitFor(() -> again.findViewById(R.id.homeScrollView).isShown());
        // A new home shows the updated first name in the drawer.
        assertEquals("Asad Khan", drawerName(again));
    }
}
