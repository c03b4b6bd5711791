/*
 * Places an order as soon as the screen is created. OrderAdd posts the buyer's name, phone and
 * address from the launching intent as both billing and shipping fields to the orders endpoint. On
 * a successful response it reads the new order's id and total, opens OrderDetail with them, and
 * then calls cartremove to post a cart-clear request. Both requests go through MyApplication's
 * queue under the tag "order". The clear request is sent only after the order request succeeds.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmit extends AppCompatActivity {
    /**
     * Both URLs carry the key and secret as query parameters. The cart-clear URL uses the v2 path,
     * while the orders URL uses v3.
     */
    private final String AddtoCartUrl = "https://shop.example/wp-json/wc/v3/orders?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
    private final String RemoveCartData = "https://shop.example/wp-json/wc/v2/cart/clear?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        // Runs in each onCreate, so a new order is posted every time this activity is created.
        OrderAdd();
    }

    public void OrderAdd(){
        StringRequest request = new StringRequest(Request.Method.POST, AddtoCartUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("OrderSubmit", "Total: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric id or total into text. If either key is
                            // missing, the JSONException skips the navigation, but cartremove
                            // below still runs.
                            String OrderID = jsonObject.getString("id");
                            String Total = jsonObject.getString("total");
                            Intent intent = new Intent(OrderSubmit.this, OrderDetail.class);
                            intent.putExtra("message", OrderID);
                            intent.putExtra("totalprice", Total);
                            startActivity(intent);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This call sits outside the try, so the cart is cleared after any
                        // successful HTTP response, whether or not its body parsed.
                        cartremove();

                    }



                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only server errors that carry a body are decoded, using the charset from
                        // the response headers with UTF-8 as the fallback. The parsed object is
                        // discarded, so this step only prints decoding or parsing failures.
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                String res = new String(networkResponse.data,
                                        HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                new JSONObject(res);
                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                // returned data is not JSONObject?
                                e2.printStackTrace();
                            }
                        }
                        // Every error, server or network, ends in a short toast with the error's
                        // text.
                        Toast.makeText(OrderSubmit.this, "" + error.toString(), Toast.LENGTH_SHORT).show();


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                String User_name = null,USer_Contact=null, User_Address=null;
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    User_name = bundle.getString("username");
                    USer_Contact = bundle.getString("usercontact");
                    User_Address = bundle.getString("useraddress");
                    String productchecck = getIntent().getExtras().getString("Array");
                    Log.d("OrderSubmit", "checksss: "+productchecck);
                }
                Map<String, String> params = new HashMap<>();
                params.put("billing[first_name]", User_name);
                params.put("billing[phone]", USer_Contact);
                params.put("billing[address_1]", User_Address);
                // Shipping repeats the billing name, phone and address, so both addresses on the
                // order are the same.
                params.put("shipping[first_name]", User_name);
                params.put("shipping[phone]", USer_Contact);
                params.put("shipping[address_1]", User_Address);




                return params;
            }
            @Override
            public Map<String, String> getHeaders()  {
                // Returns no extra headers, because authentication rides on the URL's query
                // parameters.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request, "order");
    }
    /**
     * Posts an empty form to the cart-clear URL. A successful response is ignored. A server error
     * body is decoded only so that malformed output prints a stack trace, and no message is shown
     * to the user.
     */
    private void cartremove() {
        StringRequest request = new StringRequest(Request.Method.POST, RemoveCartData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        }
                    },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                String res = new String(networkResponse.data,
                                        HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                new JSONObject(res);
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
                Map<String, String> params = new HashMap<>();





                return params;
            }
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request, "order");
    }
}
