/*
 * Shows the home screen: a portrait-locked layout with an image slider filled from a two-stage
 * network fetch, plus cards that open other activities or swap other fragments into
 * R.id.fragement_container. onCreateView inflates the view, wires the key and click listeners, and
 * then calls sendRequest. sendRequest queues a request for a settings list and then one request
 * for each featured-media link it finds. Each media response hides the shimmer placeholder and
 * rebuilds the ViewPager adapter from sliderImg. backPressCount is shared between onStart, which
 * resets it, and the back-key listener, which counts presses.
 */
package com.qualevel.batteryapp.ui.fragments;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.adapters.ViewPagerAdapter;
import com.qualevel.batteryapp.model.SliderUtils;
import com.qualevel.batteryapp.ui.activities.DealerActivity;
import com.qualevel.batteryapp.ui.activities.GameWebView;
import com.qualevel.batteryapp.ui.activities.Purchase_Fetch;
import com.qualevel.batteryapp.utils.CustomVolleyRequest;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    ViewPagerAdapter viewPagerAdapter;
    TextView freecheckupbattery;
    List<SliderUtils> sliderImg;
    ViewPager viewPager;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Back presses since the fragment last started. A count of 1 only shows a hint, and 2 or more
     * sends the user to the device home screen.
     */
    private int backPressCount = 0;

    public HomeFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start, so a user returning to this fragment needs two fresh presses
        // before leaving.
        backPressCount = 0;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lock the screen orientation to portrait
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_layout);

        // The root view must be focusable and focused to receive key events; otherwise the
        // back-key listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event is handled, so one physical press counts once rather than
                // twice (down and up).
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Show toast on first click

                        backPressCount++;

                        // Example: the first press makes the count 1 and only shows the toast. The
                        // second makes it 2 and takes the else branch, as does every later press
                        // until onStart resets the count.
                        if (backPressCount == 1) {
                            Toast.makeText(getActivity(), "Click one more time to exist app", Toast.LENGTH_SHORT).show();
                        } else {

                            // Pressed twice in a row, exit the app
                            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                            // The launcher's home intent moves the app to the background without
                            // finishing the activity. NEW_TASK is set because the intent targets
                            // another app's task.
                            homeIntent.addCategory(Intent.CATEGORY_HOME);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(homeIntent);
                        }

                        // Returning true consumes the back key, so the activity's default back
                        // handling does not also run.
                        return true;
                    }
                }
                // Other keys and the up event fall through to default handling.
                return false;
            }
        });
        CardView gameId = view.findViewById(R.id.gameId);
        gameId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GameWebView as a separate activity on top of this one.
                Intent intent = new Intent(getActivity(), GameWebView.class);
                startActivity(intent);
            }
        });

        viewPager = view.findViewById(R.id.viewpager);
        // Runs after viewPager and shimmerFrameLayout are assigned, because its callbacks use both
        // fields.
        sendRequest();
        CardView item_id = view.findViewById(R.id.ItemViewId);
        CardView media_centre = view.findViewById(R.id.media_centre);
        CardView maintenance_tracker = view.findViewById(R.id.MaintainaceTracker);
        CardView dealer = view.findViewById(R.id.DealerId);
        CardView Claim = view.findViewById(R.id.warrantyClaim);

        Claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyOrders myOrders = new MyOrders();
                // Replaces this fragment in the host container and records the transaction on the
                // back stack, so Back returns here; the item and media cards below follow the same
                // pattern.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragement_container, myOrders);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dealer and maintenance cards start activities rather than swapping fragments.
                Intent intent = new Intent(getActivity(), DealerActivity.class);
                startActivity(intent);
            }
        });

        maintenance_tracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Purchase_Fetch.class);
                startActivity(intent);
            }
        });

        item_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemFetch itemFetch = new ItemFetch();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragement_container, itemFetch);
                transaction.addToBackStack(null);
                transaction.commit();


            }
        });
        media_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fetch_Api_fragement mediaCentre = new Fetch_Api_fragement();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragement_container, mediaCentre);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return view;
    }

    /**
     * Uses the CustomVolleyRequest queue for both stages. The list response is parsed item by
     * item, and each item's media links are fetched separately, so the slider fills as media
     * responses arrive.
     */
    public void sendRequest() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("https://battery-shop.example/wp-json/wp/v2/app_settings?app_tabs=855", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(final JSONArray response) {

                for (int i = 0; i < response.length(); i++) {

                    // A new list replaces sliderImg for every array item before that item's media
                    // requests are sent. The callbacks read the field when they run, so they add
                    // to whichever list is current at that moment.
                    sliderImg = new ArrayList<>();
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);
                        // _links is read as a string and reparsed into an object. If _links or its
                        // wp:featuredmedia array is missing, a JSONException is thrown and only
                        // this item is skipped.
                        String links = jsonObject.getString("_links");
                        JSONObject linksJson = new JSONObject(links);

                        JSONArray featuredMedia = linksJson.getJSONArray("wp:featuredmedia");
                        for (int j = 0; j < featuredMedia.length(); j++) {
                            JSONObject jsonObject1 = featuredMedia.getJSONObject(j);
                            String mediaUrl = jsonObject1.getString("href");
                            Log.d("MainAcitivty", "deleteName1: query: " + mediaUrl);

                            // Each href is fetched as its own request, and its response carries
                            // the image location under guid.rendered.
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mediaUrl, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {

                                        // The placeholder is hidden by the first media response to
                                        // arrive, even if that response then fails to parse.
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                        JSONObject jsonObject2 = response.getJSONObject("guid");
                                        SliderUtils sliderUtils = new SliderUtils();

                                        // The loop runs once per key in guid and sets the same
                                        // rendered value on each pass, so the result is one URL. A
                                        // guid without rendered throws, and no slider entry is
                                        // added.
                                        for (int k = 0; k < jsonObject2.length(); k++) {
                                            String rendered = jsonObject2.getString("rendered");
                                            Log.d("MainAcitivty", "newb: query: " + jsonObject2.getString("rendered"));
                                            sliderUtils.setSliderImageUrl(jsonObject2.getString("rendered"));
                                            Log.d("MainAcitivty", "sliderUtils: query: " + jsonObject2.getString("rendered"));
                                        }
                                        sliderImg.add(sliderUtils);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Log.d(TAG, "onResponse: " + sliderImg);
                                    // The adapter is rebuilt and reattached on every media
                                    // response, including parse failures. For example, three media
                                    // responses sharing one list lead to three setAdapter calls
                                    // over lists of size 1, 2 and 3.
                                    viewPagerAdapter = new ViewPagerAdapter(sliderImg, getActivity());
                                    Log.d("MainAcitivty", "rendered: query: " + sliderImg);
                                    viewPager.setAdapter(viewPagerAdapter);


                                }

                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();

                                }
                            });

                            CustomVolleyRequest.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.e("Rest Response: ", error.toString());
                // The toast appears only on a timeout, matched by the error's toString text; other
                // errors are only logged. Any exception from showing the toast is swallowed.
                if (error.toString().equals("com.android.volley.TimeoutError")) {
                    try {
                        Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        // Only the list request is queued here; the media requests are queued from its response
        // callback.
        CustomVolleyRequest.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest);
    }

}
