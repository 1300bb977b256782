package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.talvidex.Shopper.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.Host;

/** My orders and order detail (cart.md J10, J11), from the drawer's My Orders. */
@Config(qualifiers = "w360dp-h800dp")
public class OrdersTest extends AppTest {

    // J10, and the acceptance: none at first, then the two placed, newest first
    @Test
    public void myOrdersListsTheCustomersOrdersFromTheStore() throws Exception {
        HomeActivity home = home();
        drawer(home, "Sign In");
        logIn(Host.nextStarted());
        MyOrders none = myOrders(home()); // the app opened again, signed in
        assertTrue(none.findViewById(R.id.empty).isShown());

        home = continueShopping(confirm(checkout(home(), "Linen Summer Shirt", "TALVIDEX100")));
        home = continueShopping(confirm(checkout(home, "Crew Neck T-Shirt", "")));
        ListView list = myOrders(home).findViewById(R.id.ordersListView);
        Host.waitFor(() -> list.getChildCount() == 2);
        Map<String, Object> second = store.orders().get(1);
        View newest = list.getChildAt(0);
        assertEquals(second.get("increment_id"), text(newest, R.id.tvOrderID));
        assertEquals(new SimpleDateFormat("dd-MMM-yy HH:mm").format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) second.get("created_at"))),
                text(newest, R.id.tvOrderDate));
        assertEquals("Pending", text(newest, R.id.tvOrderStatus));
        assertEquals(Color.parseColor("#EF6C00"), ((ColorDrawable) newest.findViewById(R.id.tvOrderStatus).getBackground()).getColor());
        assertEquals("Rs 1,150", text(newest, R.id.tvOrderPrice));
        assertEquals("Rs 990", text(newest, R.id.tvSubTotal));
        assertEquals("Rs 160", text(newest, R.id.tvshippingAmount));
        assertFalse(newest.findViewById(R.id.tvCoupon).isShown());
        View first = list.getChildAt(1);
        assertEquals(store.orders().get(0).get("increment_id"), text(first, R.id.tvOrderID));
        assertEquals("Rs 1,810", text(first, R.id.tvOrderPrice));
        assertEquals("TALVIDEX100", text(first, R.id.tvCoupon));
        assertEquals("Rs100", text(first, R.id.tvDiscounttoMinus));
    }

    // J11
    @Test
    public void orderDetailShowsTheStoresTotalsAddressAndItems() {
        HomeActivity home = continueShopping(confirm(checkout(home(), "Linen Summer Shirt", "TALVIDEX100")));
        ListView list = myOrders(home).findViewById(R.id.ordersListView);
        Host.waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        OrdersDetail detail = Host.follow();
        ListView items = detail.findViewById(R.id.listOrderDetails);
        Host.waitFor(() -> items.getChildCount() == 1 && text(detail, R.id.total).equals("Rs 1,810"));
        assertEquals("Rs 1,750", text(detail, R.id.sub_totalPrice).trim());
        assertEquals("Rs 160", text(detail, R.id.tvshippingAmount));
        assertEquals("TALVIDEX100", text(detail, R.id.tvCouponCode));
        assertEquals("Rs 100", text(detail, R.id.discountAmount));
        assertEquals("Status: Pending", text(detail, R.id.tvStatus));
        assertEquals("Address: House 12, Street 5, F-7/2", text(detail, R.id.address));
        View item = items.getChildAt(0);
        assertEquals("Linen Summer Shirt", text(item, R.id.productName));
        assertEquals("Rs 1,750", text(item, R.id.price));
        assertEquals("1", text(item, R.id.quantity));
        assertEquals("Track ID: N/A", text(item, R.id.tvTrackId));
        ImageView image = item.findViewById(R.id.productImage);
        Host.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_img);
        assertTrue(image.getTag().toString().contains("linen-summer-shirt"));
    }

    // An order the store gives no shipping amount for still lists, and opens with free shipping
    @Test
    public void anOrderWithNoShippingAmountListsAndOpens() {
        HomeActivity home = continueShopping(confirm(checkout(home(), "Linen Summer Shirt", "")));
        store.orders().get(0).put("shipping_amount", null);
        ListView list = myOrders(home).findViewById(R.id.ordersListView);
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Rs 0.00", text(list.getChildAt(0), R.id.tvshippingAmount));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        OrdersDetail detail = Host.follow();
        Host.waitFor(() -> text(detail, R.id.total).equals("Rs 1,910"));
        assertEquals("Free", text(detail, R.id.tvshippingAmount));
    }

    /** My Orders from the drawer, once the store's list is in. */
    private static MyOrders myOrders(HomeActivity home) {
        drawer(home, "My Orders");
        MyOrders orders = Host.follow();
        Host.waitFor(() -> !orders.findViewById(R.id.progressBar).isShown());
        return orders;
    }
}
