/*
 * Exercises browsing against the store's seed JSON. It covers home grids and banners, section
 * lists that page in six products at a time, the drawer's categories and sign-in state, search and
 * its suggestions, banner targets and the first-run guide. Expected product names come from
 * store.data(), filtered by predicates on each product's flags, so they follow the seed order.
 * Helpers read screens through their adapters and Robolectric shadows. They also drive gestures: a
 * slow drag that pages a grid, a pager swipe, and picking a search suggestion from the drop-down.
 */
package pk.talvidex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import standin.Host;

/** Home, drawer, product lists with paging, search, banners and the shopping guide. */
public class BrowseTest extends AppTest {

    /**
     * Each predicate selects the seed products for one home section: featured, new, deals (any
     * product with a special price) and best sellers.
     */
    private static final Predicate<JSONObject> FEATURED = p -> p.optBoolean("featured");
    private static final Predicate<JSONObject> NEW = p -> p.optBoolean("is_new");
    private static final Predicate<JSONObject> DEALS = p -> p.has("special_price");
    private static final Predicate<JSONObject> BEST = p -> p.optBoolean("best_seller");

    @Test
    public void homeShowsTheStoreProductsInItsGridsAndItsBanners() throws Exception {
        // The sixth seed product's thumbnail is cleared before Home loads, so its cell must fall
        // back to default_img, checked below for Striped Poplin Shirt.
        store.data().getJSONArray("products").getJSONObject(5).put("thumbnail", ""); // 106 has no picture
        HomeActivity home = home();
        // Each home grid must list exactly the matching seed products, in the store's order.
        assertEquals(seed(FEATURED), names(home.gridview));
        assertEquals(seed(NEW), names(home.gridview_1));
        assertEquals(seed(DEALS), names(home.gridDeals));
        assertEquals(seed(BEST), names(home.gridBestsales));

        // The Oxford shirt has a special price. Its list price is shown struck through next to the
        // discounted price, and both the new and sale tags are visible.
        View sale = cell(home.gridview, "Oxford Cotton Shirt");
        assertEquals("HAMILTON", text(sale, R.id.tvBrandName));
        TextView price = sale.findViewById(R.id.tvPrice);
        assertEquals("Rs 2,800", price.getText().toString());
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs 2,450", text(sale, R.id.tvTalvidexPrice));
        assertTrue(sale.findViewById(R.id.ivNewTag).isShown() && sale.findViewById(R.id.ivSaleTag).isShown());
        View plain = cell(home.gridview, "Oxford Leather Shoes");
        // A product without a special price shows only its talvidex price; the struck price and
        // both tags stay hidden.
        assertEquals("Rs 5,999", text(plain, R.id.tvTalvidexPrice));
        assertFalse(plain.findViewById(R.id.tvPrice).isShown());
        assertFalse(plain.findViewById(R.id.ivNewTag).isShown() || plain.findViewById(R.id.ivSaleTag).isShown());
        ImageView thumbnail = sale.findViewById(R.id.ivProduct);
        // Thumbnails load after the cell is drawn, so the test waits for the drawable to appear.
        Host.waitFor(() -> thumbnail.getDrawable() != null);
        ImageView none = cell(home.gridview, "Striped Poplin Shirt").findViewById(R.id.ivProduct);
        assertEquals(R.drawable.default_img, shadowOf(none.getDrawable()).getCreatedFromResId());

        ViewPager banners = home.myfivepanelpager;
        assertEquals(3, banners.getAdapter().getCount());
        // The page indicator must be wired to the same pager, which is read from the indicator's
        // private mViewPager field.
        assertSame(banners, ReflectionHelpers.getField(home.view_indicatorProd, "mViewPager"));
        ImageView bannerImage = page(banners, 0).findViewById(R.id.imgview_banner);
        Host.waitFor(() -> bannerImage.getDrawable() != null);
    }

