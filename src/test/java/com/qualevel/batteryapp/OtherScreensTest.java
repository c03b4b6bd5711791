package com.qualevel.batteryapp;

import static com.qualevel.batteryapp.Shop.follow;
import static com.qualevel.batteryapp.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualevel.batteryapp.ui.activities.ActivityLogin;
import com.qualevel.batteryapp.ui.activities.CheckOut;
import com.qualevel.batteryapp.ui.activities.DealerActivity;
import com.qualevel.batteryapp.ui.activities.GameWebView;
import com.qualevel.batteryapp.ui.activities.SepereateOrder;
import com.qualevel.batteryapp.ui.activities.SeperateActivity;
import com.qualevel.batteryapp.ui.fragments.AddBattery;
import com.qualevel.batteryapp.ui.fragments.Fetch_Api_fragement;
import com.qualevel.batteryapp.ui.fragments.HomeFragment;
import com.qualevel.batteryapp.ui.fragments.MyAccount;
import com.qualevel.batteryapp.ui.fragments.MyOrders;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.qualevel.batteryapp.utils.CountDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 16 to 19 and 21: media centre, dealer and game pages, both hosts' tabs and menus, MyOrders.main. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static Fragment shown(AppCompatActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fragement_container);
    }

    private static void tab(AppCompatActivity host, int item) {
        ((BottomNavigationView) host.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        until("the tab", () -> true);
    }

    @Test
    public void mediaCentreFillsTheGridFromItsRequests() {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        home.findViewById(R.id.media_centre).performClick();
        until("the media centre", () -> shown(home) instanceof Fetch_Api_fragement);
        RecyclerView grid = shown(home).getView().findViewById(R.id.recyclerviewid);
        // pages 1 to 3, one entry for each product
        until("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.textVolleyError).getVisibility());
        // back from another view, the grid is made again, not added to
        RecyclerView again = Shop.awayAndBack(home).findViewById(R.id.recyclerviewid);
        until("the grid again", () -> again.getAdapter() != null && again.getAdapter().getItemCount() >= 12);
        assertEquals(12, again.getAdapter().getItemCount());
    }

    @Test
    public void theErrorLabelNamesTheKindOfFailure() throws Exception {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        tab(home, R.id.About);
        Fragment media = shown(home);
        TextView label = media.getView().findViewById(R.id.textVolleyError);
        Method handle = Fetch_Api_fragement.class.getDeclaredMethod("HandleVolleyError", VolleyError.class);
        handle.setAccessible(true);
        Object[][] cases = {
                {new NoConnectionError(), R.string.error_timeout}, {new TimeoutError(), R.string.error_timeout},
                {new AuthFailureError(), R.string.error_auth_failure}, {new ServerError(), R.string.error_server},
                {new NetworkError(), R.string.error_network}, {new ParseError(), R.string.error_parser}};
        for (Object[] c : cases) {
            handle.invoke(media, c[0]);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(c[0].getClass().getSimpleName(), home.getString((Integer) c[1]), label.getText().toString());
        }
        // a failure that comes after the screen was left
        tab(home, R.id.Home);
        handle.invoke(media, new NoConnectionError());
        assertEquals("could not reach server", Shop.lastToast());
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void dealerAndGamePagesLoadFromTheShop() throws Exception {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        tab(home, R.id.Dealer);
        DealerActivity dealer = follow(home, DealerActivity.class);
        String dealerUrl = shadowOf((WebView) dealer.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page(dealerUrl).contains("Our dealers"));

        home.findViewById(R.id.DealerId).performClick();
        assertEquals(DealerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.gameId).performClick();
        GameWebView game = follow(home, GameWebView.class);
        String gameUrl = shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page(gameUrl).contains("Battery game"));
    }

    /** The tabs and menu of a host screen, signed out and then signed in. */
    private static void tabsAndMenu(AppCompatActivity host) {
        tab(host, R.id.About);
        assertTrue(shown(host) instanceof Fetch_Api_fragement);
        tab(host, R.id.sign_up);
        assertTrue(shown(host) instanceof HomeFragment);
        tab(host, R.id.More);
        assertTrue(shown(host) instanceof HomeFragment);
        assertEquals(ActivityLogin.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        shadowOf(host).clickMenuItem(R.id.miCompose);
        assertEquals(ActivityLogin.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Please Login ...", Shop.lastToast());
        shadowOf(host).clickMenuItem(R.id.ic_group);
        assertEquals(CheckOut.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        Shop.signIn(host, "5", "ali", "ali@example.com");
        tab(host, R.id.Home);
        assertTrue(shown(host) instanceof HomeFragment);
        tab(host, R.id.More);
        assertTrue(shown(host) instanceof MyAccount);
        tab(host, R.id.Home);
        shadowOf(host).clickMenuItem(R.id.miCompose);
        until("my account", () -> shown(host) instanceof MyAccount);
        host.findViewById(R.id.MyOrderId).performClick();
        until("my orders", () -> shown(host) instanceof MyOrders);
    }

    @Test
    public void homeHostTabsAndMenu() {
        tabsAndMenu(Robolectric.buildActivity(SepereateOrder.class).setup().get());
    }

    @Test
    public void batteryHostOpensOnAddBatteryWithTheSameTabsMenuAndBadge() throws Exception {
        AddtocartDatabaseHelper cart = new AddtocartDatabaseHelper(RuntimeEnvironment.getApplication());
        cart.addDate("k1", "204", "0", "", "4", "h", "", "", "39200", "0", "9800", "0", "", "Exide N50");
        SeperateActivity host = Robolectric.buildActivity(SeperateActivity.class).setup().get();
        until("the add form", () -> shown(host) instanceof AddBattery);
        ActionMenuItemView cartIcon = host.findViewById(R.id.ic_group);
        LayerDrawable icon = (LayerDrawable) cartIcon.getItemData().getIcon();
        assertEquals("4", HomeScreenTest.field(icon.findDrawableByLayerId(R.id.ic_group_count), "mCount"));
        assertTrue(icon.findDrawableByLayerId(R.id.ic_group_count) instanceof CountDrawable);
        tabsAndMenu(host);
    }

    @Test
    public void myOrdersMainPrintsTheKeysHmacAndTheHmacMeetsRfc2202() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            MyOrders.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("ddde0e90181eecab69328639388a53c2a16e0dd3", printed.toString(StandardCharsets.UTF_8).trim());
        assertEquals("b617318655057264e28bc0b6fb378c8ef146be00",
                MyOrders.calculateRFC2104HMAC("Hi There", "\u000b".repeat(20)));
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                MyOrders.calculateRFC2104HMAC("what do ya want for nothing?", "Jefe"));
    }
}
