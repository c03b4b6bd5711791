/*
 * Shows a product list in a two-column grid, an image slider above it, and a button that opens a
 * filter fragment, all in portrait. onCreateView inflates the layout and sets a back-key handler
 * that swaps in a new HomeFragment. It then calls sendRequest for the slider, which runs the same
 * two-stage media fetch as the home screen, and finally initializeViews, which queues ten paged
 * product requests on MyApplication's queue. Each product response appends parsed ItemDetail
 * objects to the shared Items list and rebuilds the grid adapter. progressBar and myrv must be
 * found before initializeViews runs, because it and its callbacks use both.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.adapters.ItemAdapterView;
import com.qualevel.batteryapp.adapters.ViewPagerAdapter;
import com.qualevel.batteryapp.model.ItemDetail;
import com.qualevel.batteryapp.model.SliderUtils;
import com.qualevel.batteryapp.utils.CustomVolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemFetch extends Fragment {

    ViewPagerAdapter viewPagerAdapter;
    RecyclerView myrv;
    List<SliderUtils> sliderImg;
    ViewPager viewPager;
    /**
     * Product list shared by all page callbacks. It is cleared only at the start of
     * initializeViews, so each view creation starts loading from empty.
     */
    private final List<ItemDetail> Items = new ArrayList<>();

    ProgressBar progressBar;

    /**
     * Holds the most recently built request. sendRequest and each pass of the page loop overwrite
     * it, so it ends up holding the page-10 request.
     */
    private JsonArrayRequest request;


    public ItemFetch() {
        // Required empty public constructor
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

        View view = inflater.inflate(R.layout.fragment_item_fetch, container, false);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back does not pop the stack here. A fresh HomeFragment replaces this
                        // fragment, and that transaction is itself added to the back stack, so the
                        // stack grows by one entry on each back press.
                        HomeFragment homeFragment = new HomeFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragement_container, homeFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        return true;
                    }
                }
                return false;
            }
        });


        viewPager = view.findViewById(R.id.viewpager);
        // Called before progressBar and myrv are found, which works only because its callbacks
        // touch viewPager alone, and viewPager is assigned just above.
        sendRequest();

        // Must be assigned before initializeViews, which shows it straight away.
        progressBar = view.findViewById(R.id.progressBar);


        Button filter_by_car = view.findViewById(R.id.FilterByCar);
        filter_by_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FilterByCar filterByCar = new FilterByCar();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragement_container, filterByCar);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        // Must be assigned before any product response reaches setuprecyclerview.
        myrv = view.findViewById(R.id.recyclerviewid);

        final Handler handler = new Handler();
        // The 9000 ms delay applies only to the posted task; loading does not wait for it.
        final int delay = 9000; // milliseconds

        // Posts a delayed task that does nothing
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }

        }, delay);


        // Runs last, once every view it and its callbacks touch has been looked up.
        initializeViews();


        return view;
    }

    /**
     * Queues all ten page requests at once on the application's queue, into an emptied list.
     * Responses can arrive in any order, so products are listed in arrival order, not page order.
     */
    private void initializeViews() {
        // Clearing first keeps products from an earlier view creation out of the new list.
        Items.clear();

        progressBar.setVisibility(View.VISIBLE);

        // Always exactly ten requests, however many products exist. A page with an empty array
        // adds nothing and skips the adapter rebuild, but it still hides the progress bar.
        for (int page = 1; page <= 10; page++) {
            Log.d("ItemFetch", "iii Adding " + page);

            // The page number goes into the query string; the rest of the URL is the same for all
            // ten requests.
            String ProductURL = "https://battery-shop.example/wp-json/wc/v3/products?page=" + page
                    + "&consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
            Log.d("TAG", "initializeViews: page " + page);

            request = new JsonArrayRequest(ProductURL, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    // Hidden by whichever page responds first; an error response hides it too.
                    progressBar.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            ItemDetail pd = new ItemDetail();

                            // Each image src overwrites the previous one, so the product keeps the
                            // last image's URL. A product without an images array throws and is
                            // skipped entirely.
                            JSONArray img = jsonObject.getJSONArray("images");
                            for (int j = 0; j < img.length(); j++) {
                                JSONObject jsonObject1 = img.getJSONObject(j);
                                String image = jsonObject1.getString("src");
                                Log.d("TestJson ratingId", image);
                                pd.setImage_url(image);
                            }

                            JSONArray attributes = jsonObject.getJSONArray("attributes");

                            // The outer loop runs once per attribute, but each pass reads
                            // positions 0 to 8 directly, so every pass sets the same nine values.
                            // With no attributes, the attribute setters below are never called.
                            for (int a = 0; a < attributes.length(); a++) {


                                // Positions 0 to 8 map in order to battery type, plate quantity,
                                // capacity, terminal type, length, width, overall height, polarity
                                // and dry weight, as the setters below show.
                                JSONObject atronemain = !attributes.isNull(0) ? attributes.getJSONObject(0) : null;
                                JSONObject atrtwo = !attributes.isNull(1) ? attributes.getJSONObject(1) : null;
                                JSONObject atrthree = !attributes.isNull(2) ? attributes.getJSONObject(2) : null;
                                // isNull is true for an index past the end, so attributes
                                // become "" when a product has fewer of them.
                                JSONObject atrforth = !attributes.isNull(3) ? attributes.getJSONObject(3) : null;
                                JSONObject atrfifth = !attributes.isNull(4) ? attributes.getJSONObject(4) : null;
                                JSONObject atrsixt = !attributes.isNull(5) ? attributes.getJSONObject(5) : null;
                                JSONObject atrseven = !attributes.isNull(6) ? attributes.getJSONObject(6) : null;
                                JSONObject atreight = !attributes.isNull(7) ? attributes.getJSONObject(7) : null;
                                JSONObject atrnine = !attributes.isNull(8) ? attributes.getJSONObject(8) : null;

                                // options is read with getString, so a JSON array comes back as
                                // its JSON text, for example ["A","B"]. An attribute without
                                // options throws, and the whole product is skipped.
                                String atronemain_value = atronemain != null ? atronemain.getString("options") : "";
                                String atrtwo_value = atrtwo != null ? atrtwo.getString("options") : "";
                                String atrthree_value = atrthree != null ? atrthree.getString("options") : "";
                                String atrforth_value = atrforth != null ? atrforth.getString("options") : "";
                                String atrfifth_value = atrfifth != null ? atrfifth.getString("options") : "";
                                String atrsixt_value = atrsixt != null ? atrsixt.getString("options") : "";
                                String atrseven_value = atrseven != null ? atrseven.getString("options") : "";
                                String atreight_value = atreight != null ? atreight.getString("options") : "";
                                String atrnine_value = atrnine != null ? atrnine.getString("options") : "";

                                Log.d("attributesvalue", atronemain_value);
                                Log.d("attributesvalue", atrtwo_value);
                                Log.d("attributesvalue", atrthree_value);
                                Log.d("attributesvalue", atrforth_value);
                                Log.d("attributesvalue", atrfifth_value);
                                Log.d("attributesvalue", atrsixt_value);
                                Log.d("attributesvalue", atrseven_value);
                                Log.d("attributesvalue", atreight_value);
                                Log.d("attributesvalue", atrnine_value);

                                // Wrapping and then stripping removes every [, " and ] character.
                                // For example, ["A","B"] is wrapped to ["["A","B"]"] and ends as
                                // A,B. The same four steps repeat for each of the nine values.
                                atronemain_value = "[\"" + atronemain_value + "\"]";

                                atronemain_value = atronemain_value.replace("[", "");

                                atronemain_value = atronemain_value.replace("\"", "");

                                atronemain_value = atronemain_value.replace("]", "");

                                atrtwo_value = "[\"" + atrtwo_value + "\"]";

                                atrtwo_value = atrtwo_value.replace("[", "");

                                atrtwo_value = atrtwo_value.replace("\"", "");

                                atrtwo_value = atrtwo_value.replace("]", "");

                                atrthree_value = "[\"" + atrthree_value + "\"]";

                                atrthree_value = atrthree_value.replace("[", "");

                                atrthree_value = atrthree_value.replace("\"", "");

                                atrthree_value = atrthree_value.replace("]", "");

                                atrforth_value = "[\"" + atrforth_value + "\"]";

                                atrforth_value = atrforth_value.replace("[", "");

                                atrforth_value = atrforth_value.replace("\"", "");

                                atrforth_value = atrforth_value.replace("]", "");

                                atrfifth_value = "[\"" + atrfifth_value + "\"]";

                                atrfifth_value = atrfifth_value.replace("[", "");

                                atrfifth_value = atrfifth_value.replace("\"", "");

                                atrfifth_value = atrfifth_value.replace("]", "");

                                atrsixt_value = "[\"" + atrsixt_value + "\"]";

                                atrsixt_value = atrsixt_value.replace("[", "");

                                atrsixt_value = atrsixt_value.replace("\"", "");

                                atrsixt_value = atrsixt_value.replace("]", "");

                                atrseven_value = "[\"" + atrseven_value + "\"]";

                                atrseven_value = atrseven_value.replace("[", "");

                                atrseven_value = atrseven_value.replace("\"", "");

                                atrseven_value = atrseven_value.replace("]", "");

                                atreight_value = "[\"" + atreight_value + "\"]";

                                atreight_value = atreight_value.replace("[", "");

                                atreight_value = atreight_value.replace("\"", "");

                                atreight_value = atreight_value.replace("]", "");

                                atrnine_value = "[\"" + atrnine_value + "\"]";

                                atrnine_value = atrnine_value.replace("[", "");

                                atrnine_value = atrnine_value.replace("\"", "");

                                atrnine_value = atrnine_value.replace("]", "");


                                // The nine values are stored in the same positional order they
                                // were read, so a product whose attributes are listed in another
                                // order has them stored under the wrong names.
                                pd.setBattery_Type_value(atronemain_value);
                                pd.setPlate_Qty_value(atrtwo_value);
                                pd.setCapacity_value(atrthree_value);
                                pd.setTerminal_Type_value(atrforth_value);
                                pd.setBattery_Length_value(atrfifth_value);
                                pd.setBattery_Width_value(atrsixt_value);
                                pd.setOverall_Height_value(atrseven_value);
                                pd.setPolarity_of_Battery_value(atreight_value);
                                pd.setDry_Battery_Weight_value(atrnine_value);

                            }
                            // id, name, price and description are required. If any one is missing,
                            // the product is dropped, even though its image and attributes were
                            // already set.
                            pd.setProduct_id(jsonObject.getString("id"));
                            pd.setProduct_name(jsonObject.getString("name"));
                            pd.setProduct_price((jsonObject.getString("price")));

                            String desc = jsonObject.getString("description");
                            Spanned spanned = Html.fromHtml(desc);
                            spanned.toString();
                            // fromHtml parses the HTML description, and toString keeps only the
                            // plain text with the tags removed.
                            pd.setProduct_description(Html.fromHtml(desc).toString());

                            // Products append in the order their pages arrive, so two pages
                            // answering out of order interleave by arrival, not by page number.
                            Items.add(pd);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int size = Items.size();
                        // Runs after every array entry, including ones that failed to parse, so a
                        // page of 10 products rebuilds the adapter 10 times, each over the whole
                        // shared list.
                        setuprecyclerview(Items);

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any failed page hides the progress bar and shows the error text. The context
                    // is taken from the progress bar's view rather than from getActivity().
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(progressBar.getContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });


            // Queued with the tag "ItemFetch" on MyApplication's queue, not on the
            // CustomVolleyRequest queue used for the slider.
            MyApplication.getInstance().addToRequestQueue(request, "ItemFetch");


        }
        // Logged once all ten requests are queued, not when they finish; responses arrive
        // afterwards.
        Log.d("TAG", "For loop finished");

    }


    /**
     * Builds a new ItemAdapterView over the given list and attaches it. The linear manager set
     * first is replaced straight away by a two-column grid manager.
     */
    private void setuprecyclerview(List<ItemDetail> postingDetailList) {

        ItemAdapterView myadapter = new ItemAdapterView(getActivity(), postingDetailList);

        myrv.setLayoutManager(new LinearLayoutManager(getActivity()));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        myrv.setLayoutManager(gridLayoutManager);
        myrv.setAdapter(myadapter);
    }

    /**
     * Runs the same two-stage slider fetch as the home screen, but it touches no shimmer
     * placeholder, and any failure of the list request shows a toast.
     */
    public void sendRequest() {

        request = new JsonArrayRequest("https://battery-shop.example/wp-json/wp/v2/app_settings?app_tabs=855", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(final JSONArray response) {


                for (int i = 0; i < response.length(); i++) {

                    SliderUtils sliderUtils = new SliderUtils();
                    // As on the home screen, sliderImg is replaced for each array item, and the
                    // callbacks add to whichever list is current when they run.
                    sliderImg = new ArrayList<>();
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);
                        String links = jsonObject.getString("_links");
                        JSONObject linksJson = new JSONObject(links);

                        JSONArray featuredMedia = linksJson.getJSONArray("wp:featuredmedia");
                        for (int j = 0; j < featuredMedia.length(); j++) {
                            JSONObject jsonObject1 = featuredMedia.getJSONObject(j);
                            String mediaUrl = jsonObject1.getString("href");
                            Log.d("MainAcitivty", "deleteName1: query: " + mediaUrl);

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mediaUrl, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {

                                        JSONObject jsonObject2 = response.getJSONObject("guid");

                                        String rendered = jsonObject2.getString("rendered");
                                        Log.d("MainAcitivty", "newb: query: " + jsonObject2.getString("rendered"));
                                        // Every media response for the same settings item sets the
                                        // URL on that item's single SliderUtils and adds it again.
                                        // For example, two links add the same object twice, and
                                        // both entries show whichever URL arrived last.
                                        sliderUtils.setSliderImageUrl(jsonObject2.getString("rendered"));
                                        Log.d("MainAcitivty", "sliderUtils: query: " + jsonObject2.getString("rendered"));
                                        sliderImg.add(sliderUtils);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Rebuilt and reattached on every media response, parse
                                    // failures included.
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
                // Shows "Connection Error" for any failure of the list request, using viewPager's
                // context.
                Toast.makeText(viewPager.getContext().getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
            }
        });

        // Only the list request is queued here; media requests are queued from its response
        // callback.
        CustomVolleyRequest.getInstance(getActivity()).addToRequestQueue(request);
    }


}
