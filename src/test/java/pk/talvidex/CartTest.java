package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.talvidex.Shopper.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import standin.Host;

/** Cart and checkout (cart.md J1-J9), from the cart badge to the order placed at the store. */
@Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show two cart rows
public class CartTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // J1
    @Test
    public void cartShowsEachRowWithItsPricesAndTheTotals() {
        HomeActivity home = home();
        ShopingCart empty = cart(home, 0);
        assertTrue(empty.findViewById(R.id.empty).isShown());
        empty.findViewById(R.id.btnShopingOrder).performClick();
        assertTrue(toasts().contains("Shopping Cart is empty"));
        assertNull(shadowOf(app).getNextStartedActivity());

        add(home, "Oxford Cotton Shirt");
        ShopingCart cart = cart(add(home, "Crew Neck T-Shirt"), 2);
        View sale = list(cart).getChildAt(0);
        assertEquals("Oxford Cotton Shirt", text(sale, R.id.tvProductName));
        assertEquals("Rs 2,800", text(sale, R.id.tvPrice));
        assertTrue(struck(sale.findViewById(R.id.tvPrice)));
        assertEquals("Rs 2450", text(sale, R.id.discPrice));
        assertEquals("1", text(sale, R.id.tvQuntaty));
        assertEquals("Rs 2450.0", text(sale, R.id.tvProductTotal));
        ImageView image = sale.findViewById(R.id.imgGridProducy);
        Host.waitFor(() -> image.getDrawable() != null);
        assertTrue(image.getTag().toString().contains("oxford"));
        View tee = list(cart).getChildAt(1);
        assertEquals("Crew Neck T-Shirt", text(tee, R.id.tvProductName));
        assertEquals("Color : Red, Size : M", text(tee, R.id.tvSkuAttributes));
        assertEquals("Rs 990", text(tee, R.id.tvPrice));
        assertFalse(struck(tee.findViewById(R.id.tvPrice)));
        assertFalse(tee.findViewById(R.id.discPrice).isShown());
        assertEquals("Rs 990", text(tee, R.id.tvProductTotal));
        assertEquals("Rs 3,440", text(cart, R.id.tvshopingSubTotal));
        assertEquals("Rs 3,440", text(cart, R.id.tvShopingAllTot));
    }

    // J2
    @Test
    public void plusAndMinusKeepTheQuantityWithinOneToTen() {
        ShopingCart cart = cart(add(home(), "Linen Summer Shirt"), 1);
        press(cart, R.id.IvPlus, 10);
        shows("Rs 17,500", cart.findViewById(R.id.tvShopingAllTot));
        shows("10", list(cart).getChildAt(0).findViewById(R.id.tvQuntaty));
        press(cart, R.id.IvMinus, 10);
        shows("Rs 1,750", cart.findViewById(R.id.tvShopingAllTot));
        shows("1", list(cart).getChildAt(0).findViewById(R.id.tvQuntaty));
    }

    // J3
    @Test
    public void deleteRemovesTheRow() {
        HomeActivity home = home();
        add(home, "Oxford Cotton Shirt");
        ShopingCart cart = cart(add(home, "Linen Summer Shirt"), 2);
        list(cart).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertTrue(toasts().contains("Item deleted"));
        Host.waitFor(() -> list(cart).getChildCount() == 1);
        assertEquals("Linen Summer Shirt", text(list(cart).getChildAt(0), R.id.tvProductName));
        shows("Rs 1,750", cart.findViewById(R.id.tvShopingAllTot));
        assertEquals("Linen Summer Shirt", text(list(cart(home, 1)).getChildAt(0), R.id.tvProductName));
    }

    // J3, a closed cart no longer hears the rows' delete and quantity events
    @Test
    public void aClosedCartIsLetGo() {
        ShopingCart cart = cart(home(), 0);
        shadowOf(cart).clickMenuItem(android.R.id.home);
        new Instrumentation().callActivityOnDestroy(cart); // as Android does with a closed screen
        assertFalse(EventBus.getDefault().isRegistered(cart));
    }

    // J4
    @Test
    public void placeOrderAsksForLoginThenChecksTheLimitAndTheCoupon() {
        ShopingCart cart = cart(add(home(), "Nova X5 Smartphone"), 1);
        cart.findViewById(R.id.btnShopingOrder).performClick();
        Intent login = Host.nextStarted();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("100", login.getStringExtra("From_Shopping"));
        logIn(login);

        press(cart, R.id.IvPlus, 7);
        shows("Rs 223,992", cart.findViewById(R.id.tvShopingAllTot));
        cart.findViewById(R.id.btnShopingOrder).performClick();
        Host.waitFor(() -> toasts().contains("Order limit exceeded"));

        press(cart, R.id.IvMinus, 1);
        shows("Rs 195,993", cart.findViewById(R.id.tvShopingAllTot));
        EditText coupon = cart.findViewById(R.id.etDiscountCode);
        type(coupon, "SAVE10");
        cart.findViewById(R.id.btnShopingOrder).performClick();
        Host.waitFor(() -> coupon.getError() != null);
        assertEquals("Invalid Code", coupon.getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(coupon, "");
        cart.findViewById(R.id.btnShopingOrder).performClick();
        ShippingDetailsActivity shipping = Host.follow();
        assertEquals("Rs 195,993", shipping.getIntent().getStringExtra("total"));
    }

    // J5
    @Test
    public void shippingDetailsArePrefilledCheckedAndSavedInTheCustomerRow() {
        ShippingDetailsActivity shipping = placeOrder(cart(add(home(), "Linen Summer Shirt"), 1), "");
        EditText cellno = shipping.findViewById(R.id.cellno);
        EditText name = shipping.findViewById(R.id.name);
        EditText street = shipping.findViewById(R.id.street_address);
        EditText city = shipping.findViewById(R.id.city);
        assertEquals("03001234567", cellno.getText().toString());
        assertEquals("Ali", name.getText().toString());
        assertEquals("House 12, Street 5, F-7/2", street.getText().toString());
        assertEquals("Islamabad", city.getText().toString());
        View next = shipping.findViewById(R.id.btnNext);

        type(cellno, "");
        type(name, "");
        type(street, "");
        next.performClick();
        assertEquals("Mobile number is required", cellno.getError().toString());
        assertEquals("Name is required", name.getError().toString());
        assertEquals("Street address is required", street.getError().toString());
        type(cellno, "0300123");
        type(name, "Sara Ahmed");
        type(street, "Plot 4, Gulberg III");
        type(city, "");
        next.performClick();
        assertEquals("City is required", city.getError().toString());
        type(city, "Atlantis");
        next.performClick();
        assertEquals("City dose not exist", city.getError().toString());
        type(city, "lahore");
        next.performClick();
        assertEquals("Mobile number is too short", cellno.getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(cellno, "03331234567");
        next.performClick();
        PaymentMethodActivity payment = Host.follow();
        assertEquals("Rs 1,750", text(payment, R.id.tvOrderID));
        Cursor customer = new DbHelper(app).getUser();
        customer.moveToFirst();
        assertEquals("Sara Ahmed", customer.getString(customer.getColumnIndex("first_name")));
        assertEquals("Plot 4, Gulberg III", customer.getString(customer.getColumnIndex("ship_street")));
        assertEquals("lahore", customer.getString(customer.getColumnIndex("bill_city")));
        customer.close();
    }

    // J6
    @Test
    public void eachPaymentMethodShowsItsLogoWhileTheStorePricesTheOrder() {
        PaymentMethodActivity payment = next(placeOrder(cart(add(home(), "Linen Summer Shirt"), 1), ""));
        int[][] choices = { { R.id.uPaisaParsonal, R.drawable.upaisa_logo_one },
                { R.id.uPaisaShop, R.drawable.upaisa_logo_one }, { R.id.cashOnDelivery, R.drawable.cod_img } };
        for (int[] choice : choices) {
            payment.findViewById(choice[0]).performClick();
            OrderReceivedActivity received = Host.follow();
            ImageView logo = received.findViewById(R.id.logoOrderWait);
            assertEquals(choice[1], shadowOf(logo.getDrawable()).getCreatedFromResId());
            ConformOrder confirm = Host.follow();
            shows("Rs 1,910", confirm.findViewById(R.id.total));
        }
    }

    // J7
    @Test
    public void anUnknownCouponIsMarkedInvalidAndAStoreErrorReturnsToTheCart() throws Exception {
        PaymentMethodActivity payment = next(placeOrder(cart(add(home(), "Linen Summer Shirt"), 1), "NOSUCHCOUPON"));
        ConformOrder confirm = pay(payment, R.id.cashOnDelivery);
        TextView coupon = confirm.findViewById(R.id.tvCouponCode);
        assertEquals("NOSUCHCOUPON (Invalid)", coupon.getText().toString());
        assertEquals(app.getResources().getColor(R.color.red_text_color), coupon.getCurrentTextColor());
        assertTrue(toasts().contains("Coupon code is not valid"));
        assertEquals("Rs 0.00", text(confirm, R.id.discountAmount));
        assertEquals("Rs 1,910", text(confirm, R.id.total));
        shadowOf(confirm).clickMenuItem(R.id.editCart);
        assertEquals("NOSUCHCOUPON", text(Host.<ShopingCart>follow(), R.id.etDiscountCode));

        store.data().getJSONArray("products").getJSONObject(1).put("stock", 0); // 102 sells out meanwhile
        payment.findViewById(R.id.cashOnDelivery).performClick();
        Host.follow();
        ShopingCart cart = Host.follow();
        assertTrue(toasts().contains("The requested quantity for \"Linen Summer Shirt\" is not available."));
        Host.waitFor(() -> list(cart).getChildCount() == 1);
    }

    // J8
    @Test
    public void confirmOrderShowsTheStoresTotalsAndEditCartKeepsTheCoupon() {
        ConformOrder confirm = checkout(home(), "Linen Summer Shirt", "TALVIDEX100");
        assertEquals("Linen Summer Shirt", text(list(confirm).getChildAt(0), R.id.tvProductName));
        assertEquals("1", text(list(confirm).getChildAt(0), R.id.tvQuntaty));
        assertEquals("Rs 1,750", text(confirm, R.id.sub_totalPrice));
        assertEquals("Rs 160", text(confirm, R.id.tvshippingAmount));
        assertEquals("TALVIDEX100", text(confirm, R.id.tvCouponCode));
        assertEquals("Rs 100", text(confirm, R.id.discountAmount));
        assertEquals("Rs 1,810", text(confirm, R.id.total));

        shadowOf(confirm).clickMenuItem(R.id.editCart);
        ShopingCart cart = Host.follow();
        assertEquals("TALVIDEX100", text(cart, R.id.etDiscountCode));
        assertTrue(store.orders().isEmpty());
    }

    // J9, and the acceptance: from the app's start, logged out, to the order at the store
    @Test
    public void anOrderIsPlacedFromTheCartAndTheCartIsEmptied() {
        HomeActivity home = home();
        add(home, "Oxford Cotton Shirt");
        ShopingCart cart = cart(add(home, "Linen Summer Shirt"), 2);
        list(cart).getChildAt(1).findViewById(R.id.IvPlus).performClick();
        list(cart).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        Host.waitFor(() -> list(cart).getChildCount() == 1);
        shows("Rs 3,500", cart.findViewById(R.id.tvShopingAllTot));

        ShippingDetailsActivity shipping = placeOrder(cart, "TALVIDEX100");
        EditText street = shipping.findViewById(R.id.street_address);
        type(street, "");
        shipping.findViewById(R.id.btnNext).performClick();
        assertEquals("Street address is required", street.getError().toString());
        type(street, "House 9, Street 1, G-6");
        ConformOrder confirm = pay(next(shipping), R.id.cashOnDelivery);
        assertEquals("Rs 3,400", text(confirm, R.id.total));

        OrderCompleteActivity done = confirm(confirm);
        List<Map<String, Object>> orders = store.orders();
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals("Order ID: " + order.get("increment_id"), text(done, R.id.tvOrderID));
        assertEquals("TALVIDEX100", text(done, R.id.tvCoupon));
        assertEquals("Rs 100", text(done, R.id.tvDiscounttoMinus));
        assertEquals("Rs 0.00", text(done, R.id.shippingAmount));
        assertEquals("Rs 3,400", text(done, R.id.tvTotal));
        assertEquals(3400.0, order.get("grand_total"));
        assertEquals("cashondelivery", order.get("payment_method"));
        assertEquals("House 9, Street 1, G-6", ((Map<?, ?>) order.get("shipping_address")).get("street"));
        assertEquals("PK", ((Map<?, ?>) order.get("shipping_address")).get("country_id"));
        Map<?, ?> item = (Map<?, ?>) ((List<?>) order.get("items")).get(0);
        assertEquals("SH-LIN-102", item.get("sku"));
        assertEquals(2, item.get("qty"));

        assertTrue(cart(continueShopping(done), 0).findViewById(R.id.empty).isShown());
    }

    // J9, the confirm button: off once the order is confirmed (from back too), on again when it fails
    @Test
    public void confirmIsOffWhileTheOrderIsSentAndOnAgainWhenItFails() {
        ConformOrder confirm = checkout(home(), "Linen Summer Shirt", "");
        confirm.onBackPressed();
        yes();
        OrderCompleteActivity done = Host.follow();
        assertFalse(confirm.findViewById(R.id.btnconfirm).isEnabled());
        assertEquals(1, store.orders().size());

        ConformOrder again = checkout(continueShopping(done), "Crew Neck T-Shirt", "");
        store.stop();
        View button = again.findViewById(R.id.btnconfirm);
        button.performClick();
        yes();
        Host.waitFor(() -> toasts().contains("Order Un-Sucessfull"));
        assertTrue(button.isEnabled());
        assertFalse(again.findViewById(R.id.progressBarShoping).isShown());
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void press(ShopingCart cart, int button, int times) {
        View view = list(cart).getChildAt(0).findViewById(button);
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    private static boolean struck(TextView view) {
        return (view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }
}
