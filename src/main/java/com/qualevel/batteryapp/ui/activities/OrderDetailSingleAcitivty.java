/*
 * Loads one order from the shop's REST API and fills the order view: total and payment method,
 * shipping and billing addresses, and two parallel lists of line-item labels and line totals. The
 * order id comes from the "OrderKey" extra. The first GET's listener fills the views and then
 * issues a second GET for the country's state list, which turns the two stored state codes into
 * names. The statevaluestore and statevaluestore1 views carry those codes between the two
 * callbacks, so the second lookup depends on the first callback having written them.
 */
package com.qualevel.batteryapp.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailSingleAcitivty extends AppCompatActivity {
    /**
     * listView shows the item labels and listView1 shows their totals. Their rows line up only
     * because both lists are filled in the same loop.
     */
    ListView listView,listView1;
    private RequestQueue requestQueue;
    /**
     * These are parallel lists: index i in both comes from the same line item. They belong to the
     * activity and are never cleared, so each response appends to what is already there.
     */
    ArrayList<String> ProductNameAll = new ArrayList<>();
    ArrayList<String> ProductPriceAll = new ArrayList<>();
    /**
     * statevaluestore and statevaluestore1 hold the raw shipping and billing state codes, which
     * the state-lookup callback reads back.
     */
    TextView firstname,lastname,address,email,phone,city, billingfirstname,billinglastname,billingaddress,billingemail,billingphone,billingcity,statevaluestore,statevaluestore1;
    TextView Subtotal,state,zipcode,country, PaymentMethod, billingzipcode,billingstate,billingcountry  ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_single_acitivty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        statevaluestore=findViewById(R.id.statevaluestore);
        statevaluestore1=findViewById(R.id.statevaluestore1);
        listView1 = findViewById(R.id.ProductTotalList);
        listView = findViewById(R.id.ProductList);
        firstname = findViewById(R.id.firstname);
        lastname = findViewById(R.id.lastname);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        zipcode= findViewById(R.id.zipcode);
        state= findViewById(R.id.state);
        country= findViewById(R.id.country);

        billingfirstname = findViewById(R.id.billing_firstname);
        billinglastname = findViewById(R.id.billing_lastname);
        billingaddress = findViewById(R.id.billing_address);
        billingcity = findViewById(R.id.billing_city);
        billingzipcode= findViewById(R.id.billing_zipcode);
        billingstate= findViewById(R.id.billing_state);
        billingcountry= findViewById(R.id.billing_country);
        billingphone= findViewById(R.id.billing_phone);
        billingemail= findViewById(R.id.billing_email);

        Subtotal= findViewById(R.id.SubTotalOrder);
        PaymentMethod=findViewById(R.id.PaymentMethod);



        // The key and secret travel as query parameters on each request URL, not in headers.
        String ConsumeKey,ConsumeSecret;
        ConsumeKey="YOUR_CONSUMER_KEY" ;
        ConsumeSecret="YOUR_CONSUMER_SECRET";


        Bundle bundle = getIntent().getExtras();
        // Stays null if the activity was started without extras, because the URL is built only
        // inside the check below.
        String DataResponse = null;
        if (bundle != null) {
            String order = bundle.getString("OrderKey");
            // The toast shows the id before any network call is made, so it appears even when the
            // lookup later fails.
            Toast.makeText( OrderDetailSingleAcitivty.this, "Your Order Id is "+order ,Toast.LENGTH_LONG).show();
            // For an OrderKey of 42, the path ends in orders/42, followed by the key and secret
            // query parameters.
            DataResponse="https://shop.example/wp-json/wc/v3/orders/"+order+"?consumer_key="+ConsumeKey+"&consumer_secret="+ConsumeSecret;
        }


        // Volley delivers both listeners on the main thread, which is why they can update views
        // directly.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                DataResponse,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responses) {

                        try {
                            // getString throws JSONException when a key is absent. A missing field
                            // skips the rest of this try block, leaving the later views, the state
                            // lookup and the lists unfilled.
                            String totalamount=responses.getString("total");
                            String MethodPayment= responses.getString("payment_method");
                            Subtotal.setText(totalamount);
                            PaymentMethod.setText(MethodPayment);

                            // The response is round-tripped through its string form to get a
                            // separate JSONObject. The shipping and billing objects are parsed the
                            // same way from their nested values.
                            JSONObject finalJo= new JSONObject(String.valueOf(responses));
                            finalJo.get("shipping");
                            JSONObject finalJo2 = new JSONObject(String.valueOf(finalJo.get("shipping")));
                            JSONObject finalJo3 = new JSONObject(String.valueOf(finalJo.get("billing")));
                            firstname.setText(""+finalJo2.getString("first_name"));
                            lastname.setText(""+finalJo2.getString("last_name"));
                            address.setText(""+finalJo2.getString("address_1"));
                            city.setText(""+finalJo2.getString("city"));
                            zipcode.setText(""+finalJo2.getString("postcode"));
                            country.setText(""+finalJo2.getString("country"));
                            // The state code goes into a view rather than a field, so the nested
                            // state callback can read it back with getText.
                            statevaluestore.setText("" +finalJo2.getString("state"));

                            billingfirstname.setText(""+finalJo3.getString("first_name"));
                            billinglastname.setText(""+finalJo3.getString("last_name"));
                            billingaddress.setText(""+finalJo3.getString("address_1"));
                            billingcity.setText(""+finalJo3.getString("city"));
                            billingzipcode.setText(""+finalJo3.getString("postcode"));
                            billingcountry.setText(""+finalJo3.getString("country"));
                            billingphone.setText(""+finalJo3.getString("phone"));
                            billingemail.setText(""+finalJo3.getString("email"));
                            statevaluestore1.setText("" +finalJo3.getString("state"));


                            // Resolve the stored state codes to state names
                            JsonObjectRequest objectRequest1 = new JsonObjectRequest(
                                    Request.Method.GET,
                                    "https://shop.example/wp-json/wc/v3/data/countries/pk?consumer_key="+"YOUR_CONSUMER_KEY"+"&consumer_secret="+"YOUR_CONSUMER_SECRET",
                                    null,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject responses) {

                                            try {
                                                // "states" holds objects that each have a code and a
                                                // name. Each entry is compared against both stored
                                                // codes, so one pass resolves shipping and billing
                                                // together. For example, an entry whose code equals
                                                // the shipping code puts its name in the shipping
                                                // state view. A code with no match leaves that view
                                                // as the layout set it.
                                                JSONArray Countries = responses.getJSONArray("states");
                                                // looping through all states
                                                for (int i = 0; i < Countries.length(); i++) {
                                                    JSONObject countriesData = Countries.getJSONObject(i);

                                                    String Ids = countriesData.getString("code");
                                                    String ProductName = countriesData.getString("name");
                                                    // Both codes are read again on every iteration. They
                                                    // don't change inside the loop, so the result is the
                                                    // same as reading them once.
                                                    String ShipState= String.valueOf(statevaluestore.getText());
                                                    String billingState =String.valueOf(statevaluestore1.getText());
                                                    if (Ids.equals(ShipState)){
                                                        state.setText(ProductName);
                                                    }
                                                    if (Ids.equals(billingState)){
                                                        billingstate.setText(ProductName);
                                                    }

                                                }



                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        // A failed state lookup is dropped without a message, and
                                        // both state name views stay as the layout set them.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    }
                            );
                            // The state request is queued inside the first callback after both
                            // codes have been written, so it always runs with them set. The same
                            // MyApplication queue is used for the order request.
                            requestQueue = MyApplication.getInstance().getRequestQueue();
                            requestQueue.add(objectRequest1);

                            // Line items are read after the state request is queued, so a
                            // JSONException from here on does not stop that request.
                            JSONArray product123 = responses.getJSONArray("line_items");

                            // looping through All products
                            for (int i = 0; i < product123.length(); i++) {
                                JSONObject productObj = product123.getJSONObject(i);
                                productObj.getString("name");
                                // Each label joins name and quantity. For example, name "Cell"
                                // with quantity 2 gives "Cell X 2". getString turns the numeric
                                // quantity into text.
                                String ProductName = productObj.getString("name")+" X "+productObj.getString("quantity");
                                ProductNameAll.add(ProductName);
                                ProductPriceAll.add(productObj.getString("total"));

                                // New adapters are built and set on every iteration over the
                                // growing lists. After the last item, both views show all n rows,
                                // each backed by its shared list.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                        (OrderDetailSingleAcitivty.this, android.R.layout.simple_list_item_1,
                                                android.R.id.text1, ProductNameAll);
                                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                                        (OrderDetailSingleAcitivty.this, android.R.layout.simple_list_item_1,
                                                android.R.id.text1, ProductPriceAll);
                                listView.setAdapter(adapter);
                                listView1.setAdapter(adapter1);

                                Log.d("OrderDetailSingle", "finalJo1finalJo1: Setting name to " );

                            }

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure of the order lookup, including HTTP errors, is shown as a
                        // short toast with the error's text.
                        Toast.makeText(OrderDetailSingleAcitivty.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(objectRequest);




        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
