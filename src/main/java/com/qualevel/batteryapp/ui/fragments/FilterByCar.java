/*
 * Drives a three-level cascade of spinners (brand, car name, model) from one category endpoint.
 * Each level is requested with the parent id chosen in the level above, and the deepest chosen id
 * opens ItemFetchFilter. Brands load from onCreateView; choosing a brand clears the lower levels
 * and fetches its children, and choosing a car name clears the models and fetches theirs. Each
 * level keeps index-aligned name and id lists with a placeholder at index 0 whose id is empty. The
 * strings idsend and idsend1 hold the chosen category and model ids, which the Search button
 * reads.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers every response here on the main thread, and all responses write the same list
 * fields, so a later response for a level overwrites what an earlier one filled.
 */
public class FilterByCar extends Fragment {
    private JsonArrayRequest request;
    private RequestQueue requestQueue;

    Spinner CarBrandsSpinner;
    Spinner CarnameSpinner;
    Spinner CarModelSpinner;
    Button SearchButton;

    /**
     * A name list and its id list at the same index describe the same entry, so a spinner position
     * is looked up directly in the id list; both are cleared and filled together.
     */
    List<String> CarBrandName = new ArrayList<String>();
    List<String> CarBrandId = new ArrayList<String>();
    List<String> CarnameName = new ArrayList<String>();
    List<String> CarnameId = new ArrayList<String>();
    List<String> CarmodelName = new ArrayList<String>();
    List<String> CarmodelId = new ArrayList<String>();

    private ArrayList<String> CarNameArray;
    private ArrayList<String> CarModelArray;
    private ArrayList<String> BrandsArray;
    /**
     * idsend is the id of the chosen brand or car name and serves as the Search fallback; idsend1
     * is the chosen model id, which Search prefers. Both start as the "" literal, meaning unset.
     */
    String idsend = "";
    String idsend1 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_filter_by_car, container,
                false);

        SearchButton = rootView.findViewById(R.id.SearchButton);

        // The ids are read at click time, so Search sends whatever the last finished selection
        // left, even while a request is still pending.
        SearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getvalue(idsend);
            }
        });

        CarBrandsSpinner = rootView.findViewById(R.id.Brands);
        CarnameSpinner = rootView.findViewById(R.id.CarName);
        CarModelSpinner = rootView.findViewById(R.id.Model);
        BrandsArray = new ArrayList<>();
        CarNameArray = new ArrayList<>();
        CarModelArray = new ArrayList<>();
        Log.d("FilterByCar", "idsendidsend: Setting name to " + idsend);

        BrandinitializeViews();

        return rootView;
    }
