/*
 * Lists the current user's orders, fetched by customer id, in a one-column grid. onCreate locks
 * the screen to portrait, and onCreateView binds the RecyclerView and calls MyorderView. Its
 * response callback turns each order into an OrderDetailModel holding the id, a reformatted date,
 * the status and the total, then builds the adapter. The class also holds static HMAC-SHA1
 * helpers, runnable through main, that return and print lowercase hex signatures.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.adapters.OrderAdapterView;
import com.qualevel.batteryapp.model.OrderDetailModel;
import com.qualevel.batteryapp.utils.User;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrders extends Fragment {

    // DECLARING STRING CONSTANTS
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    RecyclerView myrv;
    private RequestQueue requestQueue;
    private JsonArrayRequest request;
    /**
     * Cleared at the start of each response, so a repeated load does not duplicate orders.
     */
    private List<OrderDetailModel> OrdersDetailList = new ArrayList<>();

    /**
     * Writes each byte as two lowercase hex digits, treating negative bytes as unsigned: 10 gives
     * "0a" and -1 gives "ff". A 20-byte SHA-1 MAC therefore gives 40 characters.
     */
    private static String toHexString(byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes) {
            formatter.format("%02x", b);
        }

        return formatter.toString();
    }

    /**
     * Both strings are turned into bytes with the platform default charset. Mac.getInstance throws
     * NoSuchAlgorithmException if HmacSHA1 is unavailable, and init throws InvalidKeyException for
     * a key it rejects.
     */
    public static String calculateRFC2104HMAC(String data, String key)
            throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey;
        signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
        Mac mac = null;
        mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        return toHexString(mac.doFinal(data.getBytes()));
    }

    /**
     * Signs the first string using the second as the key and prints the 40-character hex MAC.
     */
    public static void main(String[] args) throws Exception {

        String AccessKeyID = "YOUR_CONSUMER_KEY";
        String AWSSecretKey = "YOUR_CONSUMER_SECRET";

        String data = AccessKeyID;
        String hash = calculateRFC2104HMAC(data, AWSSecretKey);
        System.out.println(hash);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait when the fragment is created, before its view exists.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_my_orders, container, false);
        // myrv must be bound before MyorderView, because the response callback builds the adapter
        // on it.
        myrv = v.findViewById(R.id.recyclerviewidorder);
        MyorderView();
        return v;
    }

    public void MyorderView() {
        User userGetId = new User(getActivity());
        String getUserId = userGetId.getId();
                // The user id is appended as is, so a missing id turns into the text "null" in the
                // query.
                String url = "https://store.example/wp-json/wc/v3/orders?customer="+getUserId+"&consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";


        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                OrdersDetailList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {

                    final OrderDetailModel Data = new OrderDetailModel();
                    try {
                        final JSONObject object = jsonArray.getJSONObject(i);
                        String OrderId = object.getString("id");
                        String OrderDate = object.getString("date_created");
                        String DateFormatPattern = "dd/MM/yyyy";
                        // The output pattern dd/MM/yyyy keeps only the day, month and year; both
                        // formatters use the device's default locale and time zone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatPattern);
                        Calendar calendar = Calendar.getInstance();
                        try {
                            // The pattern parses from the start of date_created and ignores
                            // anything after the seconds. If parsing fails, calendar keeps the
                            // current time, and today's date is shown for that order.
                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(OrderDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String newDateGet = simpleDateFormat.format(calendar.getTime());
                        String OrderStatus = object.getString("status");
                        String OrderTotal = object.getString("total");
                        Data.setOrderId(String.valueOf(OrderId));
                        Data.setOrderDate(String.valueOf(newDateGet));
                        Data.setOrderStatus(OrderStatus);
                        Data.setOrderTotal(OrderTotal);
                        Log.d("MyOrders", "Order Check" + OrderId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Added even after a JSONException, so a bad entry still appears as a partly
                    // filled or empty row.
                    OrdersDetailList.add(Data);
                }
                // The adapter is built once per response, after every order has been converted.
                setuprecyclerview(OrdersDetailList);
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so the list stays empty and no adapter is set.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        requestQueue = MyApplication.getInstance().getRequestQueue();
        // Queued under the tag "headerRequest" through the MyApplication helper, not added
        // straight to requestQueue.
        MyApplication.getInstance().addToRequestQueue(request,  "headerRequest");
    }


    /**
     * The linear manager is replaced at once by a one-column GridLayoutManager, so only the grid
     * takes effect.
     */
    private void setuprecyclerview(List<OrderDetailModel> orderDetailModelList) {
        OrderAdapterView myadapter = new OrderAdapterView(getActivity(), orderDetailModelList);
        myrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        myrv.setLayoutManager(gridLayoutManager);
        myrv.setAdapter(myadapter);
    }
}
