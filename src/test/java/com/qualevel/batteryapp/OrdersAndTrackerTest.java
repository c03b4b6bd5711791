/*
 * Covers My Orders and warranty claims against the shop, the battery maintenance tracker and the
 * purchase screen. The order tests sign in as customer 5, open My Orders from the home screen, and
 * check rows, the detail screen and the order record the shop holds after a claim. The tracker
 * tests fill the add and edit forms and read the stored rows back through DatabaseHelper.getData,
 * from the same database the screens write. Purchase dates are typed as MM/dd/yyyy, while
 * next-maintenance dates are stored as dd/MM/yyyy, so the checks use both formatters.
 */
package com.qualevel.batteryapp;

import static com.qualevel.batteryapp.Shop.follow;
import static com.qualevel.batteryapp.Shop.lastToast;
import static com.qualevel.batteryapp.Shop.rows;
import static com.qualevel.batteryapp.Shop.text;
import static com.qualevel.batteryapp.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevel.batteryapp.ui.activities.MaintainanceSingleItem;
import com.qualevel.batteryapp.ui.activities.OrderDetailSingleAcitivty;
import com.qualevel.batteryapp.ui.activities.Purchase_Batery;
import com.qualevel.batteryapp.ui.activities.Purchase_Fetch;
import com.qualevel.batteryapp.ui.activities.SepereateOrder;
import com.qualevel.batteryapp.ui.activities.SeperateActivity;
import com.qualevel.batteryapp.ui.activities.WarrantyClaimActivity;
import com.qualevel.batteryapp.ui.fragments.AddBattery;
import com.qualevel.batteryapp.ui.fragments.MyOrders;
import com.qualevel.batteryapp.utils.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Jobs 13, 14, 15 and Purchase_Batery: my orders, warranty claim, the maintenance tracker. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndTrackerTest {

    /**
     * The format typed into the purchase-date field, which is also the format stored for it.
     */
    private static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /**
     * The format of the stored and displayed next-maintenance date.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Each test instance gets its own helper; its database is the app's battery.db, so rows added
     * here are seen by the screens and the reverse.
     */
    private final DatabaseHelper batteries = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private static Fragment shown(androidx.fragment.app.FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fragement_container);
    }

    private static View orderRow(SepereateOrder home, String id) {
        RecyclerView list = shown(home).getView().findViewById(R.id.recyclerviewidorder);
        // Waits for at least two orders, then finds the row by its "Order #id" label; a missing id
        // fails with AssertionError rather than returning null.
        until("my orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        for (View row : rows(list)) {
            if (text(row, R.id.order_id).equals("Order #" + id)) {
                return row;
            }
        }
        throw new AssertionError("no row for order " + id);
    }

    private static SepereateOrder myOrders() {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        Shop.signIn(home, "5", "ali", "ali@example.com");
        // The card with id warrantyClaim opens My Orders, which the wait confirms.
        home.findViewById(R.id.warrantyClaim).performClick();
        until("my orders", () -> shown(home) instanceof MyOrders);
        return home;
    }

    @Test
    public void myOrdersListsTheCustomersOrdersAndOpensOne() {
        SepereateOrder home = myOrders();
        View row = orderRow(home, "700");
        // the shop's own date, 2026-11-20T10:15:00, not today's
        assertEquals("20/11/2026", text(row, R.id.order_date));
        assertEquals("completed", text(row, R.id.order_status));
        // The total is shown with a "Rs: " prefix and two decimals.
        assertEquals("Rs: 12500.00", text(row, R.id.order_total));
        // back from another view, the list is made again, not added to
        RecyclerView again = Shop.awayAndBack(home).findViewById(R.id.recyclerviewidorder);
        until("the orders again", () -> again.getAdapter() != null);
        // Exactly two after returning: the list was rebuilt, not doubled to four.
        assertEquals(2, again.getAdapter().getItemCount());
        row = orderRow(home, "700");

        row.performClick();
        OrderDetailSingleAcitivty detail = follow(home, OrderDetailSingleAcitivty.class);
        View screen = detail.getWindow().getDecorView();
        // The detail screen shows state names such as "Sindh", not codes; the wait covers the
        // second request that resolves them.
        until("the state names", () -> text(screen, R.id.billing_state).equals("Sindh"));
        assertEquals("Sindh", text(screen, R.id.state));
        assertEquals("12500.00", text(screen, R.id.SubTotalOrder));
        assertEquals("cod", text(screen, R.id.PaymentMethod));
        assertEquals("12 Clifton Road", text(screen, R.id.address));
        assertEquals("ali@example.com", text(screen, R.id.billing_email));
        // Each product line reads as the name, " X " and the quantity.
        assertEquals("AGS N70 X 1", ((android.widget.ListView) detail.findViewById(R.id.ProductList)).getAdapter().getItem(0));
        assertEquals("12500.00", ((android.widget.ListView) detail.findViewById(R.id.ProductTotalList)).getAdapter().getItem(0));
    }

    @Test
    public void aClaimOnAnOrderThatDoesNotLoadIsShownAndNotSent() {
        // Order 999 is not on the shop: the load fails with a Volley ClientError toast and the
        // Claim button stays disabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarrantyClaimActivity.class).putExtra("OrderKey", "999");
        WarrantyClaimActivity claim = Robolectric.buildActivity(WarrantyClaimActivity.class, intent).setup().get();
        until("the failed load", () -> "com.android.volley.ClientError".equals(lastToast()));
        assertFalse(claim.findViewById(R.id.Claim).isEnabled());
    }

    @Test
    public void warrantyClaimTurnsTheOrderRefundRequested() throws Exception {
        SepereateOrder home = myOrders();
        orderRow(home, "701").findViewById(R.id.order_claim).performClick();
        WarrantyClaimActivity claim = follow(home, WarrantyClaimActivity.class);
        until("the order's lines", () -> {
            try {
                // personarray holds the order's lines once loaded. The lambda cannot throw checked
                // exceptions, so reflection failures are rethrown as AssertionError.
                return ((JSONArray) HomeScreenTest.field(claim, "personarray")).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ((Spinner) claim.findViewById(R.id.Type)).setSelection(1);
        // Spinner position 1 is expected to be sent as the subject "Option 2", as checked below.
        Shop.type(claim.getWindow().getDecorView(), R.id.Comment, "It does not hold a charge");
        claim.findViewById(R.id.Claim).performClick();
        until("the claim", () -> "Warranty Claimed".equals(lastToast()));

        JSONObject order = Shop.get("/wp-json/wc/v3/orders/701");
        assertEquals("refund-requested", order.getString("status"));
        JSONArray meta = order.getJSONArray("meta_data");
        JSONObject info = null;
        // Every meta entry has to be either the request flag, with value "1", or the return
        // information, which is JSON stored as a string.
        for (int i = 0; i < meta.length(); i++) {
            if (meta.getJSONObject(i).getString("key").equals("ced_rnx_request_made")) {
                assertEquals("1", meta.getJSONObject(i).getString("value"));
            } else {
                assertEquals("ced_rnx_return_product", meta.getJSONObject(i).getString("key"));
                info = new JSONObject(meta.getJSONObject(i).getString("value"));
            }
        }
        // Exactly two entries, so nothing beyond these keys was added.
        assertEquals(2, meta.length());
        // The return information holds one request under a key the test does not know, so the
        // first key is taken.
        JSONObject request = info.getJSONObject(info.keys().next());
        assertEquals("Option 2", request.getString("subject"));
        assertEquals("It does not hold a charge", request.getString("reason"));
        // Order 701 has a single line, whose product id 201 must be carried into the request.
        assertEquals("201", request.getJSONArray("products").getJSONObject(0).getString("product_id"));
    }

    /** Fills the add form as a user would: product (none when null), type and purchase date. */
    private static void fill(View form, String product, String type, LocalDate purchased) {
        // A null product skips the choice, so the form's missing-product check is reached.
        if (product != null) {
            Shop.choose(form.findViewById(R.id.battery_title), product);
        }
        Shop.choose(form.findViewById(R.id.spinner), type);
        // The date is typed in PICKED format (for example 03/15/2026), then the add button is
        // clicked.
        Shop.type(form, R.id.date, purchased.format(PICKED));
        form.findViewById(R.id.add_battery).performClick();
    }

    private static AddBattery addForm() {
        // SeperateActivity opens with the AddBattery form in its container.
        SeperateActivity host = Robolectric.buildActivity(SeperateActivity.class).setup().get();
        until("the add form", () -> shown(host) instanceof AddBattery);
        return (AddBattery) shown(host);
    }

    private String[] row(int index) {
        Cursor c = batteries.getData();
        c.moveToPosition(index);
        // Returns columns 2 to 6 of one stored row: type, title, product id, purchase date and
        // next-maintenance date.
        return new String[]{c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)};
    }

    @Test
    public void trackerAddsListsShowsAndEditsABattery() {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        home.findViewById(R.id.MaintainaceTracker).performClick();
        Purchase_Fetch empty = follow(home, Purchase_Fetch.class);
        // With no stored batteries, the list screen shows this toast.
        assertEquals("Please Add Battery", lastToast());
        empty.findViewById(R.id.AddBatteryId).performClick();
        SeperateActivity host = follow(empty, SeperateActivity.class);
        until("the add form", () -> shown(host) instanceof AddBattery);

        // Bought 100 days ago, Hybrid every 90 days: 90 is already past and 180 is the first date
        // after today.
        LocalDate purchased = LocalDate.now().minusDays(100);
        fill(shown(host).getView(), "AGS N70", "Hybrid", purchased);
        assertEquals("Data Successfully Inserted", lastToast());
        // Product AGS N70 is stored with product id 203; the purchase date keeps the typed format
        // while the next date is in SHOWN.
        assertEquals(String.join("|", "Hybrid", "AGS N70", "203", purchased.format(PICKED),
                purchased.plusDays(180).format(SHOWN)), String.join("|", row(0)));

        // After a successful add, the form's activity opens the battery list.
        Purchase_Fetch list = follow(shown(host).getActivity(), Purchase_Fetch.class);
        RecyclerView rows = list.findViewById(R.id.maintanaincerecyclerviewid);
        until("the battery list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        View battery = rows(rows).get(0);
        assertEquals("AGS N70", text(battery, R.id.battery_title_text));
        assertEquals("Hybrid", text(battery, R.id.battery_type_text));

        battery.performClick();
        MaintainanceSingleItem details = follow(list, MaintainanceSingleItem.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("AGS N70", text(screen, R.id.txt_title));
        assertEquals(purchased.plusDays(180).format(SHOWN), text(screen, R.id.txt_maintainacedateone));

        // a past day after the 12th: read day-first it would be a date to come
        LocalDate edited = LocalDate.now().minusDays(20);
        // For example, if 20 days ago was the 5th, the loop steps back through the 1st into the
        // previous month's last day, which is above 12; at most 12 steps are needed.
        while (edited.getDayOfMonth() <= 12) {
            edited = edited.minusDays(1);
        }
        LocalDate editedDate = edited;
        // The edit screen reuses the add form's field ids for product, type and date.
        Shop.choose(screen.findViewById(R.id.battery_title), "AGS NS40");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        Shop.type(screen, R.id.date, editedDate.format(PICKED));
        screen.findViewById(R.id.edit_battery).performClick();
        // Spinner position 2 is DC, as the stored type shows.
        assertEquals("Update Battery Success", lastToast());
        // Only the first four columns are compared; the next-maintenance date is left unchecked
        // here.
        assertEquals("DC|AGS NS40|201|" + editedDate.format(PICKED), String.join("|", java.util.Arrays.copyOf(row(0), 4)));
        // The edit rewrote the row in place: there is still exactly one row.
        assertEquals(1, batteries.getData().getCount());

        details.findViewById(R.id.btn_claim).performClick();
        // The claim button opens the warranty claim screen.
        assertEquals(WarrantyClaimActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextMaintenanceFollowsTheType() {
        LocalDate purchased = LocalDate.now().minusDays(100);
        // Each call opens a fresh form and adds one row, so rows 0 to 3 follow the call order.
        fill(addForm().getView(), "AGS NS40", "Hybrid", purchased);
        fill(addForm().getView(), "AGS NS40", "DC", purchased);
        fill(addForm().getView(), "AGS NS40", "AGS", purchased);
        fill(addForm().getView(), "AGS NS40", "Hybrid", LocalDate.now());
        // every 90 days for Hybrid: the first date after today of the series from the purchase
        assertEquals(purchased.plusDays(180).format(SHOWN), row(0)[4]);
        // every 21 days otherwise
        assertEquals(purchased.plusDays(105).format(SHOWN), row(1)[4]);
        // DC and AGS use 21 days: 84 is before today, and 105 (5 × 21) is the first date after it.
        assertEquals(purchased.plusDays(105).format(SHOWN), row(2)[4]);
        // bought today: one period on
        assertEquals(LocalDate.now().plusDays(90).format(SHOWN), row(3)[4]);
    }

    @Test
    public void addRefusesAFutureDateAndAMissingProduct() {
        AddBattery form = addForm();
        // A purchase date three days ahead is refused with a toast.
        fill(form.getView(), "AGS NS40", "DC", LocalDate.now().plusDays(3));
        assertEquals("Please Select Current Date And Previous Date ", lastToast());
        fill(addForm().getView(), null, "DC", LocalDate.now().minusDays(3));
        assertEquals("Please Select battery title", lastToast());
        // Neither refused form stored a row or opened another screen.
        assertEquals(0, batteries.getData().getCount());
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
    }

    @Test
    public void anEditChangesOnlyItsOwnRow() {
        // Seeded rows get ids 1 and 2 in order, and the intent's Id "2" points the edit at the
        // second one.
        batteries.addDate("AGS", "AGS NS40", "201", "01/05/2026", "26/01/2026", "");
        batteries.addDate("DC", "Exide N50", "204", "02/03/2026", "23/02/2026", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintainanceSingleItem.class)
                .putExtra("maintainance_title", "Exide N50").putExtra("battery_type", "DC")
                .putExtra("purchase_date", "02/03/2026").putExtra("Id", "2").putExtra("TitleId", "204");
        MaintainanceSingleItem details = Robolectric.buildActivity(MaintainanceSingleItem.class, intent).setup().get();
        View screen = details.getWindow().getDecorView();
        Shop.choose(screen.findViewById(R.id.battery_title), "Exide N50");
        Shop.choose(screen.findViewById(R.id.spinner), "Hybrid");
        screen.findViewById(R.id.edit_battery).performClick();
        assertEquals("Update Battery Success", lastToast());
        // The first row keeps every seeded value.
        assertEquals("AGS|AGS NS40|201|01/05/2026|26/01/2026", String.join("|", row(0)));
        // Only the prefix is checked, since changing the type recomputes the next-maintenance
        // date.
        assertTrue(String.join("|", row(1)).startsWith("Hybrid|Exide N50|204|02/03/2026|"));
        Shop.type(screen, R.id.date, LocalDate.now().format(PICKED));
        screen.findViewById(R.id.edit_battery).performClick();
        // With today's date typed and type Hybrid, the next date is one 90-day period away.
        assertEquals(LocalDate.now().plusDays(90).format(SHOWN), row(1)[4]);
    }

    @Test
    public void aBatteryWhoseProductTheShopNoLongerHasIsStillListed() {
        // Product id 999 is not on the shop; the row must still be listed and the progress bar
        // hidden.
        batteries.addDate("DC", "Gone", "999", "02/03/2026", "23/02/2026", "");
        Purchase_Fetch list = Robolectric.buildActivity(Purchase_Fetch.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.maintanaincerecyclerviewid);
        until("the battery list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void purchaseBatteryOffersCategoriesAndTheBatteryList() {
        Purchase_Batery purchase = Robolectric.buildActivity(Purchase_Batery.class).setup().get();
        // The category spinner offers six entries.
        assertEquals(6, ((Spinner) purchase.findViewById(R.id.spinner)).getAdapter().getCount());
        purchase.findViewById(R.id.purchase_fetch).performClick();
        // The purchase_fetch button opens the battery list screen.
        assertEquals(Purchase_Fetch.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
    }
}
