/*
 * Checks the typed email and sends it as a query parameter in a GET to the shop's password
 * retrieval endpoint. onCreate wires the reset button to onReset, which validates the input,
 * builds a StringRequest and queues it. The JSON answer decides which text is toasted. Nothing is
 * kept between taps, so each tap sends a fresh request.
 */
package com.qualevel.batteryapp.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualevel.batteryapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the shop to mail a password reset link to the given email, and toasts the shop's answer.
 */
public class ForgetPassword extends AppCompatActivity {
    private static final String URL = "https://shop.example/api/user/retrieve_password/?user_login=";
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        email = findViewById(R.id.email);
        Button reset = findViewById(R.id.btn_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReset();
            }
        });
    }

    private void onReset() {
        final String emailText = email.getText().toString();

        // The two checks run in order. The first failure marks the field, focuses it and returns,
        // so no request is sent for bad input.
        if (TextUtils.isEmpty(emailText)) {
            email.setError("Please enter username");
            email.requestFocus();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            email.setError("Enter a valid email");
            email.requestFocus();
            return;
        }

        StringRequest request = new StringRequest(Request.Method.GET, URL + Uri.encode(emailText),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // A status of "ok" toasts the msg field, and any other status toasts
                            // the error field. A missing key, or a body that is not JSON, throws
                            // JSONException. That exception is only printed, so the user then sees
                            // no toast.
                            if (jsonResponse.getString("status").equals("ok")) {
                                Toast.makeText(ForgetPassword.this, jsonResponse.getString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ForgetPassword.this, jsonResponse.getString("error"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures arrive here, and the VolleyError's text is shown as
                // is.
                Toast.makeText(ForgetPassword.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Each reset builds its own queue from this activity rather than using MyApplication's
        // shared one.
        Volley.newRequestQueue(this).add(request);
    }
}
