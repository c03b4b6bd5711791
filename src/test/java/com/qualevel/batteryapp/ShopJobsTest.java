/*
 * Drives the shop screens end to end under Robolectric: the product grid reached from the home
 * host, the filter-by-car search, the product detail's add to cart, the cart editor and checkout.
 * Each test either starts from productList(), which waits until all twelve products are shown, or
 * seeds the cart database directly through addToCart. Answers from the shop arrive asynchronously,
 * so each step waits with Shop.until before it asserts. Screens that the app starts are opened
 * with Shop.follow. The orders the app places are read back from the shop over HTTP.
 */
package com.qualevel.batteryapp;

import static com.qualevel.batteryapp.Shop.rows;
import static com.qualevel.batteryapp.Shop.text;
import static com.qualevel.batteryapp.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualevel.batteryapp.ui.activities.CheckOut;
import com.qualevel.batteryapp.ui.activities.OrderDetail;
import com.qualevel.batteryapp.ui.activities.OrderSubmit;
import com.qualevel.batteryapp.ui.activities.SepereateOrder;
import com.qualevel.batteryapp.ui.activities.SingleItemActivity;
import com.qualevel.batteryapp.ui.fragments.FilterByCar;
import com.qualevel.batteryapp.ui.fragments.HomeFragment;
import com.qualevel.batteryapp.ui.fragments.ItemFetch;
import com.qualevel.batteryapp.ui.fragments.ItemFetchFilter;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Jobs 5 to 9 and OrderSubmit: product list, filter by car, product detail and cart, cart editing, checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * A new helper is built on the test application for each test instance; tests read the stored
     * cart through it, both to seed rows and to check what the screens wrote.
     */
    private final AddtocartDatabaseHelper cart = new AddtocartDatabaseHelper(RuntimeEnvironment.getApplication());

    private static Fragment shown(SepereateOrder home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragement_container);
    }

    /**
     * Opens the product grid from the home host and returns only after the adapter holds 12 items.
     * A smaller count means some pages have not arrived yet, and card lookups would then miss.
     */
    private static SepereateOrder productList() {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        home.findViewById(R.id.ItemViewId).performClick();
        until("the product list", () -> shown(home) instanceof ItemFetch);
        RecyclerView grid = shown(home).getView().findViewById(R.id.recyclerviewid);
        until("every page of products", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        return home;
    }

    /**
     * Looks up a card by its shown name among the rows that Shop.rows has laid out; throws
     * AssertionError when no card carries that name.
     */
    private static View card(RecyclerView grid, String name) {
        for (View row : rows(grid)) {
            if (text(row, R.id.product_namev).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no card for " + name);
    }

    private void addToCart(String id, String quantity, String rowPrice, String unitPrice, String name) {
        // The key is "k" plus the id, and the quantity, row price and unit price go in the fifth,
        // ninth and eleventh arguments. The cursor columns read below sit two past each argument's
        // position: quantity at 6, row price at 10, unit price at 12 and name at 15.
        cart.addDate("k" + id, id, "0", "", quantity, "h", "", "", rowPrice, "0", unitPrice, "0", "", name);
    }

    /** quantity and row price of the product's cart row */
    private String row(String productId) {
        Cursor c = cart.getproductid(productId);
        // Gives "none" when the product has no row, so a removal can be checked with the same
        // helper.
        return c.moveToNext() ? c.getInt(6) + " x = " + c.getInt(10) : "none";
    }

    @Test
    public void productListShowsEveryPageWithTheSlider() {
        SepereateOrder home = productList();
        View list = shown(home).getView();
        RecyclerView grid = list.findViewById(R.id.recyclerviewid);
        // A set keeps each name once, so a size of 12 means twelve distinct products and no page
        // loaded twice.
        TreeSet<String> names = new TreeSet<>();
        for (View row : rows(grid)) {
            names.add(text(row, R.id.product_namev));
        }
        assertEquals(12, names.size());
        assertEquals("12500", text(card(grid, "AGS N70"), R.id.product_pricev));
        ViewPager slider = list.findViewById(R.id.viewpager);
        until("the slider", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 2);
        // back from the filter the pages load again into an emptied list
        assertEquals(12, afterATripToTheFilter(home, 12));
    }

    /** Opens the filter from the list on screen, comes back and counts the list a moment after it is full again. */
    private static int afterATripToTheFilter(SepereateOrder home, int expected) {
        // Leaves the list for the filter and returns with Back, then counts the rebuilt list. Any
        // duplicate page load would push the count past the expected value.
        shown(home).getView().findViewById(R.id.FilterByCar).performClick();
        until("the filter", () -> shown(home) instanceof FilterByCar);
        home.getOnBackPressedDispatcher().onBackPressed();
        until("the list again", () -> !(shown(home) instanceof FilterByCar) && shown(home).getView() != null);
        RecyclerView list = shown(home).getView().findViewById(R.id.recyclerviewid);
        until("the list full again", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= expected);
        // The one-second pause lets late page answers land; without it, extra rows appended after
        // the first full count would go unseen.
        Shop.pause("a moment", 1000);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void productDetailShowsTheSpecsAndAddToCartStoresARow() {
        SepereateOrder home = productList();
        RecyclerView grid = shown(home).getView().findViewById(R.id.recyclerviewid);
        card(grid, "AGS N70").findViewById(R.id.cardview_id).performClick();
        // The card click starts the detail screen through an Intent; follow builds it from that
        // Intent, so the screen receives the card's extras.
        SingleItemActivity detail = Shop.follow(home, SingleItemActivity.class);
        // The detail texts are shown with a leading space, so the asserts keep it.
        assertEquals(" AGS N70", text(detail.getWindow().getDecorView(), R.id.aa_product_name));
        assertEquals("Rs: 12500", text(detail.getWindow().getDecorView(), R.id.aa_product_price));
        assertEquals("AGS N70 maintenance-free 65Ah battery.", text(detail.getWindow().getDecorView(), R.id.aa_product_description).trim());
        // the attribute options come as ["AGS"]: the brackets and quotes are cleaned off
        assertEquals(" AGS", text(detail.getWindow().getDecorView(), R.id.aa_battery_type_value));
        assertEquals(" 65Ah", text(detail.getWindow().getDecorView(), R.id.aa_capacity_value));
        assertEquals(" 12.0 kg", text(detail.getWindow().getDecorView(), R.id.aa_dry_weight_value));

        detail.findViewById(R.id.btncart).performClick();
        // The row appears only after an asynchronous step, hence the wait. The unknown-product
        // test below shows that a failed answer stores no row.
        until("the cart row", () -> cart.getData().getCount() == 1);
        assertEquals("1 x = 12500", row("203"));
        assertEquals(CheckOut.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the cart screen was launched twice for one click.
        assertNull("the cart opens once", shadowOf(detail).getNextStartedActivity());
        Cursor stored = cart.getData();
        stored.moveToNext();
        assertEquals("AGS N70", stored.getString(15));
        assertEquals(12500, stored.getInt(12));
    }

    @Test
    public void aSecondAddRaisesTheQuantityOfThatRowOnly() {
        addToCart("201", "1", "6500", "6500", "AGS NS40");
        addToCart("203", "1", "12500", "12500", "AGS N70");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleItemActivity.class)
                .putExtra("pro_id", "201").putExtra("pro_name", "AGS NS40").putExtra("pro_price", "6500");
        SingleItemActivity detail = Robolectric.buildActivity(SingleItemActivity.class, intent).setup().get();
        detail.findViewById(R.id.btncart).performClick();
        // Product 201 starts at quantity 1 with a unit price of 6500. One more add gives quantity
        // 2 and a row price of 2 x 6500 = 13000, while the row for 203 stays at 1 x 12500.
        until("the quantity", () -> row("201").startsWith("2 "));
        assertEquals("2 x = 13000", row("201"));
        assertEquals("1 x = 12500", row("203"));
        assertEquals(2, cart.getData().getCount());
        assertEquals(CheckOut.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingAProductTheShopDoesNotKnowShowsItsError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleItemActivity.class)
                .putExtra("pro_id", "999").putExtra("pro_name", "Gone").putExtra("pro_price", "1");
        SingleItemActivity detail = Robolectric.buildActivity(SingleItemActivity.class, intent).setup().get();
        detail.findViewById(R.id.btncart).performClick();
        // Product 999 is unknown to the shop, so the add ends with the toast and nothing reaches
        // the database.
        until("the error", () -> "Server Error".equals(Shop.lastToast()));
        assertEquals(0, cart.getData().getCount());
    }

    /** Chooses brand, car name and model (none when null) as a user would, then lists the search's products. */
    private static List<String> filtered(String brand, String carName, String model, int expected) {
        SepereateOrder home = productList();
        shown(home).getView().findViewById(R.id.FilterByCar).performClick();
        until("the filter", () -> shown(home) instanceof FilterByCar);
        View filter = shown(home).getView();
        // Each spinner is filled from the shop in turn: brands first, then car names for the
        // chosen brand, then models for the chosen car.
        Shop.choose(filter.findViewById(R.id.Brands), brand);
        Shop.choose(filter.findViewById(R.id.CarName), carName);
        if (model != null) {
            Shop.choose(filter.findViewById(R.id.Model), model);
        }
        // With no model chosen, the test waits for the model list's placeholder, which shows the
        // model list has loaded, before searching.
        Shop.waitFor(filter.findViewById(R.id.Model), model != null ? model : "Please Select Model Name");
        until("the choice", () -> true);
        filter.findViewById(R.id.SearchButton).performClick();
        until("the filtered list", () -> shown(home) instanceof ItemFetchFilter);
        RecyclerView grid = shown(home).getView().findViewById(R.id.recyclerviewid);
        until("the matching products", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == expected);
        List<String> names = new ArrayList<>();
        for (View row : rows(grid)) {
            names.add(text(row, R.id.product_namev));
        }
        java.util.Collections.sort(names);
        // The filtered list must also come back unchanged after a round trip to the filter.
        assertEquals(expected, afterATripToTheFilter(home, expected));
        return names;
    }

    @Test
    public void leavingTheFilterOrItsListBeforeTheShopAnswers() {
        SepereateOrder home = productList();
        shown(home).getView().findViewById(R.id.FilterByCar).performClick();
        // Back is pressed before the brands answer arrives, and the pause lets that answer land
        // after the filter is gone.
        home.getOnBackPressedDispatcher().onBackPressed();
        Shop.pause("the brands' answer", 1500);

        shown(home).getView().findViewById(R.id.FilterByCar).performClick();
        until("the filter", () -> shown(home) instanceof FilterByCar);
        View filter = shown(home).getView();
        Shop.choose(filter.findViewById(R.id.Brands), "Toyota");
        Shop.choose(filter.findViewById(R.id.CarName), "Corolla");
        Shop.waitFor(filter.findViewById(R.id.Model), "Please Select Model Name");
        filter.findViewById(R.id.SearchButton).performClick();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.Home);
        Shop.pause("the list's answers", 1500);
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void filterByCarListsTheModelsProducts() {
        // Choosing a model narrows the search to two products.
        assertEquals(List.of("AGS NS40", "Volta NS40Z"), filtered("Toyota", "Corolla", "Corolla 2015", 2));
    }

    @Test
    public void filterWithoutAModelUsesTheCarName() {
        // Without a model the search uses the car name and finds three products, one more than for
        // the single model.
        assertEquals(List.of("AGS NS40", "AGS NS60", "Volta NS40Z"), filtered("Toyota", "Corolla", null, 3));
    }

    private CheckOut checkoutWithTwoRows() {
        // The cart holds 2 x 6500 = 13000 and 1 x 12500, which gives the 25500 total asserted in
        // the tests below.
        addToCart("201", "2", "13000", "6500", "AGS NS40");
        addToCart("203", "1", "12500", "12500", "AGS N70");
        CheckOut checkOut = Robolectric.buildActivity(CheckOut.class).setup().get();
        RecyclerView rows = checkOut.findViewById(R.id.cart_recyclerviewid);
        until("the cart rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        return checkOut;
    }

    private static View cartRow(CheckOut checkOut, String name) {
        for (View row : rows(checkOut.findViewById(R.id.cart_recyclerviewid))) {
            if (text(row, R.id.product_namev).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void cartEditingChangesQuantityRowPriceAndTotal() {
        CheckOut checkOut = checkoutWithTwoRows();
        assertEquals("25500", text(checkOut.getWindow().getDecorView(), R.id.cart_totalprice));
        assertEquals("2", text(cartRow(checkOut, "AGS NS40"), R.id.integer_number));
        assertEquals("13000", text(cartRow(checkOut, "AGS NS40"), R.id.product_pricev));

        // Increasing the first product gives 3 x 6500 = 19500. The click also starts a new cart
        // screen, which is followed to read the total 19500 + 12500 = 32000.
        cartRow(checkOut, "AGS NS40").findViewById(R.id.increase).performClick();
        assertEquals("3 x = 19500", row("201"));
        CheckOut again = Shop.follow(checkOut, CheckOut.class);
        assertEquals("32000", text(again.getWindow().getDecorView(), R.id.cart_totalprice));

        RecyclerView rows = again.findViewById(R.id.cart_recyclerviewid);
        until("the cart rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The second product goes to 2 x 12500 = 25000 and the first back to 2 x 6500 = 13000. The
        // database rows change at once, without any wait.
        cartRow(again, "AGS N70").findViewById(R.id.increase).performClick();
        cartRow(again, "AGS NS40").findViewById(R.id.decrease).performClick();
        assertEquals("2 x = 13000", row("201"));
        assertEquals("2 x = 25000", row("203"));

        // Removing the first product's row leaves 25000 as the only row price. The removal starts
        // another cart screen, and that screen shows the new total.
        cartRow(again, "AGS NS40").findViewById(R.id.product_remove).performClick();
        assertEquals("none", row("201"));
        CheckOut last = Shop.follow(again, CheckOut.class);
        assertEquals("25000", text(last.getWindow().getDecorView(), R.id.cart_totalprice));
    }

    @Test
    public void signedOutTheCartOffersLoginInsteadOfTheForm() {
        CheckOut checkOut = checkoutWithTwoRows();
        // Signed out, the checkout form stays invisible and the button takes the label "Login".
        assertEquals(View.INVISIBLE, checkOut.findViewById(R.id.visibility).getVisibility());
        assertEquals(View.VISIBLE, checkOut.findViewById(R.id.Logincheckout).getVisibility());
        assertEquals("Login", text(checkOut.getWindow().getDecorView(), R.id.cart_btn));
    }

    @Test
    public void checkoutPlacesTheOrderAndEmptiesTheCartAfterTheShopAnswers() throws Exception {
        // The activity is built but not set up, since User only needs it as a Context to store the
        // signed-in customer.
        Shop.signIn(Robolectric.buildActivity(SepereateOrder.class).get(), "5", "ali", "ali@example.com");
        CheckOut checkOut = checkoutWithTwoRows();
        View form = checkOut.getWindow().getDecorView();
        // For customer 5 the shop supplies the billing and shipping fields, which fill in
        // asynchronously.
        until("the billing address from the shop", () -> text(form, R.id.billing_first_cart_username).equals("Ali"));
        assertEquals("12 Clifton Road", text(form, R.id.shipping_cart_useraddress));
        assertEquals("Karachi", text(form, R.id.billing_city));

        // Clearing the contact field makes the button show a field error and start nothing.
        Shop.type(form, R.id.billing_cart_usercontact, "");
        checkOut.findViewById(R.id.cart_btn).performClick();
        assertEquals("Please Enter Billing Contact", ((EditText) checkOut.findViewById(R.id.billing_cart_usercontact)).getError().toString());
        assertNull(shadowOf(checkOut).getNextStartedActivity());
        Shop.type(form, R.id.billing_cart_usercontact, "03001234567");

        checkOut.findViewById(R.id.cart_btn).performClick();
        // Right after the click both rows are still stored; the cart is emptied only once the shop
        // accepts the order.
        assertEquals(2, cart.getData().getCount());
        until("the order", () -> cart.getData().getCount() == 0);
        OrderDetail detail = Shop.follow(checkOut, OrderDetail.class);
        // The order id shown on the detail screen is used to fetch the order the shop stored,
        // which carries customer 5, both line items and the typed phone.
        String id = text(detail.getWindow().getDecorView(), R.id.orderdetail_Id).trim();
        assertEquals("25500.00", text(detail.getWindow().getDecorView(), R.id.orderdetail_Price).trim());

        JSONObject order = Shop.get("/wp-json/wc/v3/orders/" + id);
        assertEquals(5, order.getInt("customer_id"));
        assertEquals(2, order.getJSONArray("line_items").length());
        assertEquals("03001234567", order.getJSONObject("billing").getString("phone"));
    }

    @Test
    public void aCheckoutTheShopRefusesIsShownAndKeepsTheCart() {
        // Customer 99 is not known to the shop, so the shop refuses the order.
        Shop.signIn(Robolectric.buildActivity(SepereateOrder.class).get(), "99", "nobody", "nobody@example.com");
        // a product the shop no longer has: its image never comes
        addToCart("999", "1", "6500", "6500", "Gone");
        CheckOut checkOut = Robolectric.buildActivity(CheckOut.class).setup().get();
        View form = checkOut.getWindow().getDecorView();
        // Each required field is filled, with a separate email field, so validation passes and the
        // request reaches the shop.
        for (int id : new int[]{R.id.billing_first_cart_username, R.id.billing_last_cart_username, R.id.billing_cart_usercontact,
                R.id.billing_cart_useraddress, R.id.shipping_first_cart_username, R.id.shipping_last_cart_username,
                R.id.shipping_cart_useraddress, R.id.shipping_city}) {
            Shop.type(form, id, "Karachi");
        }
        Shop.type(form, R.id.billing_cart_useremail, "nobody@example.com");
        checkOut.findViewById(R.id.cart_btn).performClick();
        // The refusal message from the shop is shown as a toast; the button stays visible and the
        // single cart row is kept.
        until("the refusal", () -> "Customer ID is invalid.".equals(Shop.lastToast()));
        assertEquals(View.VISIBLE, checkOut.findViewById(R.id.cart_btn).getVisibility());
        assertEquals(1, cart.getData().getCount());
    }

    @Test
    public void orderSubmitPostsAnOrderAndOpensItsDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmit.class)
                .putExtra("username", "Ali").putExtra("usercontact", "03001234567").putExtra("useraddress", "12 Clifton Road");
        OrderSubmit submit = Robolectric.buildActivity(OrderSubmit.class, intent).setup().get();
        // The order is posted when the screen is created, with no click. peek leaves the started
        // Intent in the queue so that follow can take it.
        until("the order", () -> shadowOf(submit).peekNextStartedActivity() != null);
        OrderDetail detail = Shop.follow(submit, OrderDetail.class);
        assertEquals("0.00", text(detail.getWindow().getDecorView(), R.id.orderdetail_Price).trim());
    }
}
