/*
 * Shows and edits the signed-in customer's billing details against the shop's REST customer
 * endpoint. onCreateView binds the form and spinners, then calls getBillingValues, which sends a
 * GET and copies the returned billing block into the form fields. The update button runs
 * UpdateBillingInfo, which validates the same fields and sends them back as a form-encoded PUT
 * built in getParams. Both requests go on the app-wide Volley queue under the tag "billing". The
 * EditText fields are the state shared between loading and saving, so both methods need
 * onCreateView to have run first.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingInformation extends Fragment {

    /**
     * Bound in onCreateView; getBillingValues writes these and UpdateBillingInfo reads them, so
     * neither method can run before the view exists.
     */
    private EditText firstnameuser, lastnameuser,emailuser,addressuser,cityuser,phoneuser,zipcodeuser;
    ProgressBar progressBar;
    /**
     * Reused by every update request: getParams writes the same nine keys each time, so a later
     * submit overwrites the earlier values and never adds entries.
     */
    public Map<String, String> params = new HashMap();
    /**
     * Each spinner gets a single-entry list; the update request sends fixed country and state
     * codes and never reads either spinner.
     */
    private final String[] country = {"Pakistan"};
    private final String[] statestaic = {"Sindh"};
    /**
     * Set to a fixed code when billing data loads; nothing in this class reads it back.
     */
    TextView statevaluestore;

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_billing_information, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        statevaluestore = v.findViewById(R.id.statevaluestore);
        Button updatebillinginfobtn=v.findViewById(R.id.updatebillinginfobtn);
        // Hides the progress bar 9000 ms after the view is built, whether or not the GET started
        // by getBillingValues below has answered.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, 9000);

        updatebillinginfobtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateBillingInfo();
                    }
                }
        );
        // billing form fields
        firstnameuser = v.findViewById(R.id.firstnameuser);
        lastnameuser = v.findViewById(R.id.lastnameuser);
        phoneuser = v.findViewById(R.id.phoneuser);
        emailuser = v.findViewById(R.id.emailuser);
        addressuser = v.findViewById(R.id.addressuser);
        cityuser = v.findViewById(R.id.cityuser);
        zipcodeuser = v.findViewById(R.id.zipcodeuser);
        final Spinner stateSPinner = v.findViewById(R.id.statespinner);
        final Spinner countrySPinner = v.findViewById(R.id.countryspinner);
        final ArrayAdapter<String> countrySPinneradapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.simple_list_item_1, country);
        countrySPinner.setAdapter(countrySPinneradapter);

        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, statestaic);
        stateSPinner.setAdapter(adapter2);
        // City is read-only, so its value comes only from the load in getBillingValues, and the
        // update sends whatever that load put there.
        cityuser.setEnabled(false);
        cityuser.setTextColor(getResources().getColor(R.color.black));
        cityuser.setTypeface(null, Typeface.BOLD);
        int i =4;
        Toast.makeText(getContext(), i + "", Toast.LENGTH_SHORT).show();
        // Runs last because its response listener writes into the fields and spinner label bound
        // above.
        getBillingValues();
        return v;
    }

    /**
     * Shows the progress bar and sends a GET for the customer whose id comes from User; Volley
     * delivers the listener on the main thread, where it fills the form fields.
     */
    public void getBillingValues() {
        progressBar.setVisibility(View.VISIBLE);
        User userid = new User(Objects.requireNonNull(getActivity()));
        final Context context = getActivity().getApplicationContext();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://shop.example/wp-json/wc/v3/customers/" + userid.getId()+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is copied through its string form and "billing" is read as a
                    // nested object; if the key is absent, get throws JSONException and the form
                    // stays empty.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    jsonObject.get("billing");
                    JSONObject object = new JSONObject(String.valueOf(jsonObject.get("billing")));
                    Log.d("BillingInformation111", "usernameusername: Setting name to " +object);
                    // Fields fill only when billing has first_name; getString throws on any other
                    // missing key, so the fields set before that key keep their values and the
                    // later ones stay blank.
                    if (object.has("first_name")) {
                        firstnameuser.setText(object.getString("first_name") + "");
                        lastnameuser.setText(object.getString("last_name") + "");
                        addressuser.setText(object.getString("address_1") + "");
                        // City and the hidden state label get fixed values rather than response
                        // data, in line with the fixed codes that getParams sends.
                        cityuser.setText("Karachi");
                        zipcodeuser.setText(object.getString("postcode") + "");
                        statevaluestore.setText( "sd");
                        emailuser.setText(object.getString("email") + "");
                        phoneuser.setText(object.getString("phone") + "");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the application context captured before the request, so the toast does not
                // depend on the fragment still being attached.
                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getInstance().addToRequestQueue(request, "billing");

    }
    /**
     * Checks first name, last name, phone, email (empty, then format), address and city in that
     * order, stopping at the first failure with an inline error and focus on that field; postcode
     * is never checked, so an empty one is sent.
     */
    public void UpdateBillingInfo() {
        User userid = new User(Objects.requireNonNull(getActivity()));
        final Context context = getActivity().getApplicationContext();

        String firstnameuserp = firstnameuser.getText().toString();
        String lastnameuserp = lastnameuser.getText().toString();
        String phoneuserp = phoneuser.getText().toString();
        String emailuserp = emailuser.getText().toString();
        String cityuserp = cityuser.getText().toString();
        String addressuserp = addressuser.getText().toString();
        String zipcodeuserp = zipcodeuser.getText().toString();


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

        if (phoneuserp.equals("")) {
            phoneuser.setError("Please enter phoneu number");
            phoneuser.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(emailuserp)) {
            emailuser.setError("Please enter your email");
            emailuser.requestFocus();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailuserp).matches()) {
            emailuser.setError("Enter a valid email");
            emailuser.requestFocus();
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
        // PUT to the same customer URL; Volley encodes getParams as a form body, so each field
        // travels under a billing[...] key.
        StringRequest stringRequestss = new StringRequest(Request.Method.PUT,"https://shop.example/wp-json/wc/v3/customers/" + userid.getId()+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Success is judged by a non-empty "id" in the reply; a body without
                            // "id" throws, and the exception text is shown instead.
                            String id = jsonObject.getString("id");
                            Log.d("OrderSubmit", "Total: " + id);

                            if (!id.equals("")) {
                                Toast.makeText(context, "Billing Detail Update SuccessFully", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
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
                // Values come from the locals checked above, so only input that passed validation
                // is sent.
                params.put("billing[first_name]", firstnameuserp);
                params.put("billing[last_name]", lastnameuserp);
                params.put("billing[address_1]", addressuserp);
                params.put("billing[postcode]", zipcodeuserp);
                // Country and state are fixed codes, whatever the spinners show.
                params.put("billing[country]", "PK");
                params.put("billing[state]", "SD");
                params.put("billing[email]", emailuserp);
                params.put("billing[city]", cityuserp);
                params.put("billing[phone]", phoneuserp);
                params.toString().replaceAll("\"", "");
                Log.d("BillingInformation", "paramsss: query: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                return header;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequestss, "billing");
    }


}