    @Test
    public void homeSectionHeadersOpenTheirListsWhichPageOnScrolling() {
        HomeActivity home = home();
        View[] headers = { home.featuredProduct, home.newArivalLo, home.dealsLo, home.bestSalesLo };
        String[] titles = { "Featured Products", "New Arivals", "Deals", "Best Sales" };
        List<Predicate<JSONObject>> lists = asList(FEATURED, NEW, DEALS, BEST);
        // Each header opens a list screen titled for its section, whose products page in the same
        // order as the matching seed products.
        for (int i = 0; i < headers.length; i++) {
            headers[i].performClick();
            ProductsListActivity list = Host.follow();
            assertEquals(titles[i], list.getActionBar().getTitle().toString());
            assertPages(list, seed(lists.get(i)));
        }
    }

    @Test
    public void drawerSubCategoryOpensItsListWithTheSubCategorySpinner() {
        HomeActivity home = home();
        ExpandableListView drawer = home.left_drawer;
        // Flat position 1 is the Men Clothing group, and clicking it expands the group to its
        // three subcategories. Flat position 2 is then its first child, Shirts.
        drawer.performItemClick(null, 1, 1);
        assertTrue(drawer.isGroupExpanded(1));
        assertEquals(asList("Shirts", "Trousers", "Footwear"), children(drawer, 1));
        drawer.performItemClick(null, 2, 0);
        ProductsListActivity list = Host.follow();
        // Shirts covers categories 11, 12 and 13, so the list holds every product in any of them;
        // only the first six show before paging.
        List<String> shirts = seed(inCategory(11, 12, 13));
        waitFor(list, shirts.subList(0, 6));

        // The subcategory spinner sits in the action bar's custom view. Position 2, Formal Shirts,
        // narrows the list to category 13, and position 0 brings back all shirts from the first
        // page.
        Spinner spinner = list.getActionBar().getCustomView().findViewById(R.id.spinner1);
        assertTrue(spinner.isShown());
        assertEquals(asList(" All - Shirts", "    Casual Shirts", "    Formal Shirts"),
                IntStream.range(0, spinner.getCount()).mapToObj(spinner::getItemAtPosition).collect(Collectors.toList()));
        spinner.setSelection(2);
        waitFor(list, seed(inCategory(13)));
        spinner.setSelection(0);
        waitFor(list, shirts.subList(0, 6));
        assertPages(list, shirts);
    }

