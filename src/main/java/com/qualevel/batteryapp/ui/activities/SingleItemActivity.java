/*
 * Shows one product's details, taken entirely from the launching intent's extras, and adds that
 * product to the cart. The cart button first logs an add-to-cart App Event with the product id,
 * name and price, then AddToCart posts the product id with Volley. Its response listener parses
 * the returned cart line and writes it to the local cart database, either updating an existing row
 * for the same product_id and recomputing its price or inserting a new row, and then opens
 * CheckOut. Network and JSON failures end in toasts and leave the database untouched. The
 * toolbar's cart badge is recomputed from the database in onPrepareOptionsMenu.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.CartDetait;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.qualevel.batteryapp.utils.CountDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemActivity extends AppCompatActivity {
    /**
     * Endpoint of the POST built in AddToCart; the body carries only the product_id form field.
     */
    private static final String URL = "https://store.example/wp-json/cocart/v1/add-item";
    /**
     * Used as the log tag and as the request tag passed to the queue.
     */
    private static final String TAG = "SingleItemActivity";
    Button cart;
    /**
     * Opened in onCreate and used from the Volley response listener; onPrepareOptionsMenu makes
     * and closes its own helper instead of using this one.
     */
    AddtocartDatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Sets the cart badge text. The ic_group icon must be a LayerDrawable with an ic_group_count
     * layer; that layer is reused when it already holds a CountDrawable and is otherwise replaced
     * by a new one. mutate() keeps the change from spreading to other users of the same drawable.
     */
    public void setCount(Context context, String count, Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.ic_group);
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

        // Note: if the drawable is inflated from xml then mutate it,
        // because the drawable may be shared across multiple views
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);
        if (drawable != null && drawable instanceof CountDrawable) {

            // Reuse the drawables if possible
            ((CountDrawable) drawable).setCount(count);
        } else {
            // Create a new count badge
            drawable = new CountDrawable(context);
            ((CountDrawable) drawable).setCount(count);
        }

        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, drawable);
    }

    /**
     * Recomputed whenever the menu is prepared: cart rows holding 1 and 4 in column 6 make the
     * badge show "5", and an empty table shows "0".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        int total = 0;

        AddtocartDatabaseHelper mDatabaseHelper = new AddtocartDatabaseHelper(this);

        //get  items from database

        Cursor data = mDatabaseHelper.getData();

        if (data.getCount() >= 1) {
            while (data.moveToNext()) {
                CartDetait cd = new CartDetait();
                cd.setCart_product_name(data.getString(15));
                cd.setCart_product_price(data.getInt(10));

                total += data.getInt(6);
            }
        }
        // Closing the cursor and then the helper releases the database opened just for this count.
        data.close();
        mDatabaseHelper.close();
        setCount(this, String.valueOf(total), menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // This screen opens ActivityLogin for the profile action without checking for a stored
            // name.
            case R.id.miCompose:
                this.startActivity(new Intent(this, ActivityLogin.class));
                return true;

            case R.id.ic_group:
                startActivity(new Intent(this, CheckOut.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_item);
        Toolbar tol = findViewById(R.id.toolbar);

        // The toolbar must be installed before getSupportActionBar(), which would otherwise return
        // null for a theme without an action bar.
        setSupportActionBar(tol);
        mDatabaseHelper = new AddtocartDatabaseHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cart = findViewById(R.id.btncart);
        // Each tap re-reads the extras, so the launching intent must carry pro_name and a numeric
        // pro_price string. A missing price makes parseDouble throw NullPointerException, and text
        // such as "Rs 1500" throws NumberFormatException, before any event or request.
        cart.setOnClickListener(new View.OnClickListener() {
            int count = 0;

            @Override
            public void onClick(View v) {

                Bundle intent = getIntent().getExtras();
                String pro_id = getIntent().getStringExtra("pro_id");
                String pro_name = intent.getString("pro_name");
                // "1500" parses to 1500.0, the amount logged with the event.
                double pro_price = Double.parseDouble(intent.getString("pro_price"));
                String pro_currency = "PKR";


                // The event is logged before the network call, so it is recorded even when the
                // later add to the cart fails.
                logAddToCartEvent(pro_id, pro_name, pro_price, pro_currency);

                count++;

                AddToCart();            }

        });

        TextView name = findViewById(R.id.aa_product_name);
        TextView price = findViewById(R.id.aa_product_price);
        TextView description = findViewById(R.id.aa_product_description);
        TextView battery_type_value = findViewById(R.id.aa_battery_type_value);
        TextView battery_plate_qty_value = findViewById(R.id.aa_plate_qty_value);
        TextView battery_capacity_value = findViewById(R.id.aa_capacity_value);
        TextView battery_terminal_value = findViewById(R.id.aa_termimal_value);
        TextView battery_lenght_value = findViewById(R.id.aa_battery_lenght_value);
        TextView battery_width_value = findViewById(R.id.aa_battery_widtht_value);
        TextView battery_overtall_height_value = findViewById(R.id.aa_overrall_height_value);
        TextView battery_polarity_value = findViewById(R.id.aa_polarity_of_battery_value);
        TextView battery_dry_battery_value = findViewById(R.id.aa_dry_weight_value);
        ImageView img = findViewById(R.id.aa_product_thumbnail);

        // While Glide loads, and when loading fails, the view shows loading_shape; the loaded
        // image is center-cropped to fill the view.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);
        String product_imgUrl = null;
        // read the product details passed by the launching intent
        Bundle extras = getIntent().getExtras();
        // Without extras, no text view is set and the image URL stays null.
        if (extras != null) {
            // The extras are strings, so MessageFormat inserts them as they are, with no number
            // grouping, and a missing key formats as "null"; for example, pro_price "1500" gives
            // "Rs: 1500". Most patterns add a leading space.
            name.setText(MessageFormat.format(" {0}", extras.getString("pro_name")));
            price.setText(MessageFormat.format("Rs: {0}", extras.getString("pro_price")));
            description.setText(MessageFormat.format("{0}", extras.getString("pro_description")));
            battery_type_value.setText(MessageFormat.format(" {0}", extras.getString("battery_type_value")));
            battery_plate_qty_value.setText(MessageFormat.format(" {0}", extras.getString("battery_plate_qty_value")));
            battery_capacity_value.setText(MessageFormat.format(" {0}", extras.getString("battery_capacity_value")));
            battery_terminal_value.setText(MessageFormat.format(" {0}", extras.getString("battery_terminal_value")));
            battery_lenght_value.setText(MessageFormat.format(" {0}", extras.getString("battery_lenght_value")));
            battery_width_value.setText(MessageFormat.format(" {0}", extras.getString("battery_width_value")));
            battery_overtall_height_value.setText(MessageFormat.format(" {0}", extras.getString("battery_overtall_height_value")));
            battery_polarity_value.setText(MessageFormat.format(" {0}", extras.getString("battery_polarity_value")));
            battery_dry_battery_value.setText(MessageFormat.format(" {0}", extras.getString("battery_dry_battery_value")));
            product_imgUrl = getIntent().getExtras().getString("pro_img");
        }

        // A null URL makes Glide treat the load as failed and show the error drawable.
        Glide.with(this)
                .load(product_imgUrl)
                .apply(options)
                .into(img);


    }

    /**
     * The product id goes under CONTENT_ID, the name under CONTENT. price is the value summed for
     * the event.
     */
    public void logAddToCartEvent(String contentId, String contentData, double price, String pro_currency) {
        // A new logger is created on each call; the currency goes into the parameter bundle with
        // the content id and name, and the event name is the SDK's standard added-to-cart
        // constant.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle bundle = new Bundle();

        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, pro_currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, bundle);
    }

    /**
     * Builds a form POST for the current product and hands it to the application's request queue;
     * nothing runs in this method after queueing, so every outcome is handled in the listeners
     * below.
     */
    private void AddToCart() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            // The name comes from this activity's extras, not from the response,
                            // and is only logged and stored with a new row.
                            Bundle intent = getIntent().getExtras();

                            String pro_name = intent.getString("pro_name");

                            // Any missing key throws JSONException, which skips the whole local
                            // update and CheckOut and shows "Something went wrong".
                            String key = obj.getString("key");
                            String product_id = obj.getString("product_id");
                            String variation_id = obj.getString("variation_id");
                            String quantity = obj.getString("quantity");
                            String data_hash = obj.getString("data_hash");
                            String line_subtotal_tax = obj.getString("line_subtotal_tax");
                            String line_total = obj.getString("line_total");
                            String line_tax = obj.getString("line_tax");
                            Log.e(TAG, "responseresponse123 " + pro_name);

                            boolean insertDate = false;


                            // Looks up local rows with the product_id the server returned; the
                            // result decides between updating and inserting.
                            Cursor data1 = mDatabaseHelper.getproductid(String.valueOf(product_id));

                            if (data1.getCount() > 0) {//update that data
                                // Passes "1" to updateitemquantity for that product; no toast is
                                // shown on this path.
                                String ProductQuantity = String.valueOf(1);
                                mDatabaseHelper.updateitemquantity(ProductQuantity, String.valueOf(product_id));

                                Cursor data = mDatabaseHelper.getproductid(String.valueOf(product_id));
                                // This product's row: column 6 times column 12 (e.g. 2 × 1500 =
                                // 3000) becomes its price.
                                while (data.moveToNext()) {
                                    int Price_int = data.getInt(6) * data.getInt(12);
                                    mDatabaseHelper.updateprice(Price_int, String.valueOf(product_id));
                                }
                                data.close();
                                Log.d(TAG, "product_id: query: " + product_id);
                                // CheckOut opens once the row has been repriced.
                                startActivity(new Intent(SingleItemActivity.this, CheckOut.class));


                            } else {
                                // The new row stores line_total twice along with the other
                                // response fields, empty strings in four slots, and the product
                                // name last.
                                insertDate = mDatabaseHelper.addDate(key, product_id, variation_id,
                                        "", quantity, data_hash, "", "",
                                        line_total, line_subtotal_tax,
                                        line_total, line_tax, "", pro_name);
                                Log.d(TAG, "deleteName: query: " + insertDate);

                                // CheckOut opens only when the insert reports success; otherwise
                                // the user stays here and sees a toast.
                                if (insertDate) {
                                    Toast.makeText(SingleItemActivity.this, "Add to Cart Successfully", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(SingleItemActivity.this, CheckOut.class);
                                    SingleItemActivity.this.startActivity(i);
                                } else {
                                    Toast.makeText(SingleItemActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }


                            }
                            // Closed after either branch; it is created only after every JSON
                            // field has been read.
                            data1.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SingleItemActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs on the main thread for any failed request, including HTTP error
                        // statuses.
                        Log.e(TAG, "" + error.getMessage());

                        //networkResponse
                        NetworkResponse response = error.networkResponse;

                        // Only a 404 with a body gets special handling: if the body is a JSON
                        // object with an "error" field, its text is shown in a toast; a body that
                        // is not JSON only gets a printed stack trace.
                        if (response != null && response.data != null) {
                            switch (response.statusCode) {
                                case 404:
                                    String errorString = new String(response.data);

                                    try {
                                        JSONObject jsonObject = new JSONObject(errorString);
                                        if (jsonObject.has("error")) {
                                            String errormsg = jsonObject.getString("error");
                                            Toast.makeText(getBaseContext(), errormsg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }




                                    break;

                            }
                        }


                        // A generic message is always shown as well, picked by the first
                        // instanceof test the error matches; any other VolleyError keeps "Error".
                        // A 404 with an error field therefore produces two toasts.
                        String msg = "Error";

                        if (error instanceof NetworkError) {
                            msg = "Network Error";
                        } else if (error instanceof ServerError) {
                            msg = "Server Error";
                        } else if (error instanceof AuthFailureError) {
                            msg = "authFailure occurs.This is generally because of invalid credentials";
                        } else if (error instanceof ParseError) {
                            msg = "the volley is unable to parse the response data.";
                        } else if (error instanceof NoConnectionError) {
                            msg = "no connection is occurred";
                        } else if (error instanceof TimeoutError) {
                            msg = "socket time out is occurred.";
                        }

                        Toast.makeText(SingleItemActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Bundle intent = getIntent().getExtras();
                String product_id = intent.getString("pro_id");
                Map<String, String> params = new HashMap<>();
                params.put("product_id", product_id);

                return params;
            }



            // Runs on Volley's worker thread before either listener. The default parse decodes the
            // body with the charset from the Content-Type header, falling back to ISO-8859-1, and
            // attaches a cache entry built from the headers.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // log header names and cookie presence only, never the cookie values
                Log.e("response@@", response.headers.keySet().toString());
                Log.e("cookies@@", String.valueOf(response.headers.get("Set-Cookie") != null));

                return super.parseNetworkResponse(response);
            }
        };


        // The application's one queue. Volley delivers the listeners on the main thread,
        // which is why they can show toasts and start activities directly.
        MyApplication.getInstance().addToRequestQueue(stringRequest, TAG);
    }
}
