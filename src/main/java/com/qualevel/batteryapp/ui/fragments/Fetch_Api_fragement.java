/*
 * Fetches three pages of products over Volley and fills a RecyclerView grid with one Book per
 * returned element, while a progress bar shows for a fixed 2.4 seconds. onCreateView binds the
 * views, empties the shared lstBook and fires jsonrequest, whose three requests complete
 * independently. Each success appends to lstBook and rebuilds the grid through setuprecyclerview;
 * each failure goes to HandleVolleyError, which logs, toasts and labels the error. Every callback
 * writes the same list and the same label, so what is on screen reflects all pages received so far
 * and whichever callback ran last.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.adapters.RecyclerViewAdapter;
import com.qualevel.batteryapp.model.Book;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Loads the product list and shows one Book entry per returned element in a two-column grid, with
 * a timed progress bar and an error label.
 */
public class Fetch_Api_fragement extends Fragment {

    /**
     * Entries from every response are appended here; a new view starts it empty.
     */
    private List<Book> lstBook = new ArrayList<>();
    /**
     * Error label: any successful page hides it, and any failed page shows it with text chosen by
     * the error type.
     */
    TextView textVolleyError;
    private RecyclerView recyclerView;
    ViewPager viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_fetch__api_fragement, container,
                false);

        textVolleyError = rootView.findViewById(R.id.textVolleyError);
         recyclerView = rootView.findViewById(R.id.recyclerviewid);
         viewPager = rootView.findViewById(R.id.viewpager);

        lstBook.clear();
        jsonrequest();

        // The bar is hidden after a fixed 2400 ms on a main-thread Handler, whether or not any
        // page has answered; it does not follow the requests.
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // rootView is captured by the Runnable, so this lookup still works after
                // onCreateView has returned.
                rootView.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
            }
        }, 2400);
        return rootView;
    }

//-------------- Fetching----------------
    private void jsonrequest() {
        // Requests pages 1 to 3 on the application's queue. Each success appends
        // response.length() items and rebinds the grid. For example, 10 products on the first
        // page and 2 on the second give 10, then 12 rows.
        int count=1;
        // count runs 1, 2, 3 and becomes the page query value; all three requests are queued
        // together and may finish in any order.
        while (count <=3) {
            JsonArrayRequest request = new JsonArrayRequest("https://shop.example/wp-json/wc/v3/products?page=" + count + "&consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // A success hides the label even if another page failed: page 1
                            // failing and then page 2 succeeding leaves page 2's items shown and
                            // no error label.
                            textVolleyError.setVisibility(View.GONE);
                            for (int i = 0; i < response.length(); i++) {

                                Book a = new Book();
                                lstBook.add(a);
                            }

                            final Timer timer = new Timer();

                            timer.schedule(new TimerTask() {

                                @Override

                                public void run() {
                                    timer.cancel();
                                }

                            }, 1000);

                           // The whole shared list is passed, so each call builds a fresh adapter
                           // over every entry received so far, not just this page.
                           setuprecyclerview(lstBook);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures leave lstBook untouched, so pages that did succeed stay in the
                    // grid.
                    HandleVolleyError(error);
                }
            });
            MyApplication.getInstance().addToRequestQueue(request, "media");
            count++;
        }
    }
//=----------Volley Error error Handled=----------
    private void HandleVolleyError(VolleyError error) {
        // The application context keeps the Toast independent of the fragment's activity; the
        // label only serves as a route to a Context.
        Context context = textVolleyError.getContext().getApplicationContext();
        // One log line per Volley error class; more than one can read true, since in Volley
        // NoConnectionError is a subclass of NetworkError.
        Log.e(VolleyLog.TAG, "TimeoutError: " + (error instanceof TimeoutError));
        Log.e(VolleyLog.TAG, "NoConnectionError: " + (error instanceof NoConnectionError));
        Log.e(VolleyLog.TAG, "NetworkError: " + (error instanceof NetworkError));
        Log.e(VolleyLog.TAG, "AuthFailureError: " + (error instanceof AuthFailureError));
        Log.e(VolleyLog.TAG, "ServerError: " + (error instanceof ServerError));
        Log.e(VolleyLog.TAG, "ParseError: " + (error instanceof ParseError));
        Log.e(VolleyLog.TAG, "NullPointerException: " + (error.getCause() instanceof NullPointerException));
        // When the server answered, its status code is logged, and a non-null body is decoded as
        // UTF-8, logged and toasted; a null body logs only the status code.
        if (error.networkResponse != null) {
            Log.e(VolleyLog.TAG, String.valueOf(error.networkResponse.statusCode));

            if (error.networkResponse.data != null) {
                Log.e(VolleyLog.TAG, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                Toast.makeText(context, new String(error.networkResponse.data, StandardCharsets.UTF_8), Toast.LENGTH_LONG).show();
            }
        } else {
            // No server answer: a null message gives the generic "could not reach server" toast. A
            // non-null message goes to the cause branch, which toasts the cause's message or the
            // generic text, and shows no toast when the cause is null.
            if (error.getMessage() == null) {
                Log.e(VolleyLog.TAG, "e.getMessage");
                Log.e(VolleyLog.TAG, "" + error.getMessage());
                if (error.getMessage() != null && !error.getMessage().equals("")) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "could not reach server", Toast.LENGTH_LONG).show();
                }
            } else {
                if (error.getCause() != null) {
                    Log.e(VolleyLog.TAG, "e.getCause");
                    Log.e(VolleyLog.TAG, "" + error.getCause().getMessage());
                    if (error.getCause().getMessage() != null && !error.getCause().getMessage().equals("")) {
                        Toast.makeText(context, error.getCause().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "could not reach server", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
        // The label appears for every failure. NoConnectionError is tested before NetworkError,
        // its superclass, so a lost connection gets the timeout text rather than the network text.
        textVolleyError.setVisibility(View.VISIBLE);
        // Other error types keep the current text
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            textVolleyError.setText(R.string.error_timeout);
        } else if (error instanceof AuthFailureError) {
            textVolleyError.setText(R.string.error_auth_failure);
        } else if (error instanceof ServerError) {
            textVolleyError.setText(R.string.error_server);
        }else if (error instanceof NetworkError) {
            textVolleyError.setText(R.string.error_network);
        } else if (error instanceof ParseError) {
            textVolleyError.setText(R.string.error_parser);
        }
    }



    //-------Setting up recyler view----------
    private void setuprecyclerview(List<Book> lstBook) {
        recyclerView = recyclerView.findViewById(R.id.recyclerviewid);
        RecyclerViewAdapter myAdapter = new RecyclerViewAdapter(getActivity(), lstBook);
        // The grid manager set on the next line replaces this linear one, so the list ends up in
        // two columns.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Each call installs a new adapter over the same list, and the RecyclerView redraws from
        // it in full.
        recyclerView.setAdapter(myAdapter);

    }
}
