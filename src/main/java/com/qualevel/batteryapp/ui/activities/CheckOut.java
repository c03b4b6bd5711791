/*
 * Collects billing and shipping details for the rows in the local cart database and submits them
 * as a new order to the store's REST API through Volley. onCreate lists the cart rows and totals
 * them (initializeViews), prefills the address fields from the signed-in customer's profile
 * (FillBillingData), and wires the checkout button. A follow-up request loads state codes and
 * attaches the state spinner listeners, which write StateId and StateId1. CheckOutAdd validates
 * the form, logs a purchase event, adds two line_items keys per cart row to the shared params map,
 * and posts the order. On success it opens OrderDetail and empties the cart table.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.adapters.CartViewAdapter;
import com.qualevel.batteryapp.model.CartDetait;
import com.qualevel.batteryapp.model.ItemSessionArray;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.qualevel.batteryapp.utils.User;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOut extends AppCompatActivity {
    ArrayList<String> arrPackage;
    /**
     * Serialized with Gson into shared preferences under "task list" each time setuprecyclerview
     * runs.
     */
    ArrayList<ItemSessionArray> mExampleList;
    /**
     * The two city fields are disabled in onCreate, so the only text they get is what
     * FillBillingData sets.
     */
    EditText billingfirstname, billinglastname, billingcontact, billingaddress, billingcity, billingpostcode, billingemail, shippingfirstname, shippinglastname, shippingaddress, shippingcity, shippingpostcode;
    /**
     * cart_totalprice holds the integer sum from initializeViews as text. onStart parses it as a
     * double and CheckOutAdd parses it as a BigDecimal, so it must stay numeric.
     */
    TextView cart_totalprice, statevaluestore,statevaluestore1;
    CartViewAdapter myadapter;
    /**
     * progressBar is hidden 9000 ms after onCreate and shown again while the order POST is
     * pending; progressBarNew is hidden when any product-detail response arrives.
     */
    ProgressBar progressBar,progressBarNew;
    LinearLayout visibilitycheck;
    Spinner billingstate, shippingstate, billingcountry, shippingcountry;
    private RequestQueue mQueue;
    Button checkout,logincheckout;
    /**
     * Order-creation endpoint; CheckOutAdd posts the form parameters to it.
     */
    private final String AddtoCartUrl = "https://store.example/wp-json/wc/v3/orders?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
    /**
     * Lives as long as the activity and is never cleared. Keys put by one checkout attempt are
     * still present on the next one, and are replaced only when the same key is put again.
     */
    public Map<String, String> params = new HashMap<>();
    private static final String TAG = "CheckOut";
    /**
     * Incremented once per cart row in initializeViews; it starts at 0, so the first row gets
     * display id "1".
     */
    int counid = 0;
    /**
     * StateCode and StateName (and the copies with suffix 1) are filled in parallel, so index i in
     * each list refers to the i-th entry of the states array. The spinner listeners rely on that
     * index.
     */
    List<String> StateCode = new ArrayList<>();
    List<String> StateName = new ArrayList<>();
    List<String> StateCode1 = new ArrayList<>();
    List<String> StateName1 = new ArrayList<>();
    /**
     * Written by the state spinner listeners and passed to CheckOutAdd. They stay "" until the
     * country request succeeds and the listeners fire.
     */
    String StateId = "", StateId1 = "";
    /**
     * Reassigned to a new queue each time FillBillingData or totalprice sends a request.
     */
    private RequestQueue requestQueue;
    SharedPreferences shared;

    /**
     * Cart table helper: initializeViews and CheckOutAdd read its rows, and cartremove truncates
     * it after an order succeeds.
     */
    AddtocartDatabaseHelper mDatabaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        cart_totalprice = findViewById(R.id.cart_totalprice);
        // Must exist before initializeViews, which reads the cart rows through it.
        mDatabaseHelper = new AddtocartDatabaseHelper(CheckOut.this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // initializeViews writes cart_totalprice, so that view is looked up above. progressBarNew
        // is looked up only below, which works because Volley delivers responses on the main
        // thread after onCreate has returned.
        initializeViews();
        totalprice();
        progressBar = findViewById(R.id.progressBar);
        progressBarNew = findViewById(R.id.progressBar1);
        visibilitycheck = findViewById(R.id.visibility);
        // Hides the spinner after a fixed 9000 ms, whether or not any request has finished.
        // onStart reads this visibility to choose its timer delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progressBar.setVisibility(View.INVISIBLE);
                                                            }
                                                        },
                9000);
        statevaluestore = findViewById(R.id.statevaluestore);
        statevaluestore1 = findViewById(R.id.statevaluestore1);
        billingfirstname = findViewById(R.id.billing_first_cart_username);
        billinglastname = findViewById(R.id.billing_last_cart_username);
        billingcontact = findViewById(R.id.billing_cart_usercontact);
        billingaddress = findViewById(R.id.billing_cart_useraddress);
        billingcity = findViewById(R.id.billing_city);
        billingcountry = findViewById(R.id.billing_countryspinner);
        billingstate = findViewById(R.id.billing_statespinner);
        billingpostcode = findViewById(R.id.billing_Postcode);
        billingemail = findViewById(R.id.billing_cart_useremail);

        shippingfirstname = findViewById(R.id.shipping_first_cart_username);
        shippinglastname = findViewById(R.id.shipping_last_cart_username);
        shippingaddress = findViewById(R.id.shipping_cart_useraddress);
        shippingcity = findViewById(R.id.shipping_city);
        shippingcountry = findViewById(R.id.shipping_countryspinner);
        shippingstate = findViewById(R.id.shipping_statespinner);
        shippingpostcode = findViewById(R.id.shipping_Postcode);


        // Both country spinners share one single-entry adapter, and both state spinners share
        // another, so each spinner only offers position 0.
        ArrayAdapter aacountry = new ArrayAdapter(CheckOut.this, android.R.layout.simple_list_item_1, country);
        billingcountry.setAdapter(aacountry);
        shippingcountry.setAdapter(aacountry);
        ArrayAdapter aastate = new ArrayAdapter(CheckOut.this, android.R.layout.simple_list_item_1, statestaic);
        billingstate.setAdapter(aastate);
        shippingstate.setAdapter(aastate);

        shippingcity.setEnabled(false);
        shippingcity.setTextColor(getResources().getColor(R.color.black));
        shippingcity.setTypeface(null, Typeface.BOLD);
        billingcity.setEnabled(false);
        billingcity.setTextColor(getResources().getColor(R.color.black));
        billingcity.setTypeface(null, Typeface.BOLD);


        // Runs asynchronously: the fields are overwritten when the profile response arrives,
        // including anything typed in the meantime.
        FillBillingData();
        mQueue = Volley.newRequestQueue(this);
        checkout = findViewById(R.id.cart_btn);
        logincheckout = findViewById(R.id.Logincheckout);

        // When the stored user has a name, the button reads CheckOut. Otherwise the form is
        // hidden, and a separate login button plus a toast send the user to ActivityLogin.
        User userchecker = new User(CheckOut.this);
        if (userchecker.getName() != "") {
            checkout.setText("CheckOut");
        } else {
            checkout.setText("Login");
            visibilitycheck.setVisibility(View.INVISIBLE);
            logincheckout.setVisibility(View.VISIBLE);

            logincheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ni = new Intent(CheckOut.this, ActivityLogin.class);
                    startActivity(ni);
                    Toast.makeText(CheckOut.this, "Please Login ...",
                            Toast.LENGTH_SHORT).show();
                }
            });
            Toast.makeText(CheckOut.this, "Please Login ...",
                    Toast.LENGTH_SHORT).show();
        }

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User userchecker = new User(CheckOut.this);
                // Login is checked again on each tap, because the user may have signed in through
                // ActivityLogin after onCreate. Only then are the spinner-chosen codes handed to
                // CheckOutAdd.
                if (userchecker.getName() != "") {

                    CheckOutAdd(StateId, StateId1);
                } else {
                    Intent ni = new Intent(CheckOut.this, ActivityLogin.class);
                    startActivity(ni);
                    Toast.makeText(CheckOut.this, "Please Login ...",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Logs the initiated-checkout app event with price as its value. It is called from the Timer
     * thread started in onStart, not from the UI thread.
     */
    public void logInitiateCheckoutEvent(double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price);
    }

    /**
     * Called by the billing state spinner listener; the stored code becomes the first argument of
     * CheckOutAdd.
     */
    private void getStateCode(String s) {
        StateId = s;


    }

    /**
     * Called by the shipping state spinner listener; the stored code becomes the second argument
     * of CheckOutAdd.
     */
    private void getStateCode1(String s) {
        StateId1 = s;

    }

    /**
     * Chains two GETs. The customer record is fetched by the id from User. Only after its billing
     * and shipping objects have been copied into the fields is the country state list requested
     * and the spinner listeners attached. Errors from either request are ignored, so a failure
     * leaves the form as the layout defined it.
     */
    private void FillBillingData() {
        {
            User fillbilling = new User(CheckOut.this);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    "https://store.example/wp-json/wc/v3/customers/" + fillbilling.getId() + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET", null,
                    new Response.Listener<JSONObject>() {
                        final JSONObject jo = null;

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Re-parses the response from its string form. Any missing key
                                // makes getString or get throw, which jumps to the catch and skips
                                // the rest, including the state request below.
                                JSONObject jsobj1 = new JSONObject(String.valueOf(response));
                                String username = new JSONObject(String.valueOf(response)).getString("username");
                                Log.d("BillingInformation", "usernameusername: Setting name to " + username);
                                jsobj1.get("billing");
                                JSONObject jsobj = new JSONObject(String.valueOf(jsobj1.get("billing")));
                                JSONObject jsonObject2 = new JSONObject(String.valueOf(jsobj1.get("shipping")));
                                Log.d("BillingInformation", "animeanime: Setting name to " + jsobj.getString("last_name"));
                                billingfirstname.setText("" + jsobj.getString("first_name"));
                                billinglastname.setText("" + jsobj.getString("last_name"));
                                billingcontact.setText("" + jsobj.getString("phone"));
                                billingemail.setText("" + jsobj.getString("email"));
                                billingaddress.setText("" + jsobj.getString("address_1"));
                                // The city is set to a fixed value rather than read from the
                                // profile; this holds for both the billing and the shipping city.
                                billingcity.setText("Karachi");
                                billingpostcode.setText("" + jsobj.getString("postcode"));
                                statevaluestore.setText("" + jsobj.getString("state"));
                                shippingfirstname.setText("" + jsonObject2.getString("first_name"));
                                shippinglastname.setText("" + jsonObject2.getString("last_name"));
                                shippingaddress.setText("" + jsonObject2.getString("address_1"));
                                shippingcity.setText("Karachi");
                                shippingpostcode.setText("" + jsonObject2.getString("postcode"));
                                statevaluestore1.setText("" + jsonObject2.getString("state"));
                                // Issued only after the profile has been applied, so the state
                                // listeners exist only when both requests succeed.
                                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                                        "https://store.example/wp-json/wc/v3/data/countries/pk" + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET", null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            JSONArray tasks = response.getJSONArray("states");
                                            // Each state is appended to both list pairs in
                                            // response order. Because the lists are never cleared,
                                            // they grow by the full state count each time this
                                            // response is handled.
                                            for (int i = 0; i < tasks.length(); i++) {
                                                JSONObject dateObj = tasks.getJSONObject(i);
                                                StateCode.add(dateObj.getString("code"));
                                                StateName.add(dateObj.getString("name"));
                                                StateCode1.add(dateObj.getString("code"));
                                                StateName1.add(dateObj.getString("name"));

                                                Log.d("BillingInformation", "usernameuseasdasrname: Setting name to " + StateName.equals("Sd"));
                                            }
                                            // Android reports the current selection once after
                                            // layout when a listener is set, so StateId usually
                                            // gets a value without any user action.
                                            billingstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // The spinner position indexes StateCode directly.
                                                    // With the single-entry state adapter the position
                                                    // is 0, so StateId becomes the first code in the
                                                    // response.
                                                    if (position >= 0) {
                                                        getStateCode(StateCode.get(position));
                                                    }

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                            shippingstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    if (position >= 0) {
                                                        getStateCode1(StateCode1.get(position));
                                                    }

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                });
                                // A new queue is made for this request and replaces the reference
                                // in requestQueue.
                                requestQueue = Volley.newRequestQueue(CheckOut.this);
                                requestQueue.add(request);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // This outer profile request is sent on its own new queue.
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
        }
    }

    /**
     * Sends a GET for cart totals on a new queue; errors only print a stack trace, and nothing on
     * screen depends on this call.
     */
    private void totalprice() {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://store.example//wp-json/wc/v2/cart/totals?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The response is only parsed; the shown total comes from the local cart
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsobj = new JSONObject(String.valueOf(response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }

    /**
     * statestaic and country back the state and country spinner adapters built in onCreate. Items
     * holds the rows shown in the recycler view.
     */
    private final String[] statestaic = {"Sindh"};
    private final List<CartDetait> Items = new ArrayList<>();
    private final String[] country = {"Pakistan"};

    /**
     * Builds one CartDetait per cart row, reading column 15 as the name, 10 as the price, 6 as the
     * quantity and 3 as the product id. The total adds column 10 once per row: rows with 500 and
     * 1200 show 1700. Each row also starts a product GET that fills in its image later.
     */
    private void initializeViews() {
        final Cursor data = mDatabaseHelper.getData();
        // With an empty cart only a toast is shown; cart_totalprice keeps its layout text and the
        // recycler is built with an empty list.
        if (data.getCount() < 1) {
            Toast.makeText(CheckOut.this, "Please Add To Cart", Toast.LENGTH_LONG).show();
        } else {
            int total_price = 0;
            while (data.moveToNext()) {
                final CartDetait cartItem = new CartDetait();
                counid++;

                cartItem.setCart_product_name(data.getString(15));
                cartItem.setCart_product_price(data.getInt(10));
                total_price += data.getInt(10);
                cartItem.setCart_product_id(String.valueOf(counid));
                // Integer.parseInt throws NumberFormatException if column 6 does not hold plain
                // integer text.
                cartItem.setCart_quantity(Integer.parseInt(data.getString(6)));
                cartItem.setCart_product_id_key(data.getString(3));

                // The request captures the final cartItem, so the response updates the same object
                // that is already in Items.
                StringRequest request = new StringRequest(
                        Request.Method.GET, "https://store.example/wp-json/wc/v3/products/" + data.getString(3) + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressBarNew.setVisibility(View.GONE);

                                try {
                                    JSONArray tasks = new JSONObject(response).getJSONArray("images");
                                    // Each image src overwrites the previous one, so an item with
                                    // three images ends with the third URL.
                                    for (int i = 0; i < tasks.length(); i++) {
                                        JSONObject dateObj = tasks.getJSONObject(i);
                                        String tid = dateObj.getString("src");
                                        cartItem.setCart_image_url(tid);
                                        Log.d("OrderSubmit", "Total: " + tid);
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(CheckOut.this, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                                // Rebuilds the adapter on each product response, so a cart of N
                                // rows builds N + 1 adapters including the call at the end of
                                // initializeViews.
                                setuprecyclerview(Items);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Log.d("BillingInformation", "paramsss: query: " + params);

                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        return headers;
                    }
                };

                // Added before its request returns, so the row is listed at once and its image
                // appears when the response rebuilds the adapter.
                Items.add(cartItem);
                // Each row's request goes to a new queue of its own.
                RequestQueue requestQueue = Volley.newRequestQueue(this);
                requestQueue.add(request);
                Log.e(TAG, "idpro" + data.getString(3));
            }
            // Written once after the loop, as integer text, for onStart and CheckOutAdd to parse.
            cart_totalprice.setText(String.valueOf(total_price));
        }
        // Closing the cursor here is fine for the pending requests, because each URL was built
        // from the row's product id when it was created.
        data.close();
        setuprecyclerview(Items);

    }

    /**
     * Creates a new CartViewAdapter on each call. CheckOutAdd reads its getid and getName, so it
     * must have run before checkout.
     */
    private void setuprecyclerview(List<CartDetait> items) {
        RecyclerView HorizontalCountryRecyclerView = findViewById(R.id.cart_recyclerviewid);
        myadapter = new CartViewAdapter(CheckOut.this, items);

        HorizontalCountryRecyclerView.setLayoutManager(new LinearLayoutManager(CheckOut.this));
        // Replaces the linear manager set on the line above; a one-column grid lays items out as a
        // vertical list.
        HorizontalCountryRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));


        HorizontalCountryRecyclerView.setAdapter(myadapter);


        // Stores the Gson JSON of mExampleList in the "shared preferences" file under the "task
        // list" key, asynchronously through apply.
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mExampleList);
        editor.putString("task list", json);
        editor.apply();


    }


    @Override
    protected void onStart() {
        // Each start creates a new Timer, so each return to this screen logs another
        // initiated-checkout event. On the first start progressBar is still visible, so the delay
        // is 30000 ms; after the 9000 ms hide, later starts use 300 ms.
        super.onStart();

        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the total text must parse as a double or parseDouble
                // throws.
                logInitiateCheckoutEvent(Double.parseDouble(cart_totalprice.getText().toString()));


            }
        }, progressBar.getVisibility() == View.VISIBLE ? 30000 : 300);
    }

    /**
     * The two parameters carry the spinner state codes. Field checks stop at the first empty or
     * invalid value, which gets an error and focus, and then nothing is sent. Billing city and
     * both postcodes are not checked.
     */
    private void CheckOutAdd(String billingstate, String shippingstate1) {

        final String billingfirstname1 = billingfirstname.getText().toString();
        final String billinglastname1 = billinglastname.getText().toString();
        final String billingcontact1 = billingcontact.getText().toString();
        final String billingaddress1 = billingaddress.getText().toString();
        final String billingcity1 = billingcity.getText().toString();
        final String billingpostcode1 = billingpostcode.getText().toString();
        final String accountemail = billingemail.getText().toString();

        final String shippingfirstname1 = shippingfirstname.getText().toString();
        final String shippinglastname1 = shippinglastname.getText().toString();
        final String shippingaddress1 = shippingaddress.getText().toString();
        final String shippingcity1 = shippingcity.getText().toString();
        final String shippingpostcode1 = shippingpostcode.getText().toString();


        // Checks run in this order, so with an empty last name and a bad email only the last name
        // is flagged.
        if (billingfirstname1.equals("")) {
            billingfirstname.setError("Please Enter Billing First Name");
            billingfirstname.requestFocus();
        } else if (billinglastname1.equals("")) {
            billinglastname.setError("Please Enter Billing Last Name");
            billinglastname.requestFocus();
        } else if (billingcontact1.equals("")) {
            billingcontact.setError("Please Enter Billing Contact");
            billingcontact.requestFocus();
        } else if (TextUtils.isEmpty(accountemail)) {
            billingemail.setError("Please enter Billing Email");
            billingemail.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(accountemail).matches()) {
            billingemail.setError("Enter a valid email");
            billingemail.requestFocus();
        } else if (billingaddress1.equals("")) {
            billingaddress.setError("Please Enter Billing Address");
            billingaddress.requestFocus();
        } else if (shippingfirstname1.equals("")) {
            shippingfirstname.setError("Please Enter Shipping First Name");
            shippingfirstname.requestFocus();
        } else if (shippinglastname1.equals("")) {
            shippinglastname.setError("Please Enter Shipping Last Name");
            shippinglastname.requestFocus();
        } else if (shippingaddress1.equals("")) {
            shippingaddress.setError("Please Enter Shipping Address");
            shippingaddress.requestFocus();
        } else if (shippingcity1.equals("")) {
            shippingcity.setError("Please Enter Shipping City");
            shippingcity.requestFocus();
        } else {
            // The purchase event is logged here, before the cart is re-read and before the order
            // is sent, so it is recorded even when the cart turns out empty or the POST fails.
            BigDecimal Amount = new BigDecimal(cart_totalprice.getText().toString());
            Bundle parameters = new Bundle();
            // myadapter is the adapter built by the latest setuprecyclerview call.
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, myadapter.getid().toString());
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, myadapter.getName().toString());
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logPurchase(Amount, Currency.getInstance("PKR"), parameters);
            Cursor data = mDatabaseHelper.getData();
            // An empty cart stops here, after the purchase event has already been logged.
            if (data.getCount() < 1) {
                Toast.makeText(CheckOut.this, "Please Add To Cart !!!", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Column 0 indexes the keys. A row with 7 in column 0, product 123 and quantity 2
                // adds line_items[7][product_id]=123 and line_items[7][quantity]=2.
                while (data.moveToNext()) {
                    params.put("line_items[" + data.getString(0) + "][product_id]", data.getString(3));
                    params.put("line_items[" + data.getString(0) + "][quantity]", data.getString(6));
                }

            }
            data.close();
            // Posted with zero delay to the current thread's looper, so the button is hidden and
            // the spinner shown on the next loop pass.
            Handler mHandlerT = new Handler();
            Runnable mRunnableT = new Runnable() {
                @Override
                public void run() {
                    checkout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
            mHandlerT.postDelayed(mRunnableT, 0);

            // Volley calls getParams when it builds the form-encoded POST body, after this request
            // has been queued.
            StringRequest request = new StringRequest(Request.Method.POST, AddtoCartUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("OrderSubmit", "Total: " + response);
                            try {
                                // A successful response must carry id and total; they go to
                                // OrderDetail as the message and totalprice extras, and the cart
                                // table is emptied after the activity starts.
                                JSONObject jsobj = new JSONObject(response);
                                String message = jsobj.getString("id");
                                String totalprice = jsobj.getString("total");

                                Intent ni = new Intent(CheckOut.this, OrderDetail.class);
                                ni.putExtra("message", message);
                                ni.putExtra("totalprice", totalprice);
                                startActivity(ni);
                                cartremove();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Falls back to the error's toString. For a ServerError with a body, the body
                    // is decoded with the charset from its headers (utf-8 by default), and its
                    // message field is used if present.
                    String msg = "" + error.toString();
                    NetworkResponse networkResponse = error.networkResponse;
                    if (error instanceof ServerError && networkResponse != null) {
                        try {
                            String res = new String(networkResponse.data,
                                    HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                            JSONObject obj = new JSONObject(res);
                            msg = obj.optString("message", msg);
                        } catch (UnsupportedEncodingException e1) {
                            // Couldn't properly decode data to string
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            // returned data is not JSONObject
                            e2.printStackTrace();
                        }
                    }
                    // Restores the button and hides the spinner so the user can retry.
                    checkout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CheckOut.this, msg, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Adds customer and address keys to the same map that already holds the line
                    // items. Country and state are sent as fixed codes, and the text fields come
                    // from the values captured before validation.
                    User userchecker = new User(CheckOut.this);
                    String customerid = userchecker.getId();
                    params.put("customer_id", customerid);
                    params.put("billing[first_name]", billingfirstname1);
                    params.put("billing[last_name]", billinglastname1);
                    params.put("billing[phone]", billingcontact1);
                    params.put("billing[address_1]", billingaddress1);
                    params.put("billing[city]", billingcity1);
                    params.put("billing[country]", "PK");
                    params.put("billing[postcode]", billingpostcode1);
                    params.put("billing[state]", "SD");
                    params.put("customer_id", customerid);
                    params.put("shipping[first_name]", shippingfirstname1);
                    params.put("shipping[last_name]", shippinglastname1);
                    params.put("shipping[address_1]", shippingaddress1);
                    params.put("shipping[city]", shippingcity1);
                    params.put("shipping[country]", "PK");
                    params.put("shipping[postcode]", shippingpostcode1);
                    params.put("shipping[state]", "SD");

                    params.toString().replaceAll("\"", "");

                    Log.d(TAG, "paramsss: query: " + params);
                    return params;
                }
            };
            RequestQueue newqueue = Volley.newRequestQueue(this);
            newqueue.add(request);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SepereateOrder.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cartremove() {
        // Called only after a successful order response, so the cart survives a failed order.
        mDatabaseHelper.truncateTable();
    }
}
