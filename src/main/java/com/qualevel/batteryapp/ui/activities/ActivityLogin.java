/*
 * Signs a user in to a shop web service and stores the returned profile locally before opening the
 * order screen. onLogin checks the form, then POSTs the username and password as form fields. On
 * an "ok" status it copies the returned user fields into User and queues a second GET for the
 * customer record to fill in gender and phone. It opens SepereateOrder without waiting for that
 * GET. onCreate skips the form when a saved name already exists, and it must run before onLogin
 * because it builds the request queue and finds the form fields.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.utils.User;
import com.qualevel.batteryapp.utils.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {
    private static final String URL = "https://shop.example/api/auth/generate_auth_cookie";
    /**
     * Holds whichever request was built last; the login callback overwrites it with the customer
     * GET before queueing that.
     */
    private StringRequest request;
    /**
     * Created once in onCreate and shared by both requests, so onLogin depends on onCreate having
     * run.
     */
    private RequestQueue requestQueue;
    private EditText email;
    private EditText password;
    /**
     * Starts empty and has each successful login's id appended; it is only written to the debug
     * log.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A non-empty stored name counts as being logged in already, so the form is skipped.
        User user = new User(this);
        if(!(user.getName().equals("")))
        {
            Intent intent = new Intent(this, SepereateOrder.class);
            startActivity(intent);
            // finish() does not return, so the rest of onCreate still runs and the layout fields
            // and queue are still set up.
            finish();
        }


        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        requestQueue = Volley.newRequestQueue(this);


        // Any "some" extra passed by the caller is shown briefly as a toast.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("some") != null) {
                Toast.makeText(getApplicationContext(), "data:" + extras.get("some"), Toast.LENGTH_SHORT).show();
            }

        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was called just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Takes a View so it can serve as a click handler; it only opens the password reset screen.
     */
    public void onForget(View view) {
        Intent intent = new Intent(this, ForgetPassword.class);
        startActivity(intent);
    }


    public void onSignup(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in order and stop at the first failure, marking and focusing that field: empty
     * email, then email pattern (for example "bob@" fails), then empty password.
     */
    public void onLogin(View view) {
        // This local shadows the field, which is why the field is reached through this.email
        // below.
        final String email = this.email.getText().toString();
        final String passwordText = this.password.getText().toString();


        if (TextUtils.isEmpty(email)) {
            this.email.setError("Please enter username");
            this.email.requestFocus();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            this.email.setError("Enter a valid email");
            this.email.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(passwordText)) {
            this.password.setError("Please enter password");
            this.password.requestFocus();
            return;
        }
        this.request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing "user" key falls back to "{}", giving an empty object, so
                    // has("id") is false and no profile fields are stored.
                    String jsonUserObject = jsonResponse.optString("user", "{}");
                    JSONObject user = new JSONObject(jsonUserObject);

                    // A missing "status" throws JSONException, which lands in the outer catch and
                    // shows the invalid-credentials toast.
                    String statusCode = jsonResponse.getString("status");
                    if (statusCode.equals("ok")) {
                        User u = new User(ActivityLogin.this);
                        // Once "id" is present, every later key is read with getString, so one
                        // missing key throws before any setter runs and nothing from this response
                        // is stored.
                        if (user.has("id")) {
                            String id = user.getString("id");
                            String name = user.getString("username");
                            String nicename = user.getString("username");
                            String email = user.getString("email");
                            String url = user.getString("url");
                            String registered = user.getString("registered");
                            String displayname = user.getString("displayname");
                            String firstname = user.getString("firstname");
                            String lastname = user.getString("lastname");
                            String nickname = user.getString("nickname");
                            String description = user.getString("description");
                            String capabilities = user.getString("capabilities");
                            String avatar = user.getString("avatar");

                            userId = userId + id;
                            Log.d("ActivityLogin", "responseresponse: Setting name to " + userId);


                            // The password kept is the text read when the button was pressed, not
                            // the value sent by getParams.
                            u.setName(name);
                            u.setPass(passwordText);
                            u.setId(id);
                            u.setUsername(name);
                            u.setNicename(nicename);
                            u.setEmail(email);
                            u.setUrl(url);

                            u.setRegistered(registered);
                            u.setDisplayname(displayname);
                            u.setFirstname(firstname);
                            u.setLastname(lastname);
                            u.setNickname(nickname);
                            u.setDescription(description);
                            u.setCapabilities(capabilities);
                            u.setAvatar(avatar);
                        }

                        // Fetch the customer's meta data to fill in gender and phone
                        request = new StringRequest(Request.Method.GET, "https://shop.example/wp-json/wc/v3/customers/" + u.getId() + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET"
                                , new Response.Listener<String>() {
                            // Runs asynchronously after the login screen has already started
                            // SepereateOrder, so gender and phone arrive later than the other
                            // fields.
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // Throws if "meta_data" is absent, so a record without it goes
                                    // straight to the catch and leaves gender and phone unset.
                                    jsonResponse.getString("meta_data");
                                    JSONArray meta_data = jsonResponse.getJSONArray("meta_data");

                                    // Each entry needs a "key"; an entry without one throws and
                                    // ends the loop, keeping any values already set from earlier
                                    // entries.
                                    for (int i=0;i<meta_data.length();i++)
                                    {
                                        JSONObject object = meta_data.getJSONObject(i);
                                        String key  = object.getString("key");
                                        // If a key appears more than once, the setter is called
                                        // again for each later entry.
                                        if(key.equals("gender")) {
                                            String gender = object.getString("value");
                                            Log.d("ActivityLogin", "responseresponse: Setting name to " + gender);
                                            u.setGender(gender);
                                        }
                                        if(key.equals("contact_number")) {
                                            String phone = object.getString("value");
                                            Log.d("ActivityLogin", "responseresponse: Setting name to " + phone);
                                            u.setPhone(phone);
                                        }
                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String errorMsg = "";
                                // Only errors without response data are classified; any other
                                // error type in that branch shows no toast at all.
                                if (error.networkResponse == null || error.networkResponse.data == null) {
                                    if (error instanceof AuthFailureError) {
                                        errorMsg = "authFailure occurs.This is generally because of invalid credentials";
                                        Toast.makeText(ActivityLogin.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof ParseError) {
                                        errorMsg = "the volley is unable to parse the response data.";

                                        Toast.makeText(ActivityLogin.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof NoConnectionError) {
                                        errorMsg = "no connection is occurred";
                                        Toast.makeText(ActivityLogin.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof TimeoutError) {
                                        errorMsg = "socket time out is occurred.";
                                        Toast.makeText(ActivityLogin.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    // With response data present, the toast shows the error's
                                    // string form instead of the server body.
                                    Toast.makeText(ActivityLogin.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // Queued before the screen change; it is not cancelled if this activity
                        // goes away.
                        requestQueue.add(request);
                        // The log output depends on Validation.validate, which receives the User
                        // as filled so far.
                        Log.d("myTag", Validation.validate(u));
                        // Started without finish(), so Back from the order screen returns here.
                        Intent intent = new Intent(getApplicationContext(), SepereateOrder.class);
                        startActivity(intent);
                    } else {
                        // A non-"ok" status needs an "error" key; if it is missing, the
                        // JSONException leads to the invalid-credentials toast instead.
                        String errorString = jsonResponse.getString("error");
                        Toast.makeText(ActivityLogin.this, "" + errorString, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // Reached for malformed JSON and for any missing required key, and all of
                    // these show the same message.
                    e.printStackTrace();

                    Toast.makeText(ActivityLogin.this, "Invalid UserName Or Password ", Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {




                String errorMsg="";
                // Same classification as the customer request: typed messages only when no
                // response body came back, and silence for other types.
                if(error.networkResponse==null||error.networkResponse.data==null){
                    if(error instanceof AuthFailureError){
                        errorMsg= "authFailure occurs.This is generally because of invalid credentials";
                        Toast.makeText(ActivityLogin.this,errorMsg,Toast.LENGTH_SHORT).show();
                    }else if(error instanceof ParseError){
                        errorMsg= "the volley is unable to parse the response data.";

                        Toast.makeText(ActivityLogin.this,errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    else if(error instanceof NoConnectionError){
                        errorMsg="no connection is occurred";
                        Toast.makeText(ActivityLogin.this,errorMsg, Toast.LENGTH_SHORT).show();
                    }else if(error instanceof TimeoutError){
                        errorMsg="socket time out is occurred.";
                        Toast.makeText(ActivityLogin.this,errorMsg, Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(ActivityLogin.this,""+error.toString(),Toast.LENGTH_SHORT).show();

                }
            }
        }) {
            // Volley calls this when it builds the POST body and sends these as form-encoded
            // fields, reading the EditTexts again at that moment rather than using the checked
            // locals.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("username", ActivityLogin.this.email.getText().toString());
                params.put("password", ActivityLogin.this.password.getText().toString());

                return params;
            }
        };

        // Queued asynchronously; onLogin returns at once and the listeners run later on the main
        // thread.
        requestQueue.add(this.request);
    }


}
