/*
 * Drives product detail screens, opened from list and home cells, and checks them against the
 * store's seed data: text, struck price, stock image, attribute rows, tabs, image pager and the
 * share intent. Variant tests pick colour and size in the spinners the screen builds, watch Add to
 * Cart enable and disable with stock, and read the local cart table directly. That shows one row
 * per variant, a quantity count and its cap of ten. The cart icon's drawable resource acts as the
 * badge and is checked after each add and on a list screen opened later.
 */
package pk.talvidex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import standin.Host;

/** Product detail: details, images, variants, share, add to cart and the cart badge. */
public class BrowseProductTest extends AppTest {

    @Test
    public void productOpenedFromAListCellShowsTheStoreProductAndSharesItsAddress() {
        home().featuredProduct.performClick();
        ProductsListActivity list = Host.follow();
        Host.waitFor(() -> list.gridviewP.getChildCount() > 0);
        list.gridviewP.getChildAt(0).performClick();
        ProductActivity product = Host.follow();
        // Waits until the attribute list has an adapter as well as the page being shown, because
        // the loop below reads that adapter.
        Host.waitFor(() -> product.mainScroll.isShown() && product.lv_product_attributes.getAdapter() != null);

        assertEquals("Oxford Cotton Shirt", product.getActionBar().getTitle().toString());
        assertEquals("Hamilton", product.brandNameTextView.getText().toString());
        assertEquals("Rs 2,800", product.tvPriceValue.getText().toString());
        // The list price is struck through because the product also has a discounted price, shown
        // in tvDiscountPrice.
        assertTrue((product.tvPriceValue.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs 2,450", product.tvDiscountPrice.getText().toString());
        assertEquals(R.drawable.in_stock, resource(product.InstockImage));
        assertTrue(product.btnAddToCart.isEnabled());
        assertEquals("Button-down shirt in soft Oxford weave cotton.", product.tvShortDisc.getText().toString());
        assertTrue(shadowOf(product.tvLongDisc).getLastLoadDataWithBaseURL().data.contains("Oxford weave cotton"));
        assertEquals("Formal Shirts", product.tvcategory0.getText().toString());
        // This product builds no variant spinners in attributesLayout; its attributes appear only
        // as key/value rows in the list below.
        assertEquals(0, product.attributesLayout.getChildCount());

        Map<String, String> attributes = new HashMap<>();
        ListAdapter rows = product.lv_product_attributes.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is drawn straight from the adapter with no recycled view, so every row is
            // read even if the list has not laid it out on screen.
            View row = rows.getView(i, null, product.lv_product_attributes);
            attributes.put(text(row, R.id.lv_key), text(row, R.id.lv_value));
        }
        assertEquals(Map.of("Fabric", "100% Cotton", "Fit", "Regular", "Sleeve", "Full"), attributes);

        TabHost tabs = product.findViewById(R.id.tabhost1);
        // Tabs are looked up by their tags, and each one is checked for its label and for the id
        // of the view it shows.
        TabHost.TabSpec about = shadowOf(tabs).getSpecByTag("tab_inser");
        TabHost.TabSpec details = shadowOf(tabs).getSpecByTag("tab_affiche");
        assertEquals("About", shadowOf(about).getIndicatorLabel());
        assertEquals(R.id.tababout, shadowOf(about).getContentViewId());
        assertEquals("Product Details", shadowOf(details).getIndicatorLabel());
        assertEquals(R.id.tabProdDetails, shadowOf(details).getContentViewId());

        ViewPager images = product.ProductViewPager;
        assertEquals(2, images.getAdapter().getCount());
        // The page indicator must be bound to this same pager, which is read from the indicator's
        // private mViewPager field.
        assertSame(images, ReflectionHelpers.getField(product.view_indicatorProd, "mViewPager"));
        // Images are set on pages after the pager has its adapter, so the test waits for the first
        // page's image view to hold a drawable.
        Host.waitFor(() -> images.getChildCount() > 0
                && ((ImageView) images.getChildAt(0).findViewById(R.id.imgview_banner)).getDrawable() != null);

        // Share is triggered through the activity's own menu handler. The shared text is the
        // product's address on the local store, built from the store's port.
        product.onOptionsItemSelected(shadowOf(product).getOptionsMenu().findItem(R.id.menu_Share));
        Intent share = Host.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://localhost:" + store.port() + "/index.php/oxford-cotton-shirt.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void variantsSetTheStockAndAddToCartKeepsOneRowPerVariantCountedOnTheBadge() {
        HomeActivity home = home();
        ProductActivity tShirt = open(home, "Crew Neck T-Shirt");
        // Waits for the two attribute views, colour at index 0 and size at index 1, before reading
        // their spinners.
        Host.waitFor(() -> tShirt.attributesLayout.getChildCount() == 2);
        Spinner color = spinner(tShirt, 0, "Color");
        Spinner size = spinner(tShirt, 1, "Size");
        assertEquals(asList("Red", "Blue"), entries(color));
        assertEquals(asList("M", "L"), entries(size));
        // The first entry of each spinner is selected by default, and that variant, Red M, is in
        // stock.
        assertEquals("Red", color.getSelectedItem());
        assertEquals("M", size.getSelectedItem());
        assertEquals(R.drawable.in_stock, resource(tShirt.InstockImage));
        assertTrue(tShirt.btnAddToCart.isEnabled());

        // Red L has no stock, so picking it disables Add to Cart and swaps in the out-of-stock
        // image; going back to M restores both.
        size.setSelection(1);
        Host.waitFor(() -> !tShirt.btnAddToCart.isEnabled());
        assertEquals(R.drawable.out_stock, resource(tShirt.InstockImage));
        size.setSelection(0);
        Host.waitFor(() -> tShirt.btnAddToCart.isEnabled());
        assertEquals(R.drawable.in_stock, resource(tShirt.InstockImage));
        // Before any add the badge is the plain cart drawable. It becomes cart_1 and then cart_2
        // as separate rows are added.
        assertEquals(R.drawable.cart, badge(tShirt));

        tShirt.btnAddToCart.performClick();
        assertEquals("Product has been added to cart ..", toast());
        assertEquals(R.drawable.cart_1, badge(tShirt));
        // A second tap on the same variant raises the quantity of the existing row instead of
        // adding a row. The cart still has one row, with quantity 2.
        tShirt.btnAddToCart.performClick();
        assertEquals("Already Added, Quantity=2", toast());
        String image = "http://localhost:" + store.port() + "/media/catalog/product/x/crew-neck-t-shirt.png";
        // The columns are joined with '|' in SELECT order, so the sku_attributes value itself
        // holds the colour and size separated by a double bar. The image is the product's media
        // address on the store's port.
        assertEquals(asList("1091|2|TS-CREW-109-RED-M|Color : Red||Size : M|990|Crew Neck T-Shirt|" + image),
                cart(tShirt));

        // Adding a different product creates a second row, which moves the badge to cart_2.
        ProductActivity shoes = open(home, "Oxford Leather Shoes");
        Host.waitFor(() -> shoes.mainScroll.isShown() && shoes.btnAddToCart.isShown());
        shoes.btnAddToCart.performClick();
        assertEquals("Product has been added to cart ..", toast());
        assertEquals(2, cart(shoes).size());
        assertEquals(R.drawable.cart_2, badge(shoes));

        home.featuredProduct.performClick();
        ProductsListActivity list = Host.follow();
        // The count carries across screens: a list screen opened afterwards shows cart_2 on its
        // second menu item.
        assertEquals(R.drawable.cart_2, shadowOf(shadowOf(list).getOptionsMenu().getItem(1).getIcon()).getCreatedFromResId());
    }

    /**
     * Checks that Blue resolves to its own variant even though Red L's id, 1502, ends with Blue
     * L's id, 502. Blue L must show as in stock, and Blue M must go to the cart under product id
     * 1093.
     */
    @Test
    public void aColourIdEndingAnotherColoursIdShowsAndAddsItsOwnVariant() throws Exception {
        HomeActivity home = home();
        ProductActivity tShirt = open(home, "Crew Neck T-Shirt");
        Host.waitFor(() -> tShirt.attributesLayout.getChildCount() == 2);
        Spinner size = spinner(tShirt, 1, "Size");
        size.setSelection(1);
        Host.waitFor(() -> !tShirt.btnAddToCart.isEnabled());
        spinner(tShirt, 0, "Color").setSelection(1);
        Host.waitFor(() -> tShirt.btnAddToCart.isEnabled()); // Blue L (id 502) is in stock, Red L (1502) is not
        size.setSelection(0);
        tShirt.btnAddToCart.performClick();
        assertTrue(cart(tShirt).get(0).startsWith("1093|1|TS-CREW-109-BLUE-M|Color : Blue||Size : M|"));

        // store.data() is the JSON the store serves, so the change made here shows the next time
        // the product is opened.
        JSONArray products = store.data().getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getInt("id") == 109) { // Red M sold out: Blue M is the default
                products.getJSONObject(i).getJSONObject("configurable").getJSONArray("variants").getJSONObject(0).put("qty", 0);
            }
        }
        ProductActivity again = open(home, "Crew Neck T-Shirt");
        Host.waitFor(() -> again.attributesLayout.getChildCount() == 2);
        assertEquals("Blue", spinner(again, 0, "Color").getSelectedItem());
    }

    @Test
    public void addToCartStopsAtTen() {
        ProductActivity tShirt = open(home(), "Crew Neck T-Shirt");
        Host.waitFor(() -> tShirt.attributesLayout.getChildCount() == 2 && tShirt.btnAddToCart.isEnabled());
        // Ten taps leave one row at quantity 10. The eleventh tap shows the limit message and
        // leaves the row unchanged, and the badge still counts one row.
        for (int i = 1; i <= 10; i++) {
            tShirt.btnAddToCart.performClick();
        }
        assertEquals("Already Added, Quantity=10", toast());
        tShirt.btnAddToCart.performClick();
        assertEquals("Can't add, Maximum limit =10", toast());
        assertTrue(cart(tShirt).get(0).startsWith("1091|10|"));
        assertEquals(R.drawable.cart_1, badge(tShirt));
    }

    // ---------------------------------------------------------------- steps and views

    /** Taps the product's cell in the home screen's featured grid. */
    private static ProductActivity open(HomeActivity home, String name) {
        // Home grids are rows of cells, so each row's children are searched for the product name.
        for (int r = 0; r < home.gridview.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) home.gridview.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (name.equals(text(row.getChildAt(c), R.id.tvProductName))) {
                    row.getChildAt(c).performClick();
                    ProductActivity product = Host.follow();
                    // Waits until the action bar shows the product's name, so callers get a screen
                    // that already has its data.
                    Host.waitFor(() -> name.equals(String.valueOf(product.getActionBar().getTitle())));
                    return product;
                }
            }
        }
        // Fails the test when no featured cell carries that name.
        throw new AssertionError("no cell " + name);
    }

    private static Spinner spinner(ProductActivity product, int index, String title) {
        View attribute = product.attributesLayout.getChildAt(index);
        // Checks the attribute view's title, so a change in spinner order fails here instead of
        // selecting the wrong spinner.
        assertEquals(title, text(attribute, R.id.tvTitle));
        return attribute.findViewById(R.id.spinner);
    }

    private static List<Object> entries(Spinner spinner) {
        return IntStream.range(0, spinner.getCount()).mapToObj(spinner::getItemAtPosition).collect(Collectors.toList());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int resource(ImageView image) {
        // Robolectric records the resource id each drawable was created from, so comparing ids
        // tells which image is shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The cart icon of the product screen's action bar. */
    private static int badge(Activity product) {
        return shadowOf(shadowOf(product).getOptionsMenu().findItem(R.id.menu_chart).getIcon()).getCreatedFromResId();
    }

    private static String toast() {
        // Fails when no toast has been shown at all; otherwise it reads the text of the latest
        // one.
        assertFalse(ShadowToast.shownToastCount() == 0);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The local cart's rows: product id, quantity, SKU, attributes, price, name, image. */
    private static List<String> cart(Activity activity) {
        List<String> rows = new ArrayList<>();
        // Reads the app's cart table through its own DbHelper, and try-with-resources closes the
        // cursor. Each row's columns are joined with '|' in SELECT order.
        try (Cursor c = new DbHelper(activity).getReadableDatabase().rawQuery(
                "SELECT product_id, qty, sku, sku_attributes, init_price, name, img FROM mage_cart_details", null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row.append('|').append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
