/*
 * Loads the signed-in customer's shipping address from the shop's customer endpoint into a form,
 * and writes edits back. onCreateView binds the fields, gives both spinners one fixed entry each,
 * locks the city field, then calls getShippingValues, whose GET fills the form when it answers.
 * UpdateShippingInfo reads the form, checks the required fields in order and sends them as form
 * parameters in a PUT to the same URL. Both requests build the URL from the id that User gives for
 * this activity. Both go on MyApplication's shared queue under the tag "shipping".
 */
package com.qualevel.batteryapp.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shipping address of the signed-in customer: loaded from the shop, checked, and sent back
 * with PUT, as BillingInformation does for the billing address.
 */
public class ShippingInformation extends Fragment {

    private static final String CUSTOMER_URL = "https://shop.example/wp-json/wc/v3/customers/";
    /**
     * Appended after the customer id on both requests, so the GET and the PUT reach the same
     * address.
     */
    private static final String KEYS = "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
    private EditText firstnameuser, lastnameuser, addressuser, cityuser, zipcodeuser;
    /**
     * Visible from the start of the load until the GET answers, whether it succeeds or fails; the
     * PUT does not use it.
     */
    ProgressBar progressBar;
    /**
     * Shows the state value the server returns; the spinners do not read it.
     */
    TextView statevaluestore;
    /**
     * Each spinner gets one entry, so the user cannot pick anything else. The PUT sends fixed
     * codes whatever the spinner shows.
     */
    private final String[] country = {"Pakistan"};
    private final String[] statestaic = {"Sindh"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shipping_information, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        statevaluestore = v.findViewById(R.id.statevaluestore);
        firstnameuser = v.findViewById(R.id.firstnameuser);
        lastnameuser = v.findViewById(R.id.lastnameuser);
        addressuser = v.findViewById(R.id.addressuser);
        cityuser = v.findViewById(R.id.cityuser);
        zipcodeuser = v.findViewById(R.id.zipcodeuser);

        Spinner countrySpinner = v.findViewById(R.id.countryspinner);
        countrySpinner.setAdapter(new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, country));
        Spinner stateSpinner = v.findViewById(R.id.statespinner);
        stateSpinner.setAdapter(new ArrayAdapter<String>(requireActivity(), android.R.layout.simple_list_item_1, statestaic));

        // the shop delivers in one city only
        cityuser.setEnabled(false);
        // A disabled EditText is drawn greyed out; black bold text keeps the fixed city readable.
        cityuser.setTextColor(getResources().getColor(R.color.black));
        cityuser.setTypeface(null, Typeface.BOLD);

        Button updateshippinginfobtn = v.findViewById(R.id.updateshippinginfobtn);
        updateshippinginfobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateShippingInfo();
            }
        });
        // Starts the load at once; the fields stay as inflated until the response arrives.
        getShippingValues();
        return v;
    }

    public void getShippingValues() {
        progressBar.setVisibility(View.VISIBLE);
        User userid = new User(requireActivity());
        // The application context is captured for the toasts shown in the callbacks.
        final Context context = requireActivity().getApplicationContext();
        // For example, a user id of 17 gives the customers URL followed by 17 and then the key
        // query string.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CUSTOMER_URL + userid.getId() + KEYS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // The fields are set one by one. If a key is missing, the fields
                            // before it keep their new values, the rest stay unchanged, and the
                            // exception is only printed.
                            JSONObject object = response.getJSONObject("shipping");
                            firstnameuser.setText(object.getString("first_name"));
                            lastnameuser.setText(object.getString("last_name"));
                            addressuser.setText(object.getString("address_1"));
                            // The city is always set to this fixed name rather than the server's
                            // value, so that name also goes back in every later PUT.
                            cityuser.setText("Karachi");
                            zipcodeuser.setText(object.getString("postcode"));
                            statevaluestore.setText(object.getString("state"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getInstance().addToRequestQueue(request, "shipping");
    }

    public void UpdateShippingInfo() {
        User userid = new User(requireActivity());
        final Context context = requireActivity().getApplicationContext();
        // The values are read once into final locals because getParams runs later, when Volley
        // builds the body, and must send what the form held at the tap.
        final String firstnameuserp = firstnameuser.getText().toString();
        final String lastnameuserp = lastnameuser.getText().toString();
        final String addressuserp = addressuser.getText().toString();
        final String cityuserp = cityuser.getText().toString();
        final String zipcodeuserp = zipcodeuser.getText().toString();

        // The checks follow the order of the form and stop at the first empty field, marking and
        // focusing it. The postcode is not checked and is sent even when empty. Because the user
        // cannot edit the city, it is empty here only when the load failed.
        if (firstnameuserp.equals("")) {
            firstnameuser.setError("Please enter first name");
            firstnameuser.requestFocus();
            return;
        }
        if (lastnameuserp.equals("")) {
            lastnameuser.setError("Please enter last name");
            lastnameuser.requestFocus();
            return;
        }
        if (addressuserp.equals("")) {
            addressuser.setError("Please enter address");
            addressuser.requestFocus();
            return;
        }
        if (cityuserp.equals("")) {
            cityuser.setError("Please enter city");
            cityuser.requestFocus();
            return;
        }

        StringRequest request = new StringRequest(Request.Method.PUT, CUSTOMER_URL + userid.getId() + KEYS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any non-empty id in the reply counts as success; getString also
                            // turns a numeric id such as 17 into "17". A reply without "id", or
                            // one that is not JSON, throws, and the exception text is toasted
                            // instead.
                            if (!new JSONObject(response).getString("id").equals("")) {
                                Toast.makeText(context, "Shipping Detail Update SuccessFully", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("shipping[first_name]", firstnameuserp);
                params.put("shipping[last_name]", lastnameuserp);
                params.put("shipping[address_1]", addressuserp);
                params.put("shipping[postcode]", zipcodeuserp);
                // Country and state are fixed codes, not read from the spinners.
                params.put("shipping[country]", "PK");
                params.put("shipping[state]", "SD");
                params.put("shipping[city]", cityuserp);
                return params;
            }
        };
        // Uses the same tag as the load, so a cancel by "shipping" drops both requests.
        MyApplication.getInstance().addToRequestQueue(request, "shipping");
    }
}
