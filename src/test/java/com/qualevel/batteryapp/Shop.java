package com.qualevel.batteryapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevel.batteryapp.utils.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for the stand-in shop's answers, follow started screens, read the screen. */
public final class Shop {

    private Shop() {
    }

    /** Runs the main looper until the condition holds; the shop's answers arrive on Volley's threads. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, for answers that leave nothing to wait on. */
    public static void pause(String what, long millis) {
        long end = System.currentTimeMillis() + millis;
        until(what, () -> System.currentTimeMillis() > end);
    }

    /** Covers the host's fragment with another view and comes back to it, as Back does; returns its new view. */
    public static View awayAndBack(FragmentActivity host) {
        FragmentManager manager = host.getSupportFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.fragement_container);
        manager.beginTransaction().replace(R.id.fragement_container, new Fragment()).addToBackStack(null).commit();
        until("the other view", () -> manager.findFragmentById(R.id.fragement_container) != shown);
        manager.popBackStack();
        until("the view again", () -> manager.findFragmentById(R.id.fragement_container) == shown && shown.getView() != null);
        return shown.getView();
    }

    /** Starts the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        while (!intent.getComponent().getClassName().equals(expected.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(expected.getSimpleName() + " was not started", intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Every text shown under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row views of a list after layout. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** Clicks the view under root that shows exactly this text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitFor(Spinner spinner, String item) {
        until(item + " in the list", () -> position(spinner, item) >= 0);
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /** Chooses the item once the list holds it, after a user's moment in which the list's own loads settle. */
    public static void choose(Spinner spinner, String item) {
        waitFor(spinner, item);
        pause("a moment", 500);
        spinner.setSelection(position(spinner, item));
        until("the choice", () -> true);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Reads a resource straight from the stand-in shop, to check what the app sent it. */
    public static JSONObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://shop.example" + path
                + (path.contains("?") ? "&" : "?") + "consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET").openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Stores a signed-in customer as a successful login does. */
    public static void signIn(Activity any, String id, String username, String email) {
        User user = new User(any);
        user.setId(id);
        user.setName(username);
        user.setUsername(username);
        user.setEmail(email);
    }
}
