/*
 * Registers a new shop customer from a form, then stores that customer's details locally. Regist
 * checks the fields in a fixed order and stops at the first bad one; only when all pass does it
 * POST a form-encoded body to the customers endpoint. A successful reply is parsed into a User, a
 * completed-registration event is logged, the order screen is opened, and a second GET for the new
 * customer reads gender and contact number from meta_data into the same User. Both requests report
 * failures through toasts chosen by error type.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import com.android.volley.toolbox.StringRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.utils.User;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    private EditText name, email, password, contact,c_password;
    private Button btn_regist;
    private View view;
    private Request mMyRequest;
    private ProgressBar loading;
    /**
     * Endpoint for creating a customer; the POST in Regist sends the form here, and the follow-up
     * GET appends the new customer id to the same customers path.
     */
    private static final String URL_REGIST = "https://shop.example/wp-json/wc/v3/customers?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
    TextView Link;
    private static final String TAG = "RegisterActivity";
    /**
     * Set inside getParams to the radio button currently checked in the group, whose label is sent
     * as the gender.
     */
    private RadioButton radioSexButton;

    RadioGroup group;
    RadioButton radioButton;
    boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        group = findViewById(R.id.rg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the intent carries a non-null "some" string, it is shown in a short toast;
        // otherwise nothing happens.
        Bundle b = getIntent().getExtras();
        if (b != null){
            if (b.getString("some") != null) {
                Toast.makeText(getApplicationContext(),"data:"+b.get("some"),Toast.LENGTH_SHORT).show();

            }
        }
        loading = findViewById(R.id.loading);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        c_password = findViewById(R.id.password);
        contact = findViewById(R.id.contact);
        btn_regist = findViewById(R.id.btn_sign_up);

        Link = findViewById (R.id.login);

        // Opens the login screen; the switch only acts when the clicked view is the login link.
        Link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.login:
                        Intent intent = new Intent(RegisterActivity.this, ActivityLogin.class);
                        RegisterActivity.this.startActivity(intent);
                        break;
                }

            }
        });
        // Every tap runs validation first, so a request is only sent when all fields pass.
        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Regist();
            }
        });

    }

    /**
     * Logs a completed-registration event with the given method through the app-events logger
     * created for this activity.
     */
    public void logCompleteRegistrationEvent(String registrationMethod) {

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }


    /**
     * Reads and trims the fields, validates them, then queues the registration POST; its callbacks
     * drive the rest of the flow.
     */
    private void Regist() {
        final String f_name = this.name.getText().toString().trim();
        final String f_email = this.email.getText().toString().trim();
        final String f_password = this.password.getText().toString().trim();
        final String f_contact = this.contact.getText().toString().trim();

        // Each check sets an error on its field, focuses it and returns, so at most one error
        // shows per tap, in this order: name, email, contact, password.
        if (f_name.equals("")) {
            name.setError("Please enter username");
            name.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(f_email))
        {
            email.setError("Please enter your email");
            email.requestFocus();
            return;
        }


        // Non-empty email must also match the platform's email pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(f_email).matches())
        {
            email.setError("Enter a valid email");
            email.requestFocus();
            return;
        }


        if (TextUtils.isEmpty(f_contact))
        {
            contact.setError("Please enter your contact");
            contact.requestFocus();
            return;
        }


        // Non-empty contact must also match the platform's phone-number pattern.
        if (!Patterns.PHONE.matcher(f_contact).matches())
        {
            contact.setError("Enter a valid contact");
            contact.requestFocus();
            return;
        }

        // The password is only required to be non-empty.
        if (TextUtils.isEmpty(f_password))
        {
            password.setError("Enter a password");
            password.requestFocus();
            return;
        }

        StringRequest mSubmitAPI = new StringRequest(Request.Method.POST,
                URL_REGIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The register button is hidden once a reply arrives and is shown again
                        // only if the reply cannot be parsed.
                        btn_regist.setVisibility(View.GONE);

                        try {
                            // Every getString below throws if its key is missing, which jumps to
                            // the catch block; any setters already run keep their values.
                            final JSONObject user = new JSONObject(response);
                            final String email = user.getString("email");

                            final User sharedPrefManager = new User(RegisterActivity.this);
                            sharedPrefManager.setName(user.getString("username"));
                            // The password stored is the one typed into the form, taken from the
                            // local variable rather than the reply.
                            sharedPrefManager.setPass(f_password);
                            sharedPrefManager.setId(user.getString("id"));
                            sharedPrefManager.setEmail(user.getString("email"));
                            sharedPrefManager.setUsername(user.getString("username"));

                            logCompleteRegistrationEvent("");
                            // The next screen opens before the follow-up request is queued, so
                            // gender and phone are filled in after navigation.
                            startActivity(new Intent(getApplicationContext(), SepereateOrder.class));
                            Toast.makeText(RegisterActivity.this, "Welcome", Toast.LENGTH_LONG).show();

                            // The id read back from the User just stored selects which customer to
                            // fetch.
                            final StringRequest mReviewAPI = new StringRequest(Request.Method.GET,
                                    "https://shop.example/wp-json/wc/v3/customers/"+sharedPrefManager.getId()+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                                    new Response.Listener<String>() {
                                        public void onResponse(String response) {

                                            final JSONObject user;
                                            try {
                                                user = new JSONObject(response);
                                                String meta_data = user.getString( "meta_data");

                                                JSONArray ab = user.getJSONArray("meta_data");
                                                // Walks every meta_data entry and matches on its
                                                // key, so the order of entries does not matter; a
                                                // later duplicate key overwrites an earlier one.
                                                for (int ii = 0; ii < ab.length(); ii++)  {

                                                    JSONObject mk = ab.getJSONObject(0);

                                                    String  mk2 = mk.getString( "value");

                                                    JSONObject mk3 = ab.getJSONObject(ii);
                                                    String  mk4 = mk3.getString( "key");
                                                    String  mk5 = mk3.getString( "value");



                                                    // A gender entry's value is saved to the User.
                                                    if (mk4.equals("gender")){
                                                        String nn= mk3.getString("value");
                                                        Log.d("ActivityLogin", "responseresponse: Setting name to " + nn);
                                                        sharedPrefManager.setGender(nn);

                                                    }

                                                    // A contact_number entry's value is saved as the
                                                    // phone.
                                                    if (mk4.equals("contact_number")){
                                                        String nn= mk3.getString("value");
                                                        Log.d("ActivityLogin", "responseresponse: Setting name to " + nn);
                                                        sharedPrefManager.setPhone(nn);

                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // If the failed reply carried a body, the error's text
                                            // is shown.
                                            NetworkResponse response = error.networkResponse;
                                            if (response != null && response.data != null) {
                                                String json = new String(response.data);
                                                Toast.makeText(RegisterActivity.this, ""+error.toString(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            // NoConnectionError is a subclass of NetworkError, so
                                            // the first test excludes it to let it reach its own
                                            // branch further down.
                                            if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                                            } else if (error instanceof ServerError) {
                                            } else if (error instanceof AuthFailureError) {
                                                Toast.makeText(RegisterActivity.this, "authFailure occurs.This is generally because of invalid credentials",
                                                        Toast.LENGTH_SHORT).show();
                                            } else if (error instanceof ParseError) {
                                                Toast.makeText(RegisterActivity.this,"the volley is unable to parse the response data.",
                                                        Toast.LENGTH_SHORT).show();
                                            } else if (error instanceof NoConnectionError) {
                                                Toast.makeText(RegisterActivity.this,"no connection is occurred",
                                                        Toast.LENGTH_SHORT).show();
                                            } else if (error instanceof TimeoutError) {
                                                Toast.makeText(RegisterActivity.this,"socket time out is occurred.",
                                                        Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    }
                            );

                            // Queued with the label "register", the same label used for the
                            // registration POST.
                            MyApplication.getInstance().addToRequestQueue(mReviewAPI, "register");


                        } catch (JSONException e) {
                            e.printStackTrace();
                            btn_regist.setVisibility(View.VISIBLE);
                            Toast.makeText(RegisterActivity.this,"the volley is unable to parse the response data.",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Login Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            // For an HTTP 400 whose body is JSON with a message field, that server
                            // message is shown as it is.
                            if(networkResponse.statusCode == 400) {
                                String jsonError = new String(networkResponse.data);
                                try {
                                    JSONObject status = new JSONObject(jsonError);
                                    if(status.has("message")) {
                                        String errorMessage = status.getString("message");
                                        Toast.makeText(RegisterActivity.this.getBaseContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Type-specific messages follow any server message; other network errors
                        // and server errors add none.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(RegisterActivity.this, "authFailure occurs.This is generally because of invalid credentials",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(RegisterActivity.this,"the volley is unable to parse the response data.",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(RegisterActivity.this,"no connection is occurred",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(RegisterActivity.this,"socket time out is occurred.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {


            // Builds the form body once the request runs, so it reads the radio group's state at
            // that moment.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // A radio button in the group is expected to be checked, since its label is read
                // below.
                int selectedId = group.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                radioSexButton = findViewById(selectedId);

                radioSexButton = findViewById(selectedId);
                // The bracketed keys send meta_data as an indexed array of key/value pairs: index
                // 0 carries the contact number, index 1 the gender.
                params.put("meta_data[0][key]","contact_number");
                params.put("meta_data[0][value]",f_contact);

                params.put("meta_data[1][key]","gender");
                params.put("meta_data[1][value]",String.valueOf(radioSexButton.getText()));
                params.put("username",f_name);
                params.put("email",f_email);
                // The same password is sent under both field names.
                params.put("user_pass",f_password);
                params.put("password",f_password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        // Queued under the label "register"; the success and error callbacks above handle the
        // reply.
        MyApplication.getInstance().addToRequestQueue(mSubmitAPI, "register");
    }


}
