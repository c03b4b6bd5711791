/*
 * Provides a form for registering a battery: the user picks a product title loaded from the store,
 * a type (AGS, DC or Hybrid) and a purchase date, and the entry is saved through
 * DatabaseHelper.addDate with a computed next date. onCreateView wires the views and calls
 * initializeViews, which queues three paged product requests; each reply appends to the parallel
 * name and id lists and rebinds the title spinner. Choosing a title copies the id and name at that
 * position into idget and nameget. addbattery checks those fields and the date, rejects future
 * dates, then steps from the purchase date in 90-day (Hybrid) or 21-day periods to find newDate.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.ui.activities.Purchase_Fetch;
import com.qualevel.batteryapp.utils.DatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBattery extends Fragment {




    private static final String TAG = "MainActivity";
    TextView Link;
    Button add_battery;
    EditText battery_name;
    DatabaseHelper mDatabaseHelper;
    TextView date;
    DatePickerDialog datePickerDialog;
    Spinner battery_title,mySpinner;

    String categories[] = {"AGS", "DC", "Hybrid"};
    /**
     * Starts empty, so addbattery refuses to save until a title has been selected.
     */
    private String idget = "";
    private String nameget = "";
    /**
     * Parallel lists: the name at index i belongs to the id at index i, and index 0 holds the
     * placeholder in both. Each reply adds a name and id together, so the pairs stay aligned even
     * when pages arrive out of order.
     */
    List<String> productNames=new ArrayList<String>();
    List<String> productIds=new ArrayList<String>();
    /**
     * Next date in dd/MM/yyyy form, computed by addbattery and stored with the entry.
     */
    String newDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_battery, container, false);
        mySpinner = view.findViewById(R.id.spinner);
        mDatabaseHelper = new DatabaseHelper(getActivity());
        date = view.findViewById(R.id.date);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so month index 2 with day 5 is shown
                        // as "03/05/" followed by the year, which is the MM/dd/yyyy text
                        // addbattery parses.
                        int displayMonth = monthOfYear + 1;
                        date.setText((displayMonth < 10 ? "0" + displayMonth : displayMonth) + "/" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" + year);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });
        battery_title = view.findViewById(R.id.battery_title);

        battery_name = view.findViewById(R.id.battery_name);
        date = view.findViewById(R.id.date);
        add_battery = view.findViewById(R.id.add_battery);
        add_battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addbattery();
            }
        });
        Link = view.findViewById(R.id.purchase_fetch);
        Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Purchase_Fetch.class);
                startActivity(intent);
            }
        });
        mySpinner = view.findViewById(R.id.spinner);
        //Creating the ArrayAdapter instance having the battery type list
        mySpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, categories));
        initializeViews();
        return view;
    }
    /**
     * Resets both lists to just the placeholder before requesting products, so a repeated call
     * does not duplicate entries.
     */
    private void initializeViews() {
        //Product name list adding
        productNames.clear();
        productIds.clear();
        productNames.add("Please Select Item");
        productIds.add("Please Select Item");
        // Requests product pages 1 to 3. Each page's items are appended when its reply arrives, so
        // the spinner order follows arrival order, not page number.
        for(int i=1;i<=3;i++) {
            //Initialize a new JsonArrayRequest instance
            Log.d("ItemFetch", "iii Adding "+i);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                    "https://store.example/wp-json/wc/v3/products?page=" + i + "&consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                    null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Process the JSON
                            try {
                                // Loop through the array elements
                                for (int i = 0; i < response.length(); i++) {
                                    // Get current json object
                                    JSONObject Obj_name = response.getJSONObject(i);
                                    productNames.add(Obj_name.getString("name"));
                                    productIds.add(Obj_name.getString("id"));
                                }
                                // The fragment may be detached by the time a reply arrives. The
                                // adapter is rebuilt after each page with the whole list gathered
                                // so far.
                                if (getActivity() != null) {
                                    battery_title.setAdapter(new ArrayAdapter<String>(
                                            getActivity(),
                                            android.R.layout.simple_list_item_1,
                                            productNames
                                    ));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(requireContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // Allows ten seconds per attempt, with Volley's default retry count and backoff.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            requestQueue.add(jsonArrayRequest);
        }

        // Selecting the placeholder at position 0 copies the "Please Select Item" text into idget,
        // which addbattery rejects.
        battery_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position>= 0) {
                    getSelectedCategoryData(productIds.get(position),productNames.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });




    }




    private void getSelectedCategoryData(String categoryId,String name) {
        this.idget = categoryId;
        this.nameget = name;
    }

    /**
     * Checks the title, type and date in that order. The first failing check shows a toast, moves
     * focus and stores nothing.
     */
    public void addbattery() {
        String newEntry = date.getText().toString().trim();
        String item = mySpinner.getSelectedItem().toString();
        Log.d(TAG, "Battery Id " + idget);
        if (idget.equals("") || idget.equals("Please Select Item")) {
            Toast.makeText(getActivity(), "Please Select battery title", Toast.LENGTH_LONG).show();
            battery_title.requestFocus();
        }
        else if(item.equals("")) {
            Toast.makeText(getActivity(), "Please Select Type", Toast.LENGTH_LONG).show();
            mySpinner.requestFocus();
        }
        else if(newEntry.equals("")) {
            Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_LONG).show();
            date.requestFocus();
        }
        else {
            // Today is formatted and parsed back with the picker's pattern, so it becomes midnight
            // and compares with the picked date by day only.
            Date date = Calendar.getInstance().getTime();
            // Display a date in the picker's month, day, year format
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            String strDate = formatter.format(date);

            String dateStr1 = strDate;
            String dateStr2 = newEntry;
            // Instantiating the SimpleDateFormat class
            SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy");
            // Parsing the date
            try {
                Date date1 = formatter2.parse(dateStr1);
                Date date2 = formatter2.parse(dateStr2);

                System.out.println("Date1 : " + formatter2.format(date1));
                System.out.println("Date2 : " + formatter2.format(date2));
                // Comparing dates
                if (date1.compareTo(date2) > 0) {
                    System.out.println("Date1 is after Date2");
                } else if (date1.compareTo(date2) < 0) {
                    System.out.println("Date1 is before Date2");
                    Toast.makeText(getActivity(), "Please Select Current Date And Previous Date ", Toast.LENGTH_LONG).show();
                    return;
                } else if (date1.compareTo(date2) == 0) {
                    System.out.println("Date1 is equal to Date2");
                }

            } catch (ParseException e) {
                // An unparseable date is only printed, and saving continues.
                e.printStackTrace();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(Objects.requireNonNull(sdf.parse(newEntry)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String oldStartDateString = newEntry;
            // Hybrid batteries use a 90-day period; every other type uses 21 days.
            if (item.equals("Hybrid")) {
                DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
                DateTimeFormatter format2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                System.out.println(LocalDate.parse(oldStartDateString, format).format(format2));

                System.out.println("startDate : " + LocalDate.parse(oldStartDateString, format).format(format2));
                System.out.println("startDate : " + this.date.getText().toString().trim());
                System.out.println("endDate : " + null);

                // Converts the picked MM/dd/yyyy text to ISO yyyy-MM-dd so LocalDate.parse can
                // read it with its default format.
                LocalDate startDate = LocalDate.parse(LocalDate.parse(oldStartDateString, format).format(format2));
                //set repetition end date
                LocalDate endDate = startDate.plusDays(0);

                // Sets the upper bound of the series to the start plus 2001 periods of 90 days.
                for (int i = 0; i <= 2000; i++) {//increment by 90 days
                    endDate = endDate.plusDays(90);
                }
                // bought today: no series date lies before today, so the first one is a period on
                newDate = startDate.plusDays(90).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

                // Walks the series start, start+90, start+180 and so on. Each series date before
                // today sets newDate to that date plus 90. For a purchase 100 days ago, day -100
                // gives -10 and day -10 gives +80; day +80 is not before today, so newDate is 80
                // days from now.
                while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
                    Date d1 = Date.from(LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
                    String dateStr11 = String.valueOf(startDate);
                    SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date3 = formatt.parse(dateStr11);

                        // d1 is today at midnight in the default time zone, so only series dates
                        // strictly before today count.
                        if (date3.compareTo(d1) < 0) {
                            System.out.println("deleteName: query153: " + date3);
                            System.out.println("deleteName: query23: " + d1);


                            @SuppressLint("SimpleDateFormat") DateFormat formatterF = new SimpleDateFormat("dd/MM/yyyy");
                            String dateInString = formatterF.format(date3);
                            System.out.println(dateInString);
                            System.out.println("deleteName: querynaya: " + dateInString);
                            SimpleDateFormat sdfF = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar cF = Calendar.getInstance();
                            try {
                                // Setting the date to the given date
                                cF.setTime(Objects.requireNonNull(sdfF.parse(dateInString)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // After the loop, newDate is the series date that follows the last one
                            // before today.
                            cF.add(Calendar.DAY_OF_MONTH, 90); //for every three months
                            newDate = sdfF.format(cF.getTime());
                            System.out.println("deleteName: querynaya1 " + newDate);
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    startDate = startDate.plusDays(90);//make next add date after every three months
                }

            } else {
                DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
                DateTimeFormatter format2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                System.out.println(LocalDate.parse(oldStartDateString, format).format(format2));

                System.out.println("startDate : " + LocalDate.parse(oldStartDateString, format).format(format2));
                System.out.println("startDate : " + this.date.getText().toString().trim());
                System.out.println("endDate : " + null);

                LocalDate startDate = LocalDate.parse(LocalDate.parse(oldStartDateString, format).format(format2));
                //set repetition end date
                LocalDate endDate = startDate.plusDays(1);

                for (int i = 0; i <= 2000; i++) {//increment by 21 days
                    endDate = endDate.plusDays(21);
                }
                // Kept when no series date lies before today, that is, when the purchase date is
                // today.
                newDate = startDate.plusDays(21).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

                // Same walk in 21-day steps. For a purchase 30 days ago, day -30 gives -9 and day
                // -9 gives +12, so newDate is 12 days from now.
                while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
                    Date d1 = Date.from(LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
                    String dateStr11 = String.valueOf(startDate);
                    SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date3 = formatt.parse(dateStr11);

                        // Series dates on or after today leave newDate unchanged.
                        if (date3.compareTo(d1) < 0) {
                            System.out.println("deleteName: query153: " + date3);
                            System.out.println("deleteName: query23: " + d1);


                            @SuppressLint("SimpleDateFormat") DateFormat formatterF = new SimpleDateFormat("dd/MM/yyyy");
                            String dateInString = formatterF.format(date3);
                            System.out.println(dateInString);
                            System.out.println("deleteName: querynaya: " + dateInString);
                            SimpleDateFormat sdfF = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar cF = Calendar.getInstance();
                            try {
                                // Setting the date to the given date
                                cF.setTime(Objects.requireNonNull(sdfF.parse(dateInString)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Moves one 21-day period past the series date before today.
                            cF.add(Calendar.DAY_OF_MONTH, 21); //for every 21 days
                            newDate = sdfF.format(cF.getTime());
                            System.out.println("deleteName: querynaya1 " + newDate);
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    startDate = startDate.plusDays(21);//make next add date after every 21 days
                }
            }

            // Stores the type, product name, product id, the picked date as MM/dd/yyyy, newDate as
            // dd/MM/yyyy and an empty last field; the returned boolean reports success.
            boolean insertData =mDatabaseHelper.addDate(item,nameget,idget,newEntry,newDate,"");

            Log.d(TAG, "deleteName: query1: "+insertData);
            // On success, opens the purchase list screen; on failure, only a toast is shown and
            // the form stays.
            if (insertData) {
                Toast.makeText(getActivity(), "Data Successfully Inserted", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(getActivity(), Purchase_Fetch.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }


    }

}
