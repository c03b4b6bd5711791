/*
 * Shows a two-column grid of products listed under a pa_brands value that arrives in the fragment
 * arguments under the key "email", with an image slider above it. onCreateView reads that value
 * and hands over to ItemFetch when it is missing; otherwise it builds the listing URL, starts
 * sendRequest for the slider and then initializeViews for the products. initializeViews fetches
 * the product list and sends one detail request per product. Each detail response adds an
 * ItemDetail to the shared Items list and rebuilds the RecyclerView adapter. The back key and the
 * filter button replace the contents of fragement_container with other fragments.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class ItemFetchFilter extends Fragment {
    ViewPagerAdapter viewPagerAdapter;
    RecyclerView myrv;
    ViewPager viewPager;
    ProgressBar progressBar;
    List<SliderUtils> sliderImg;
    /**
     * Listing URL built in onCreateView and read by initializeViews; it stays null when the view
     * hands over to ItemFetch, and no request is made in that case.
     */
    String url = null;
    /**
     * Value taken from the "email" argument and appended unencoded to the listing URL as the
     * pa_brands parameter.
     */
    String finalValuesidget = null;
    private RequestQueue requestQueue;
    private JsonArrayRequest request;
    /**
     * Shared by all detail callbacks; it is cleared once, at the start of initializeViews, and
     * each detail response appends one entry to it.
     */
    private List<ItemDetail> Items = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_item_fetch_filter, container, false);
        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press of back triggers a single transaction
                // rather than one for the down event and another for the up event; returning true
                // consumes the key so the default back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = new HomeFragment();
                    FragmentManager fragmentManager1 = getFragmentManager();
                    FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                    transaction1.replace(R.id.fragement_container, fragment);
                    // Recording the replace on the back stack lets a later back press restore this
                    // screen.
                    transaction1.addToBackStack(null);
                    transaction1.commit();
                    return true;
                } else {
                    return false;
                }
            }
        });
        Bundle b = getArguments();


        String values = null;
        if (b != null) {
            b.getString("email");
            values = b.getString("email");
        }
        finalValuesidget = values;

                // A null value, an empty string or the literal text "null" counts as no filter, so
                // ItemFetch takes over. The early return skips every request, and myrv and
                // progressBar are never bound for this instance.
                if (finalValuesidget == null || finalValuesidget.equals("") || finalValuesidget.equals("null")) {
                    Fragment fragment = new ItemFetch();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragement_container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return v;
                } else {

                    url = "https://store.example/wp-json/wp/v2/product?pa_brands=" + finalValuesidget;

                }



        Log.d("FilterByCar", "jsonArrayjsonArray1: " + "Setting name to " + url);
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        viewPager = v.findViewById(R.id.viewpager);
        Button FilterCar = v.findViewById(R.id.FilterByCar);


        // sendRequest only touches viewPager, which is already bound, so it can start before
        // progressBar and myrv are looked up.
        sendRequest();
        progressBar = v.findViewById(R.id.progressBar);
        FilterCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new FilterByCar();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragement_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        myrv =  v.findViewById(R.id.recyclerviewid);
        // Hides the spinner after a fixed 9000 ms, whether or not any product has arrived by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, 9000);

        // Must run after progressBar and myrv are bound, because the callbacks it registers use
        // both.
        initializeViews();
        return v;
    }

    /**
     * Fetches the filtered product list, then sends one detail request per product id, so N
     * products cost N+1 requests. Results fill Items in whatever order the detail responses
     * arrive, not in listing order.
     */
    private void initializeViews() {
        Items.clear();
        // A zero delay still posts the runnable, so the spinner is shown on a later pass of the
        // main loop rather than immediately.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressBar.setVisibility(View.VISIBLE);


            }
        }, 0);
            Log.d("FilterByCar", "urlurl: " + "Setting name to " + url);
        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {


                Log.d("FilterByCar", "jsonArrayjsonArray: " + "Setting name to " + finalValuesidget);
                for (int i = 0; i < jsonArray.length(); i++) {

                    try {

                        final JSONObject object = jsonArray.getJSONObject(i);
                        final ItemDetail Data = new ItemDetail();

                        // This id is the only value taken from the listing entry; every value that
                        // is displayed comes from the detail response.
                        String productId = object.getString("id");
                        Data.setProduct_id(productId);

                        // content is read only for logging, but if it or its "rendered" key is
                        // missing the JSONException skips this product entirely, and no detail
                        // request is sent for it.
                        JSONObject content = object.getJSONObject("content");
                        Log.d("ItemFetchFilter", "maindatehistory: " + "Setting name to " + content.getString("rendered"));

                        String apiUrl = "https://store.example/wp-json/wc/v3/products/"+productId+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiUrl, null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {

                                    // A fresh ItemDetail is filled here and added to Items. The
                                    // outer Data, which holds only the id from the listing, is
                                    // never added.
                                    ItemDetail Data = new ItemDetail();
                                    JSONObject jsonObjectpn = new JSONObject(response + "");
                                    // the product's attributes are read from fixed positions 0..8; missing ones are ""
                                    JSONArray jsonArraypn = jsonObjectpn.getJSONArray("attributes");
                                    // When the attributes array is empty the body never runs, and
                                    // none of the nine attribute setters is called for this
                                    // product.
                                    for (int i = 0; i < jsonArraypn.length(); i++) {
                                        JSONObject obj = jsonArraypn.isNull(0) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(0);
                                        final JSONObject obj1 = jsonArraypn.isNull(1) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(1);
                                        final JSONObject obj2 = jsonArraypn.isNull(2) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(2);
                                        final JSONObject obj3 = jsonArraypn.isNull(3) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(3);
                                        final JSONObject obj4 = jsonArraypn.isNull(4) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(4);
                                        final JSONObject obj5 = jsonArraypn.isNull(5) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(5);
                                        final JSONObject obj6 = jsonArraypn.isNull(6) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(6);
                                        final JSONObject obj7 = jsonArraypn.isNull(7) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(7);
                                        final JSONObject obj8 = jsonArraypn.isNull(8) ? new JSONObject().put("options", "") : jsonArraypn.getJSONObject(8);
                                        final String Battery_Type1 = obj.getString("options");
                                        String Plate_Qty1 = obj1.getString("options");
                                        String Capacity1 = obj2.getString("options");
                                        String Terminal_Type1 = obj3.getString("options");
                                        String Battery_Length1 = obj4.getString("options");
                                        String Battery_Width1 = obj5.getString("options");
                                        String Overall_Height1 = obj6.getString("options");
                                        String Polarity1 = obj7.getString("options");
                                        String DryBattery1 = obj8.getString("options");
                                        Log.d("attributesvalue", String.valueOf(Battery_Type1));
                                        Log.d("attributesvalue", String.valueOf(Plate_Qty1));
                                        Log.d("attributesvalue", String.valueOf(Capacity1));
                                        Log.d("attributesvalue", String.valueOf(Terminal_Type1));
                                        Log.d("attributesvalue", String.valueOf(Battery_Length1));
                                        Log.d("attributesvalue", String.valueOf(Battery_Width1));
                                        Log.d("attributesvalue", String.valueOf(Overall_Height1));
                                        Log.d("attributesvalue", String.valueOf(Polarity1));
                                        Log.d("attributesvalue", String.valueOf(DryBattery1));
                                        // getString on an "options" array returns its JSON text.
                                        // Wrapping it and then removing every '[', '"' and ']'
                                        // leaves the bare values: ["12V"] becomes 12V, and
                                        // ["A","B"] becomes A,B. An empty placeholder "" stays "".
                                        String char32dash = "[\"" + Battery_Type1 + "\"]";
                                        String Battery = char32dash.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash1 = "[\"" + Plate_Qty1 + "\"]";
                                        String Plate = char32dash1.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash2 = "[\"" + Capacity1 + "\"]";
                                        String Capacity = char32dash2.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash3 = "[\"" + Terminal_Type1 + "\"]";
                                        String Terminal_Type = char32dash3.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash4 = "[\"" + Battery_Length1 + "\"]";
                                        String Battery_Length = char32dash4.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash5 = "[\"" + Battery_Width1 + "\"]";
                                        String Battery_Width = char32dash5.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash6 = "[\"" + Overall_Height1 + "\"]";
                                        String Overall_Height = char32dash6.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash7 = "[\"" + Polarity1 + "\"]";
                                        String Polarity = char32dash7.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        String char32dash8 = "[\"" + DryBattery1 + "\"]";
                                        String DryBattery = char32dash8.replace("[", "").replace(
                                                "\"", "").replace("]", "");
                                        // Attribute positions map fixed to fields: 0 battery type,
                                        // 1 plate quantity, 2 capacity, 3 terminal type, 4 length,
                                        // 5 width, 6 overall height, 7 polarity, 8 dry weight. A
                                        // product whose attributes come in a different order fills
                                        // the wrong fields.
                                        Data.setBattery_Type_value(Battery);
                                        Data.setPlate_Qty_value(Plate);
                                        Data.setCapacity_value(Capacity);
                                        Data.setTerminal_Type_value(Terminal_Type);
                                        Data.setBattery_Length_value(Battery_Length);
                                        Data.setBattery_Width_value(Battery_Width);
                                        Data.setOverall_Height_value(Overall_Height);
                                        Data.setPolarity_of_Battery_value(Polarity);
                                        Data.setDry_Battery_Weight_value(DryBattery);
                                    }
                                    Log.d("FilterByCar", "object url " + jsonObjectpn.getString("name"));

                                    // Each image overwrites the previous one, so the last "src" in
                                    // the array becomes the image URL; an empty array leaves it
                                    // unset.
                                    JSONArray jsonArray1 = jsonObjectpn.getJSONArray("images");
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                        String image = jsonObject1.getString("src");
                                        Log.d("TestJson ratingId", image);
                                        Data.setImage_url(image);
                                    }


                                    Data.setProduct_name(jsonObjectpn.getString("name"));
                                    Data.setProduct_id(jsonObjectpn.getString("id"));
                                    Data.setProduct_price(jsonObjectpn.getString("price"));

                                    // Html.fromHtml turns the HTML description into plain text,
                                    // dropping tags and decoding entities.
                                    String productDes = Html.fromHtml(jsonObjectpn.getString("description")).toString();
                                    Data.setProduct_description(productDes);

                                    // Added only when every read above succeeded; a JSONException
                                    // skips the add, but the grid is still rebuilt below.
                                    Items.add(Data);


                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                // Builds a new adapter over the whole list on every detail
                                // response, so the grid grows one product at a time.
                                setuprecyclerview(Items);

                            }



                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Shows a blank toast on a detail failure; the product is left out
                                // and the other requests carry on.
                                Toast.makeText(myrv.getContext().getApplicationContext()," ",Toast.LENGTH_SHORT).show();
                                error.printStackTrace();
                            }
                        });
                        // Detail requests use the same MyApplication queue as the listing request.
                        requestQueue = MyApplication.getInstance().getRequestQueue();
                        requestQueue.add(request);




                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

                // Volley delivers responses on the main thread, so no detail result can be in
                // Items yet when this runs. The grid is first shown without them and then filled
                // by the callbacks above.
                setuprecyclerview(Items);




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A listing failure shows the error text and sends no detail requests.
                Toast.makeText(myrv.getContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Creates a new adapter each call over the given list. The linear layout manager is replaced
     * at once by a two-column grid, so only the grid takes effect.
     */
    private void setuprecyclerview(List<ItemDetail> brandsItems) {
        ItemAdapterView myadapter = new ItemAdapterView(getActivity(), brandsItems);
        myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        myrv.setLayoutManager(gridLayoutManager);
        myrv.setAdapter(myadapter);
    }

    /**
     * Fetches the settings entries for the slider. For each entry it follows every
     * wp:featuredmedia href under _links to a media object and uses its guid.rendered as an image
     * URL, then rebuilds the ViewPager adapter after each media response.
     */
    public void sendRequest() {


        request = new JsonArrayRequest("https://store.example/wp-json/wp/v2/app_settings?app_tabs=855", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response2) {
                for (int i = 0; i < response2.length(); i++) {
                    final SliderUtils sliderUtils = new SliderUtils();
                    // The field gets a new list for each settings entry, and each media callback
                    // adds to whichever list the field holds when that callback runs.
                    sliderImg = new ArrayList<>();
                    try {
                        JSONObject object1 = response2.getJSONObject(i);
                        // _links is read as text and parsed again into a JSONObject so that its
                        // wp:featuredmedia array can be reached.
                        final String wpFeaturedMedia = object1.getString("_links");
                        JSONObject jsonObject = new JSONObject(wpFeaturedMedia);
                        JSONArray array = jsonObject.getJSONArray("wp:featuredmedia");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            final String s = obj.getString("href");
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, s, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {
                                        final JSONObject object2 = response.getJSONObject("guid");

                                        for (int k = 0; k < object2.length(); k++) {

                                            object2.getString("rendered");
                                            sliderUtils.setSliderImageUrl(object2.getString("rendered"));


                                            sliderImg.add(sliderUtils);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Runs even after a JSONException, so the pager is rebuilt
                                    // with whatever sliderImg holds at that moment.
                                    viewPagerAdapter = new ViewPagerAdapter(sliderImg, getActivity());
                                    viewPager.setAdapter(viewPagerAdapter);

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Handle error
                                    error.printStackTrace();
                                }
                            });
                            // Access the RequestQueue through your singleton class.
                            CustomVolleyRequest.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failed settings request is ignored, and the slider stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Access the RequestQueue through your singleton class.
        CustomVolleyRequest.getInstance(getActivity()).addToRequestQueue(request);

    }

}
