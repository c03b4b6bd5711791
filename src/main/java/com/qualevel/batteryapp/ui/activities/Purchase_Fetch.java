/*
 * Shows the batteries saved in the local database as a list, adding each product's image fetched
 * from the shop's REST API. populateListView walks the database cursor once, building one
 * MaintainceBattery per row, adding it to lstBattery and queuing a GET request for that row's
 * product id. Each response or error rebuilds the RecyclerView adapter from the same shared list,
 * so the list fills in as replies arrive. The cursor is only read during the loop; the callbacks
 * use values copied out of it.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.adapters.MaintainanceViewAdapter;
import com.qualevel.batteryapp.model.MaintainceBattery;
import com.qualevel.batteryapp.utils.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_Fetch extends AppCompatActivity {
    private static final String TAG = "ListDataActivity";
    DatabaseHelper mDatabaseHelper;
    /**
     * Holds the batteries in cursor order; the adapter receives this same list each time
     * setuprecyclerview runs.
     */
    private List<MaintainceBattery> lstBattery;
    private RecyclerView recyclerView ;
    /**
     * Ends up holding column 0 of the last row read, because the loop overwrites it on every row.
     */
    String ratingId = null;
    /**
     * Gets column 4 of each row; in the shown code it is only joined into one log line.
     */
    List<String> productIds= new ArrayList<>();
    ProgressBar progressBarNew;
    /**
     * Bound to the same view id as recyclerView, so both fields name one RecyclerView.
     */
    RecyclerView myrv;
    Button AddBatteryId;



    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase__fetch);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
       progressBarNew=findViewById(R.id.progressBar1);
       myrv = findViewById(R.id.maintanaincerecyclerviewid);
       AddBatteryId=findViewById(R.id.AddBatteryId);
       // Opens SeperateActivity when the add button is tapped.
       AddBatteryId.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(Purchase_Fetch.this,SeperateActivity.class);
               startActivity(intent);
           }
       });

        // The list must exist before populateListView runs, because the loop adds to it.
        lstBattery = new ArrayList<>();
        recyclerView = findViewById(R.id.maintanaincerecyclerviewid);
        mDatabaseHelper = new DatabaseHelper(this);
        populateListView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returned by every product request's getParams, so all of those requests share this one map.
     */
    public Map<String, String> params = new HashMap<>();


    /**
     * Turns every database row into a list item and queues one product request per row; the
     * visible list is built only in the request callbacks.
     */
    private void populateListView() {

        Log.d(TAG, "populateListView: Displaying data in the ListView");
        final Cursor data = mDatabaseHelper.getData();
        // With no rows nothing is queued and setuprecyclerview is never called, so the spinner is
        // hidden here and the list stays empty.
        if (data.getCount() < 1) {
            Toast.makeText(this, "Please Add Battery", Toast.LENGTH_LONG).show();
            progressBarNew.setVisibility(View.GONE);
        } else {
            while (data.moveToNext()) {
                final MaintainceBattery battery = new MaintainceBattery();
                // Column 2 fills both title and type; the title is replaced by column 3 further
                // down in the same pass.
                battery.setBatteryTitle(data.getString(2));
                battery.setBatteryId(data.getString(0));
                battery.setBatteryTitleId(data.getString(4));
                battery.setBatteryType(data.getString(2));

                // The product id from column 4 is concatenated into the URL now, while the cursor
                // is on this row, since the callback runs later, when the cursor may already be
                // closed.
                final StringRequest mSubmitAPI = new StringRequest(Request.Method.GET,
                        "https://shop.example/wp-json/wc/v3/products/"+data.getString(4)+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                        new Response.Listener<String>() {
                            public void onResponse(String response) {
                                // The first reply of any kind hides the spinner; later replies
                                // hide it again with no visible change.
                                progressBarNew.setVisibility(View.GONE);

                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    JSONArray images = jsonObj.getJSONArray( "images");

                                    // Each image overwrites the previous src, so the battery keeps
                                    // the last image's URL; an empty array leaves the image unset.
                                    for (int i =0; i < images.length(); i++)  {

                                        JSONObject c = images.getJSONObject(i);
                                        String image = c.getString("src");
                                        battery.setImage_url(image);
                                        Log.d("OrderSubmit", "Total: " + image
                                        );

                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    Toast.makeText(Purchase_Fetch.this,e2.toString(),Toast.LENGTH_SHORT).show();
                                }

                                // Every reply builds a new adapter over the whole list; with three
                                // rows the adapter can be built three times, each time showing
                                // whatever images have arrived.
                                setuprecyclerview(lstBattery);

                            }


                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressBarNew.setVisibility(View.GONE);
                                // On failure the list is still shown, with this battery lacking an
                                // image.
                                setuprecyclerview(lstBattery);

                                // Of these error types, only TimeoutError produces a message here.
                                if (error instanceof NetworkError) {

                                } else if (error instanceof ServerError) {

                                } else if (error instanceof AuthFailureError) {

                                } else if (error instanceof ParseError) {

                                } else if (error instanceof NoConnectionError) {

                                } else if (error instanceof TimeoutError) {

                                    Toast.makeText(Purchase_Fetch.this,
                                            "Oops. Timeout error!",
                                            Toast.LENGTH_LONG).show();
                                }

                                String json = null;

                                NetworkResponse response = error.networkResponse;
                                // For a server error with a body, the bytes are decoded using the
                                // charset from the response headers, falling back to utf-8.
                                if (error instanceof ServerError && response != null) {
                                    try {
                                        json = new String(
                                                response.data,
                                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));


                                        JSONObject obj = new JSONObject(json);
                                    } catch (UnsupportedEncodingException e1) {
                                        // Couldn't properly decode data to string
                                        e1.printStackTrace();
                                    } catch (JSONException e2) {
                                        // returned data is not JSONObject?
                                        e2.printStackTrace();
                                    }
                                }

                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Log.d("BillingInformation", "paramsss: query: " + params);
                        return params;
                    }


                    // Returns an empty map, so no headers are added beyond Volley's own.
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();

                        headers = new HashMap<>();
                        return headers;
                    }
                };
                // Adding request to request queue
                int socketTimeout = 10000;
                // Each attempt waits up to 10000 ms before timing out; retry count and backoff
                // keep Volley's defaults.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                mSubmitAPI.setRetryPolicy(policy);
                // The battery is added before the request is queued, and the list keeps this same
                // object, so the fields set later in this pass also show up.
                lstBattery.add(battery);
                RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
                requestQueue.add(mSubmitAPI);


                productIds.add(data.getString(4));

            ratingId = data.getString(0);
            Log.d(TAG, "animeanime: Setting name to " + ratingId);


            // Replaces the title from column 2 with column 3 on the object already in the list.
            battery.setBatteryTitle(data.getString(3));
            battery.setPurchaseDate(data.getString(5));
            String date = data.getString(0);

            String dateString = date;

            // Column 0 is parsed as day/month/year; if parsing fails the calendar keeps the
            // current time, and either way 7 days are added.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }

                calendar.add(Calendar.DATE, 7);


            battery.setMaintainanceDate(data.getString(6));
                battery.setMaintainanceHistory(data.getString(7));

            }
            // Joins the product ids with no separator, so ids "12" and "34" log as "1234".
            StringBuilder sb = new StringBuilder();

            for (String s :  productIds)
            {
                sb.append(s);
            }
            Log.d("BillingInformation", "statecode1: Setting name to " + sb.toString());
        }
        // Closing here is possible because the queued requests already hold their URLs and battery
        // objects.
        data.close();
    }

      /**
       * Builds an adapter over the given list and attaches it with a layout manager.
       */
      private void setuprecyclerview(List<MaintainceBattery> lstBattery) {
        MaintainanceViewAdapter myadapter = new MaintainanceViewAdapter(this,lstBattery);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GridLayoutManager grid = new GridLayoutManager(this,1);
        // myrv is the same view, so this one-column grid replaces the linear manager set just
        // before, giving a single-column list.
        myrv.setLayoutManager(grid);
        recyclerView.setAdapter(myadapter);
    }

    /**
     * Counts from the current moment, moves it by days (negative moves back), and pushes a
     * Saturday result forward 2 days and a Sunday result forward 1 day, so it always lands on a
     * weekday; for example, a Saturday becomes the following Monday.
     */
    public static Date addDays(String date, int days) {
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, days); //minus number would decrement the days

        Log.d("TEST", "BEFORE CHECKING: " + cal.getTime().toString());

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            cal.add(Calendar.DATE, 2);
        } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, 1);
        }
        Log.d("TEST", "AFTER UPDATING: " + cal.getTime().toString());
        return cal.getTime();
    }

}