//-----------Fetching brands-------

    private void BrandinitializeViews() {
        request = new JsonArrayRequest("https://shop.example/wp-json/wp/v2/pa_brands?parent=0&per_page=100",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The placeholder goes first in both lists, so position 0 maps to id ""
                        // and a brand at position n maps to CarBrandId.get(n).
                        BrandsArray.add("Please Select Brand");
                        CarBrandId.add("");
                        CarBrandName.add("Please Select Brand");
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Creating each json object
                                JSONObject jsonObject = response.getJSONObject(i);
                                // adding category name to the String List Array
                                BrandsArray.add(jsonObject.getString("name"));

                                CarBrandName.add(jsonObject.getString("name"));
                                CarBrandId.add(jsonObject.getString("id"));

                            } catch (JSONException e) {
                                // A JSONException is printed and the loop goes on with the next
                                // element.
                                e.printStackTrace();
                            }
                        }

                        // The spinner is bound to CarBrandName, so the placeholder is the first
                        // row shown.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(CarBrandsSpinner.getContext(), android.R.layout.simple_list_item_1, CarBrandName);
                        CarBrandsSpinner.setAdapter(arrayAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CarBrandsSpinner.getContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(request);
        // I am using CarBrandsSpinner to get its onItemSelectedListener
        CarBrandsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: picking the second brand, at position 2, passes CarBrandId.get(2), that
                // brand's server id. Position 0 passes "", which still clears the lower spinners
                // and requests with an empty parent value.
                if (position >= 0) {
                    // using this method to get selected category data from server
                    getSelectedBrandId(CarBrandId.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //-----------Fetching Car Names-------
    private void getSelectedBrandId(String categoryID) {
        // idsend is set now and again when the response arrives; a model of the earlier brand no
        // longer counts.
        getid(categoryID);
        idsend1 = "";

        // Clearing before the request drops car names of the previously selected brand; the
        // spinner lets go of the cleared list until the response sets it again.
        CarNameArray.clear();
        CarnameId.clear();
        CarnameName.clear();
        CarnameSpinner.setAdapter(null);
        CarModelArray.clear();
        CarmodelId.clear();
        CarmodelName.clear();
        CarModelSpinner.setAdapter(null);
        // The model placeholder is set up here, before the request, because this brand's response
        // binds the model spinner.
        CarmodelId.add("");
        CarmodelName.add("Please Select Model Name");
        // categoryID is appended as the parent query value without encoding; the ids come from the
        // server's id field.
        request = new JsonArrayRequest("https://shop.example/wp-json/wp/v2/pa_brands?parent=" + categoryID + "&per_page=100",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        idsend = categoryID;
                        // only the latest brand's answer fills the list
                        CarNameArray.clear();
                        CarnameId.clear();
                        CarnameName.clear();
                        Log.d("FilterByCar", "responseresponse: Setting name to " + response);
                        // The car-name placeholder keeps index 0 mapped to an empty id, as for
                        // brands.
                        CarnameId.add("");
                        CarnameName.add("Please Select Car Name");
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Creating each json object
                                JSONObject jsonObject = response.getJSONObject(i);
                                // adding category name to the String List Array
                                CarNameArray.add(jsonObject.getString("name"));
                                CarnameName.add(jsonObject.getString("name"));
                                CarnameId.add(jsonObject.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // CarmodelName holds only its placeholder at this point, so after a brand
                        // loads, the model spinner shows just "Please Select Model Name" until a
                        // car name is chosen.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(CarModelSpinner.getContext(), android.R.layout.simple_list_item_1, CarmodelName);

                        CarModelSpinner.setAdapter(arrayAdapter);
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(CarnameSpinner.getContext(), android.R.layout.simple_list_item_1, CarnameName);
                        CarnameSpinner.setAdapter(arrayAdapter2);

                        // The car-name listener is set anew on each brand response and replaces
                        // the previous one; before the first response the car-name spinner has no
                        // listener.
                        CarnameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 passes the empty placeholder id, which clears the
                                // models and requests with an empty parent value.
                                if (position >= 0) {
                                    // using this method to get selected car name data from server
                                    getSelectedCarNameData(CarnameId.get(position));
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CarBrandsSpinner.getContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(request);

    }
    //-----------Fetching Car Model data-------


    private void getSelectedCarNameData(String NameId) {
        // Model lists are cleared at request time, and the spinner lets go of them. The
        // placeholder is re-added only when the response arrives.
        idsend1 = "";
        CarModelArray.clear();
        CarmodelId.clear();
        CarmodelName.clear();
        CarModelSpinner.setAdapter(null);
        request = new JsonArrayRequest("https://shop.example/wp-json/wp/v2/pa_brands?parent=" + NameId + "&per_page=100",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        // On success the car name's id replaces the brand id in idsend, so Search
                        // without a model sends the car name. Example: brand "12" and then car
                        // name "34" leave idsend as "34".
                        idsend = NameId;
                        getid(NameId);
                        // The model placeholder is added only on success; if this request fails,
                        // the model lists stay empty and the spinner keeps no adapter.
                        CarmodelId.add("");
                        CarmodelName.add("Please Select Model Name");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {


                                // Creating each json object
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // adding category name to the String List Array

                                CarModelArray.add(jsonObject.getString("name"));
                                CarmodelName.add(jsonObject.getString("name"));
                                CarmodelId.add(jsonObject.getString("id"));

                                Log.d("FilterByCar", "jsonArrayjsonArray: Setting name to " + jsonObject.getString("name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The adapter is rebuilt once per element inside the loop. An empty
                            // response sets none, so the model spinner keeps no adapter and the
                            // placeholder added above is not shown.
                            ArrayAdapter arrayAdapter = new ArrayAdapter(CarModelSpinner.getContext(), android.R.layout.simple_list_item_1, CarmodelName);

                            CarModelSpinner.setAdapter(arrayAdapter);
                        }
                        // Like the car-name listener, this one is replaced on each car-name
                        // response.
                        CarModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position >= 0) {

                                    // Choosing a model only records its id and makes no request;
                                    // the placeholder at position 0 stores the "" literal, which
                                    // getvalue treats as no model.
                                    sendidtofilteritem(CarmodelId.get(position));

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CarBrandsSpinner.getContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(request);


    }

    private void sendidtofilteritem(String s) {
        idsend1 = s;
    }

    private void getid(String categoryID) {
        idsend = categoryID;
    }

    private void getvalue(String s) {
        // The test compares references, so only the "" literal counts as unset; every reset and
        // placeholder id in this class uses that literal. Example: with model id "56" chosen, "56"
        // is sent; otherwise s, the idsend passed by the click handler, is sent.
        if (idsend1 != "") {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ItemFetchFilter myFragmentA = new ItemFetchFilter();
            Bundle bundle = new Bundle();
            // The receiving fragment gets the chosen id only under the key "email".
            bundle.putString("email", idsend1);
            myFragmentA.setArguments(bundle);

            // replace swaps out whatever fragment sits in fragement_container, and commit
            // schedules that swap rather than running it at once.
            ft.replace(R.id.fragement_container, myFragmentA);
            ft.commit();
        } else {
            // Same transaction as above, carrying the fallback id s.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ItemFetchFilter myFragmentA = new ItemFetchFilter();
            Bundle bundle = new Bundle();
            bundle.putString("email", s);
            myFragmentA.setArguments(bundle);

            ft.replace(R.id.fragement_container, myFragmentA);
            ft.commit();
        }

    }

}
