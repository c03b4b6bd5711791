/*
 * Loads one store order from a REST endpoint when the screen opens. When the user taps the claim
 * button, it sends a PUT to the same order URL that sets the order's status to refund-requested
 * and attaches a return record. onCreate reads the order id, status and total from the launching
 * intent and builds the URL. It then queues a GET whose response fills the item lists and
 * personarray. AddClaim later combines personarray, the spinner choice and the comment text into
 * form parameters, so the claim carries only the line items the GET has already delivered.
 */
package com.qualevel.batteryapp.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyClaimActivity extends AppCompatActivity {

    Spinner mySpinner;
    private EditText comment;
    private Button ClaimPurchase;
    /**
     * Filled with one "name X quantity" string per order line item; ProductPriceAll holds that
     * item's total at the same index.
     */
    ArrayList<String> ProductNameAll = new ArrayList<>();
    ArrayList<String> ProductPriceAll = new ArrayList<>();
    /**
     * Kept as a field and reused on every claim; getParams writes the same keys each time, so a
     * later tap overwrites the earlier values rather than adding to them.
     */
    Map<String, String> params = new HashMap<String, String>();
    private JsonArrayRequest request;
    private RequestQueue requestQueue;
    /**
     * Holds one object per line item (product_id, variation_id, price, qty). Its serialized form
     * becomes the "products" array of the claim.
     */
    JSONArray personarray = new JSONArray();
    /**
     * Taken from the intent extras; they stay null when the activity is started without extras.
     */
    String valuesidget= null,Order_status=null,Order_total=null;
    /**
     * Fixed choices for the type spinner; the selected text is sent as the claim's "subject".
     */
    String categories[] = {"Option 1", "Option 2", "Option 3", "Option 4"};
    /**
     * Built once in onCreate and used both for the order GET and for the claim PUT.
     */
    String url = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_claim);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {

            valuesidget = bundle.getString("OrderKey");
            Order_status = bundle.getString("Order_status");
            Order_total = bundle.getString("Order_total");

            // For an OrderKey of 123 this requests .../orders/123 with the key and secret passed
            // as query parameters.
            url = "https://store.example/wp-json/wc/v3/orders/"+valuesidget+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        }
        // Expects the order object in reply, and reads only its "line_items" array.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray lineItems = response.getJSONArray("line_items");
                    for (int i = 0; i < lineItems.length(); i++) {
                        JSONObject lineItem = lineItems.getJSONObject(i);
                        // A line item named Battery with quantity 2 is listed as "Battery X 2".
                        ProductNameAll.add(lineItem.getString("name") + " X " + lineItem.getString("quantity"));
                        ProductPriceAll.add(lineItem.getString("total"));

                        JSONObject finalJo1 = new JSONObject();
                        try {

                            finalJo1.put("product_id", lineItem.getString("product_id"));
                            // The variation id is always sent as "0", whatever the line item
                            // holds.
                            finalJo1.put("variation_id","0");

                            // The line's "total" field is used as the price, not a per-unit value.
                            finalJo1.put("price", lineItem.getString("total"));
                            finalJo1.put("qty", lineItem.getString("quantity"));

                            personarray.put(finalJo1);

                            Log.d("OrderDetailSingle", "finalJo1finalJo1: " + "Setting name to " + lineItem.getString("product_id"));



                        } catch (JSONException e) {
                            // If one of these fields is missing, only this item is left out of
                            // personarray; its name and price were already added to the lists
                            // above.
                            e.printStackTrace();
                        }



                    }

                } catch (JSONException e) {
                    // A missing "line_items" key or a bad element ends the loop; items read before
                    // it stay in the lists.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the order cannot be loaded, the claim button is disabled, so no claim can be
                // sent without the item list.
                Toast.makeText(WarrantyClaimActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                ClaimPurchase.setEnabled(false);
            }
        });

        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(request);

        comment=findViewById(R.id.Comment);
        mySpinner = findViewById(R.id.Type);

        mySpinner.setPrompt("Select your Item!");

        mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories));
        ClaimPurchase=findViewById(R.id.Claim);
        ClaimPurchase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddClaim();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Sends the claim as a form-encoded PUT to the order URL; Volley calls getParams and
     * getHeaders below when it builds the request.
     */
    public void AddClaim() {
        StringRequest submit = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is parsed only to check that it is JSON; a non-JSON body skips the
                    // success toast.
                    JSONObject jsonObject=new JSONObject(response);

                    Log.d("WarrantyClaimActivity", "deleteName: query: " + valuesidget);
                    Toast.makeText(WarrantyClaimActivity.this,"Warranty Claimed",Toast.LENGTH_LONG).show();
                }
                catch(JSONException e){
                    e.printStackTrace();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // networkResponse is null when no HTTP reply arrived, for example with no
                // connection, so the status-code switch is skipped.
                NetworkResponse response = error.networkResponse;


                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        // Only a 400 reply's body is read, and its "message" field is shown when
                        // present.
                        case 400:
                            String json = new String(response.data);
                            try {

                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.has("message")) {
                                    String errorString = jsonObject.getString("message");
                                    Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                // NoConnectionError is a subclass of NetworkError, so it is excluded here to reach
                // its own branch. Other network errors and server errors get no further toast,
                // while auth, parse, no-connection and timeout errors each show their own message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(WarrantyClaimActivity.this, "authFailure occurs.This is generally because of invalid credentials", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(WarrantyClaimActivity.this, "the volley is unable to parse the response data.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(WarrantyClaimActivity.this, "no connection is occurred", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(WarrantyClaimActivity.this, "socket time out is occurred.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {

                // Never empty, because the spinner always holds the fixed categories.
                String item = mySpinner.getSelectedItem().toString();
                String id = comment.getText().toString().trim();
                Gson gson = new Gson();

                params.put("meta_data[0][key]","ced_rnx_request_made");
                params.put("meta_data[0][value]","1");
                String jsonString = personarray.toString();
                System.out.println("jsonString: " + jsonString);
                // The return record is built as JSON text by concatenating fragments. Only the
                // free-text reason is escaped; the other values go between quotes as they are.
                String Amount="\"amount\":\"" +Order_total+"\"";

                String Refundreason="\"subject\":\"" +item+"\"";

                // the comment is free text, so it is escaped as a JSON string
                String Refundreason2="\"reason\":" + JSONObject.quote(id);

                String OrderID="\"orderid\":\"" +valuesidget+"\"";

                // The trailing "}}" closes both the per-date object and the outer object opened in
                // Product_info.
                String OrderStatus="\"status\":\"" +Order_status +"\"}}";

                String Product_info;
                Date date = Calendar.getInstance().getTime();
                // Display a date in day, month, year format
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = formatter.format(date);

                // Produces
                // {"<dd-MM-yyyy>":{"action":...,"products":[...],"amount":...,"subject":...,"reason":...,"orderid":...,"status":...}},
                // keyed by the day the claim is sent.
                Product_info="{\""+strDate+"\":"+"{\"action\":\"ced_rnx_return_product_info\","+"\"products\":"+jsonString+","+Amount+","+Refundreason+","+Refundreason2+","+OrderID+","+OrderStatus;

                params.put("meta_data[1][key]","ced_rnx_return_product");
                params.put("meta_data[1][value]",Product_info);
                // This status value is what moves the order into the refund-requested state on the
                // server.
                params.put("status","refund-requested");


                return params;

            }

            @Override
            public Map<String, String> getHeaders(){
                Map<String,String> headers = new HashMap<String, String>();
                // Matches the form encoding Volley uses for the map returned by getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                return headers;
            }


        };

        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        queue.add(submit);



    }
}