    @Test
    public void bannersOpenTheirCategoryProductAndAddress() throws Exception {
        // The banner is appended before Home loads, so the pager gets a fourth page for the last
        // step.
        store.data().getJSONArray("banners").put(new JSONObject().put("title", "CATEGORY,Watches").put("image", "banners/watches.png"));
        HomeActivity home = home();
        page(home.myfivepanelpager, 0).performClick();
        ProductsListActivity category = Host.follow();
        assertEquals("Shirts", category.getActionBar().getTitle().toString());
        // A category banner opens its list without the subcategory spinner that the drawer's
        // Shirts entry shows.
        assertEquals(null, category.getActionBar().getCustomView());
        assertPages(category, seed(inCategory(11, 12, 13)));

        page(home.myfivepanelpager, 1).performClick();
        ProductActivity product = Host.follow();
        // The second banner opens a product screen; the test waits until it carries that product's
        // title.
        Host.waitFor(() -> "Nova X5 Smartphone".equals(String.valueOf(product.getActionBar().getTitle())));

        page(home.myfivepanelpager, 2).performClick();
        Intent web = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The third banner opens a web address through an ACTION_VIEW intent.
        assertEquals("http://localhost/talvidex/offers", web.getDataString());

        // a banner naming its category without the id opens nothing
        page(home.myfivepanelpager, 3).performClick();
        // Lets queued work run first, so that an activity started late by the tap would still be
        // caught by the check.
        Host.idle();
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchListsTheProductsWhoseNamesMatchOrTheEmptyView() {
        HomeActivity home = home();
        // Submitting the query starts a new list screen, titled with the query, holding the
        // products whose names match it.
        searchView(home).setQuery("Oxford", true);
        ProductsListActivity found = Host.follow();
        waitFor(found, asList("Oxford Cotton Shirt", "Oxford Leather Shoes"));
        assertEquals("Oxford", found.getActionBar().getTitle().toString());

        searchView(found).setQuery("Zebra", true);
        ProductsListActivity none = Host.follow();
        // A query that matches no product shows the empty view, and the grid's adapter has no
        // items.
        Host.waitFor(() -> none.findViewById(R.id.empty).isShown());
        assertEquals(0, none.gridviewP.getCount());
    }

    @Test
    public void aPickedSuggestionSearchesThePickedNameOnHomeAndOnLists() {
        HomeActivity home = home();
        // Suggestions for the typed text come from the search box's adapter. Picking one searches
        // its full name, so the second pick, at position 1, leads to a list with only the shoes.
        pickSuggestion(home, "Chino", asList("Cotton Chino Trousers"), 0);
        ProductsListActivity chino = Host.follow();
        waitFor(chino, asList("Cotton Chino Trousers"));
        assertEquals("Cotton Chino Trousers", chino.getActionBar().getTitle().toString());

        pickSuggestion(chino, "Oxford", asList("Oxford Cotton Shirt", "Oxford Leather Shoes"), 1);
        ProductsListActivity shoes = Host.follow();
        waitFor(shoes, asList("Oxford Leather Shoes"));
    }

    @Test
    public void drawerShowsTheCustomerOnceSignedInAndTheGuestAfterSignOut() {
        HomeActivity home = home();
        List<String> categories = asList("Home", "Men Clothing", "Phones", "Watches & Jewelry");
        assertEquals(with(categories, "Sign In", "Register", "Shopping Guide"), groups(home.left_drawer));
        // The icon is compared by the resource id its drawable was created from.
        assertEquals(R.drawable.ic_men_clothings, groupIcon(home.left_drawer, 1));
        assertEquals("Guest", home.tvUserNameDrawer.getText().toString());

        // In the guest drawer, flat position 4 is the group after the four categories, Sign In.
        home.left_drawer.performItemClick(null, 4, 4);
        LoginActivity login = Host.follow();
        login.userid.setText("03001234567");
        login.password.setText("secret1");
        login.btnLogin.performClick();
        // Signing in finishes the login screen. Screens opened afterwards draw the signed-in
        // groups and the customer's name.
        Host.waitFor(login::isFinishing);

        home.featuredProduct.performClick();
        ProductsListActivity list = Host.follow();
        assertEquals(with(categories, "My Orders", "Account Settings", "Sign Out", "Shopping Guide"),
                groups(list.left_drawer));
        assertEquals("Ali Khan", list.tvUserNameDrawer.getText().toString());

        // In the signed-in drawer, flat position 6 is Sign Out. It shows a Log Out toast and leads
        // to a Home with the guest drawer.
        list.left_drawer.performItemClick(null, 6, 6);
        assertEquals("Log Out", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        HomeActivity signedOut = Host.follow();
        assertEquals(with(categories, "Sign In", "Register", "Shopping Guide"), groups(signedOut.left_drawer));
        assertEquals("Guest", signedOut.tvUserNameDrawer.getText().toString());
    }

    @Test
    public void firstRunShowcaseOpensTheShoppingGuideWhichPagesThrough() {
        HomeActivity home = home();
        // On first run the showcase overlay covers Home with the action bar hidden. Dismissing it
        // brings the bar back and starts the help guide.
        assertTrue(home.LayoutShowcase.isShown());
        assertFalse(home.getActionBar().isShowing());
        home.btnOKShowCase.performClick();
        assertFalse(home.LayoutShowcase.isShown());
        assertTrue(home.getActionBar().isShowing());

        HelpActivity help = Host.follow();
        ViewPager pages = help.findViewById(R.id.viewPager);
        assertEquals(8, pages.getAdapter().getCount());
        assertSame(pages, ReflectionHelpers.getField(help.findViewById(R.id.view_indicatorProd), "mViewPager"));
        // Each page's image must be the matching entry of the help image list. Next moves one page
        // each time, so the last tap leaves the pager on page 7, and Skip finishes the guide.
        for (int i = 0; i < 8; i++) {
            assertEquals(i, pages.getCurrentItem());
            ImageView image = (ImageView) page(pages, i);
            assertEquals((int) com.ef.talvidex.utilities.Utilities.getHelpImagesList().get(i),
                    shadowOf(image.getDrawable()).getCreatedFromResId());
            help.findViewById(R.id.nextButtonHelp).performClick();
        }
        assertEquals(7, pages.getCurrentItem());
        help.findViewById(R.id.skipButtonHelp).performClick();
        assertTrue(help.isFinishing());

        // With no group expanded, flat position 6 in the guest drawer is Shopping Guide, which
        // starts the guide again.
        home.left_drawer.performItemClick(null, 6, 6);
        assertEquals(HelpActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- steps and views

    /** The first page shows six products, a scroll to the end loads the rest, a short page ends it. */
    private static void assertPages(ProductsListActivity list, List<String> all) {
        // The first page must be exactly the first six names. The footer shows while the next page
        // loads and is hidden once every name is in. A further scroll leaves it hidden, because no
        // more products are loaded.
        waitFor(list, all.subList(0, 6));
        View footer = list.findViewById(R.id.footer);
        scrollToEnd(list.gridviewP);
        assertTrue(footer.isShown());
        waitFor(list, all);
        assertFalse(footer.isShown());
        scrollToEnd(list.gridviewP);
        assertFalse(footer.isShown());
        assertEquals(all, names(list.gridviewP));
        // cells reused while scrolling: a sale cell shows the struck price, and its price in orange
        for (int i = 0; i < list.gridviewP.getChildCount(); i++) {
            View cell = list.gridviewP.getChildAt(i);
            boolean sale = cell.findViewById(R.id.ivSaleTag).isShown();
            assertEquals(sale, cell.findViewById(R.id.tvPrice).isShown());
            assertEquals(list.getResources().getColor(sale ? R.color.orange_text_color : R.color.grey_price_color),
                    ((TextView) cell.findViewById(R.id.tvTalvidexPrice)).getCurrentTextColor());
        }
    }

    private static void waitFor(ProductsListActivity list, List<String> names) {
        // A list counts as loaded only when its progress bar is gone and the adapter's names equal
        // the expected names exactly, in order.
        Host.waitFor(() -> list.progressBar.getVisibility() == View.GONE && names.equals(names(list.gridviewP)));
    }

    /** A slow drag up the grid (too slow to fling), so the grid comes to rest when it is let go. */
    private static void scrollToEnd(GridView grid) {
        // Ten moves of 30 pixels, one second apart, make a drag of about 30 pixels per second, far
        // below fling speed. The drag starts at 90% of the grid's height and ends 300 pixels
        // higher.
        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f, y = grid.getHeight() * 0.9f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** The product names of a list screen's cells, each cell drawn by the screen's adapter. */
    private static List<String> names(GridView grid) {
        // Reads every adapter position, not just the cells on screen, drawing each one with no
        // recycled view. A grid that has no adapter yet counts as empty.
        int count = grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
        return IntStream.range(0, count).mapToObj(i -> text(grid.getAdapter().getView(i, null, grid), R.id.tvProductName))
                .collect(Collectors.toList());
    }

    /** The product names of a home grid's cells (rows of two). */
    private static List<String> names(ViewGroup grid) {
        return cells(grid).stream().map(cell -> text(cell, R.id.tvProductName)).collect(Collectors.toList());
    }

    /**
     * Flattens the rows in order, so cells read left to right and then top to bottom.
     */
    private static List<View> cells(ViewGroup grid) {
        List<View> cells = new ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(row.getChildAt(c));
            }
        }
        return cells;
    }

    private static View cell(ViewGroup grid, String name) {
        // findFirst().get() throws when no cell carries the name, which fails the test.
        return cells(grid).stream().filter(cell -> name.equals(text(cell, R.id.tvProductName))).findFirst().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Swipes the pager to the page and returns that page's view (laid out at position * width). */
    private static View page(ViewPager pager, int position) {
        // Jumps without animation, then waits for a laid-out child whose left edge is position
        // times width. With a 1080-pixel pager, page 2 is the child at left 2160. Requiring a
        // width above zero keeps every child at left 0 from matching before layout.
        pager.setCurrentItem(position, false);
        // A one-element array lets the lambda hand the found view back.
        View[] shown = new View[1];
        Host.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                    shown[0] = pager.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static SearchView searchView(Activity activity) {
        // The search view is the action view of the search item in the options menu the shadow
        // records.
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
    }

    /** Types into the action bar's search box and taps a suggestion of the drop-down. */
    private static void pickSuggestion(Activity activity, String typed, List<String> suggestions, int position) {
        SearchView searchView = searchView(activity);
        // The query field is the platform's search_src_text view inside the SearchView, looked up
        // by resource name.
        AutoCompleteTextView box = searchView.findViewById(
                searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        assertNotNull(box.getAdapter());
        box.setText(typed);
        // Waits for the filtered suggestion count, then checks each suggestion in order.
        Host.waitFor(() -> box.getAdapter().getCount() == suggestions.size());
        for (int i = 0; i < suggestions.size(); i++) {
            assertEquals(suggestions.get(i), box.getAdapter().getItem(i));
        }
        box.showDropDown();
        // The drop-down list is held in the text view's private mPopup. Clicking a row there
        // delivers the click to the drop-down's item listener.
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        dropDown.performItemClick(dropDown.getAdapter().getView(position, null, dropDown), position, position);
    }

    /** The drawer's group titles as its adapter draws them. */
    private static List<String> groups(ExpandableListView drawer) {
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        // Each title is read from a freshly drawn group view, so it is the text the adapter shows.
        return IntStream.range(0, adapter.getGroupCount())
                .mapToObj(g -> text(adapter.getGroupView(g, false, null, drawer), R.id.title)).collect(Collectors.toList());
    }

    private static int groupIcon(ExpandableListView drawer, int group) {
        View row = drawer.getExpandableListAdapter().getGroupView(group, false, null, drawer);
        return shadowOf(((ImageView) row.findViewById(R.id.home_icon)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> children(ExpandableListView drawer, int group) {
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        return IntStream.range(0, adapter.getChildrenCount(group))
                .mapToObj(c -> text(adapter.getChildView(group, c, false, null, drawer), android.R.id.text1))
                .collect(Collectors.toList());
    }

    private static List<String> with(List<String> head, String... tail) {
        // asList returns a fixed-size list, so the tail is added to a copy.
        List<String> all = new ArrayList<>(head);
        all.addAll(asList(tail));
        return all;
    }

    // ---------------------------------------------------------------- the store's seed data

    /** Names of the seed products that match, in the store's order. */
    private List<String> seed(Predicate<JSONObject> match) {
        // Reads the live JSON, so edits made earlier in a test are reflected, and keeps the
        // store's order.
        JSONArray products = store.data().optJSONArray("products");
        return IntStream.range(0, products.length()).mapToObj(products::optJSONObject).filter(match)
                .map(p -> p.optString("name")).collect(Collectors.toList());
    }

    private static Predicate<JSONObject> inCategory(Integer... ids) {
        // A product matches when any of its category ids is one of the given ids.
        return p -> IntStream.range(0, p.optJSONArray("categories").length())
                .anyMatch(i -> asList(ids).contains(p.optJSONArray("categories").optInt(i)));
    }
}
