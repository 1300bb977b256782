package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

/** The steps a shopper takes through the app's screens, shared by the cart and order tests. */
final class Shopper {

    /** Taps the product's cell on a screen that lists it and waits for its product screen. */
    static ProductActivity open(Activity from, String name) {
        tap(from, name);
        ProductActivity product = Host.follow();
        View add = product.findViewById(R.id.btnAddToCart);
        Host.waitFor(() -> add.isShown() && add.isEnabled());
        return product;
    }

    static ProductActivity add(Activity from, String name) {
        ProductActivity product = open(from, name);
        product.findViewById(R.id.btnAddToCart).performClick();
        return product;
    }

    /** Opens the cart from the screen's cart badge and waits for its rows. */
    static ShopingCart cart(Activity from, int rows) {
        shadowOf(from).clickMenuItem(R.id.menu_chart);
        ShopingCart cart = Host.follow();
        Host.waitFor(() -> list(cart).getChildCount() == rows && (rows == 0) == "Rs 0.00".equals(text(cart, R.id.tvShopingAllTot)));
        return cart;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.listShopinChart);
    }

    static void logIn(Intent loginScreen) {
        LoginActivity login = Host.start(loginScreen);
        type(login.findViewById(R.id.userid), "03001234567");
        type(login.findViewById(R.id.password), "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        Host.waitFor(login::isFinishing);
    }

    /** Place order with this coupon, logging in first when the app asks; returns Shipping details. */
    static ShippingDetailsActivity placeOrder(ShopingCart cart, String coupon) {
        type(cart.findViewById(R.id.etDiscountCode), coupon);
        cart.findViewById(R.id.btnShopingOrder).performClick();
        Intent next = Host.nextStarted();
        if (next.getComponent().getClassName().equals(LoginActivity_.class.getName())) {
            logIn(next);
            cart.findViewById(R.id.btnShopingOrder).performClick();
            next = Host.nextStarted();
        }
        return Host.start(next);
    }

    /** Next on Shipping details; returns Payment method. */
    static PaymentMethodActivity next(ShippingDetailsActivity shipping) {
        shipping.findViewById(R.id.btnNext).performClick();
        return Host.follow();
    }

    /** Picks the payment method; returns Confirm order once the store has priced the order. */
    static ConformOrder pay(PaymentMethodActivity payment, int method) {
        payment.findViewById(method).performClick();
        Host.follow(); // order received, while the store prices the order
        ConformOrder confirm = Host.follow();
        Host.waitFor(() -> list(confirm).getChildCount() > 0);
        return confirm;
    }

    /** From Home: the product alone in the cart, ordered with the coupon and cash on delivery. */
    static ConformOrder checkout(HomeActivity home, String product, String coupon) {
        return pay(next(placeOrder(cart(add(home, product), 1), coupon)), R.id.cashOnDelivery);
    }

    /** Confirm order, yes in its dialog; returns Order complete. */
    static OrderCompleteActivity confirm(ConformOrder confirm) {
        confirm.findViewById(R.id.btnconfirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Host.follow();
    }

    /** Continue shopping on Order complete; returns Home once filled. */
    static HomeActivity continueShopping(OrderCompleteActivity done) {
        done.findViewById(R.id.btnContinueShopping).performClick();
        HomeActivity home = Host.follow();
        Host.waitFor(() -> home.findViewById(R.id.homeScrollView).isShown());
        return home;
    }

    /** Taps an entry of the screen's drawer. */
    static void drawer(Activity activity, String entry) {
        ExpandableListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++) {
            if (entry.equals(drawer.getExpandableListAdapter().getGroup(i))) {
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    /** Types into a field the way a user does: the field takes the focus first. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text, then checks it. */
    static void shows(String expected, TextView view) {
        try {
            Host.waitFor(() -> expected.contentEquals(view.getText()));
        } catch (AssertionError e) {
            assertEquals(expected, view.getText().toString());
        }
    }

    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ReflectionHelpers.getField(shadowOf(toast), "text").toString());
        }
        return texts;
    }

    /** Taps the shown view with this text, or the nearest view holding it that takes taps. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
