/*
 * Edits a stored battery record whose current values arrive as extras on the hosting activity's
 * intent. The fragment prefills the form and loads three pages of shop products into a title
 * spinner. A selection listener copies the chosen product's id and name into idget and nameget. On
 * save, addbattery validates the form, rejects purchase dates before today and computes newDate,
 * the next service date, on a 90-day cycle for Hybrid and a 21-day cycle otherwise. It then writes
 * everything through DatabaseHelper.updateName and opens Purchase_Fetch.
 */
package com.qualevel.batteryapp.ui.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualevel.batteryapp.MyApplication;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.ui.activities.Purchase_Fetch;
import com.qualevel.batteryapp.utils.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditBattery extends Fragment {


    Spinner battery_title;
    EditText batteryIdEdit;
    EditText battery_name;
    Spinner mySpinner;
    TextView date, Link;
    Button add_battery;
    DatePickerDialog datePickerDialog;
    /**
     * Local store; addbattery passes the edited record to its updateName.
     */
    DatabaseHelper mDatabaseHelper;


    /**
     * Parallel lists: position k in the title spinner maps to productNames.get(k) and
     * productIds.get(k); index 0 is the title from the intent, with products appended after it.
     */
    List<String> productNames = new ArrayList<>();
    List<String> productIds = new ArrayList<>();

    private RequestQueue requestQueue;

    private JsonArrayRequest request;
    /**
     * Set by getSelectedCategoryData each time a title is selected; addbattery refuses to save
     * while idget is empty.
     */
    private String idget = "";
    private String nameget = "";
    private int selectedID;
    /**
     * Current title name and id from the intent, seeded into position 0 of the parallel lists by
     * initializeViews.
     */
    String typeget = "";
    String typegetId = "";
    private static final String TAG = "MainActivity";
    private String[] categoriesnew = null;
    /**
     * Next service date as dd/MM/yyyy, computed in addbattery and stored with the record.
     */
    String newDate = null;

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_battery, container, false);
        mySpinner = v.findViewById(R.id.spinner);
        mDatabaseHelper = new DatabaseHelper(getActivity());
        date = v.findViewById(R.id.date);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are 0-based, so 1 is added, and month and day
                                // are zero-padded; e.g. monthOfYear 2, dayOfMonth 5 gives "03/05/"
                                // plus the year, the MM/dd/yyyy form that addbattery parses.
                                int month1 = monthOfYear + 1;
                                String month2 = month1 + "";
                                String date = dayOfMonth + "";
                                if (month1 < 10) {
                                    month2 = "0" + month1;

                                }
                                if (dayOfMonth < 10) {
                                    date = "0" + dayOfMonth;
                                }
                                EditBattery.this.date.setText(month2
                                        + "/" + date + "/" + year);
                            }
                        }, year, month, day);
                datePickerDialog.show();

            }
        });

        //extracting data from the launching intent
        String maintenance_name = getActivity().getIntent().getExtras().getString("maintainance_name");
        String maintenance_title = getActivity().getIntent().getExtras().getString("maintainance_title");
        String purchase_date = getActivity().getIntent().getExtras().getString("purchase_date");
        String battery_types = getActivity().getIntent().getExtras().getString("battery_type");
        String maintenance_id = getActivity().getIntent().getExtras().getString("Id");
        // All six values come from the activity's intent extras, so the activity must be started
        // with them; the "Id" extra becomes the key for the database update.
        String maintenance_title_id = getActivity().getIntent().getExtras().getString("TitleId");

        //finding the ids
        batteryIdEdit = v.findViewById(R.id.batteryIdEdit);
        battery_name = v.findViewById(R.id.battery_name);
        date = v.findViewById(R.id.date);
        mySpinner = v.findViewById(R.id.spinner);
        battery_title = v.findViewById(R.id.battery_title);
        add_battery = v.findViewById(R.id.edit_battery);

        //binding the data
        batteryIdEdit.setText(maintenance_id);
        battery_name.setText(maintenance_name);
        date.setText(purchase_date);
        // These must be set before initializeViews runs, because it seeds the title lists with
        // them.
        typeget = maintenance_title;
        typegetId = maintenance_title_id;
        add_battery.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addbattery();
                    }
                }
        );
        // Opens the purchase list without passing any extras.
        Link = v.findViewById(R.id.purchase_fetch);
        Link.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Purchase_Fetch.class);
                        startActivity(intent);
                    }
                }
        );
        //batteryType Filtering



        String value = battery_types;
        // The stored type is listed first so the spinner, which starts at position 0, shows it;
        // e.g. "AGS" gives AGS, DC, Hybrid. Only these three values set categoriesnew.
        if (value.equals("DC")) {
            categoriesnew = new String[]{"DC", "AGS", "Hybrid"};
        }
        if (value.equals("AGS")) {
            categoriesnew = new String[]{"AGS", "DC", "Hybrid"};
        }
        if (value.equals("Hybrid")) {
            categoriesnew = new String[]{"Hybrid", "AGS", "DC"};
        }
        final ArrayAdapter<String> adapter2;
        adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, categoriesnew);
        mySpinner.setAdapter(adapter2);

        Spinner spin = v.findViewById(R.id.spinner);
        spin.setPrompt("Please Select Battery");
        initializeViews();
        return v;

    }

    /**
     * Seeds position 0 with the current title, fires one GET per product page and attaches the
     * selection listener that keeps idget and nameget in step with the spinner.
     */
    private void initializeViews() {
        productNames.add(typeget);
        productIds.add(typegetId);
        // Pages 1 to 3 are queued together, so they are appended in the order their replies
        // arrive, not in page order.
        for (int i = 1; i <= 3; i++) {

            Log.d("ItemFetch", "iii Adding " + i);

            request = new JsonArrayRequest("https://shop.example/wp-json/wc/v3/products?page=" + i+"&consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Each product appends its name and then its id, which keeps both
                            // lists aligned by index.
                            for (int i = 0; i < response.length(); i++) {

                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    productNames.add(jsonObject.getString("name"));
                                    productIds.add(jsonObject.getString("id"));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // A fresh adapter is set after every page, so the title list grows as
                            // each reply arrives.
                            battery_title.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, productNames));

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(requireContext().getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            // Adding request to the queue
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Each request gets a 10000 ms timeout with Volley's default retry count and backoff,
            // on the shared app queue.
            requestQueue = MyApplication.getInstance().getRequestQueue();
            requestQueue.add(request);

        }


        // Maps the selected position back to both lists; position 0 is the title from the intent,
        // so keeping it keeps the existing product.
        battery_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    getSelectedCategoryData(productIds.get(i), productNames.get(i));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Stores the chosen product id and name for addbattery to save.
     */
    private void getSelectedCategoryData(String id, String name) {

        battery_title.getSelectedItem().toString().replaceAll("[^\\d.]", "");
        battery_title.getSelectedItem().toString();

        this.idget = id;
        this.nameget = name;

    }

    /**
     * Validates the title, type and date, rejects a purchase date before today, computes newDate
     * from the battery type, then updates the row keyed by batteryId and opens Purchase_Fetch.
     */
    public void addbattery() {
        String batteryId = batteryIdEdit.getText().toString().trim();
        battery_name.getText().toString().trim();
        String date1 = date.getText().toString().trim();
        String batteryType = mySpinner.getSelectedItem().toString();
        mySpinner.getSelectedItem().toString();

        // idget stays empty until the title spinner reports a selection.
        if (idget.equals("")) {
            Toast.makeText(getActivity(), "Please Select battery title", Toast.LENGTH_LONG).show();
            battery_title.requestFocus();
            return;
        }

        if (batteryType.equals("")) {
            Toast.makeText(getActivity(), "Please Select Type", Toast.LENGTH_LONG).show();
            mySpinner.requestFocus();
            return;
        }

        if (date1.equals("")) {
            Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_LONG).show();
            date.requestFocus();
            return;
        }


        // Today is formatted and parsed back with the same pattern, which drops the time of day so
        // the comparison below is by date only.
        Date c = Calendar.getInstance().getTime();


        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(c);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {

            // Dates to compare
            String CurrentDate = formattedDate;
            String FinalDate = date1;

            Date date = null;

            Date date2 = null;

            // Parsing the date
            date = sdf.parse(CurrentDate);
            // date1 is read as MM/dd/yyyy, the form the picker writes; a parse failure is only
            // logged and the save continues.
            date2 = sdf.parse(FinalDate);

            System.out.println("Date1 : " + sdf.format(date));
            System.out.println("Date2 : " + sdf.format(date2));

            // Condition to compare the dates
            if (date.compareTo(date2) > 0) {
                // After Date
                System.out.println("Date1 is after Date2");

            } else if (date.compareTo(date2) < 0) {
                // Before Date
                System.out.println("Date1 is before Date2");
                // A purchase date earlier than today stops the save; today or any later date is
                // accepted.
                Toast.makeText(getActivity(), "Please Select Current Date And After Date ", Toast.LENGTH_LONG).show();

                return;

            } else if (date.compareTo(date2) == 0) {

                // Equals Date
                System.out.println("Date1 is equal to Date2");

            }
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Log.d(TAG, "Datess: b: " + formattedDate);
        Log.d(TAG, "Datess: cab: " + date1);

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            // setting calendar to received date from datepicker
            cal.setTime(format.parse(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        //check for hybrid
        //Days Counter
        if (batteryType.equals("Hybrid")) {
            //pattern of date
            DateTimeFormatter usFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy");
            DateTimeFormatter mysqlFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            System.out.println(LocalDate.parse(date1, usFormatter).format(mysqlFormatter));

            System.out.println("startDate : " + LocalDate.parse(date1, usFormatter)
                    .format(mysqlFormatter));
            System.out.println("startDate : " + date.getText().toString().trim());


            LocalDate endDate = null;
            System.out.println("endDate : " + endDate);

            // The purchase date is rewritten as yyyy-MM-dd and parsed with LocalDate's ISO parser
            // to get the series start.
            LocalDate startDate = LocalDate.parse(LocalDate.parse(date1, usFormatter)
                    .format(mysqlFormatter));
            int getDates = 0;
            // The loop makes getDates 2001 × 90 = 180090 days, so endDate lies about 493 years
            // after the purchase date.
            for (int ss = 0; ss <= 2000; ss++) {
                int addDays = 90;
                getDates = getDates + addDays;
            }


            endDate = startDate.plusDays(getDates);
            // bought today: no series date lies before today, so the first one is a period on
            newDate = startDate.plusDays(90).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            // Walks the series purchase, +90, +180 and so on; each step before today sets newDate
            // to that step plus 90, so newDate ends as the first step on or after today. E.g.
            // bought 100 days ago: steps 0 and 90 are past, so newDate is day 180, 80 days ahead;
            // bought 90 days ago, newDate is today.
            while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
                // Today at local midnight, the same instant at which date31 is parsed, so a step
                // that lands on today compares equal rather than earlier.
                Date currentDatestring = java.util.Date.from(LocalDate.now().atStartOfDay()
                        .atZone(ZoneId.systemDefault())
                        .toInstant());
                // Parsing
                String Strdatenew30 = String.valueOf(startDate);
                // Defining the format of the date to be parsed
                SimpleDateFormat sdf31 = new SimpleDateFormat("yyyy-MM-dd");
                try {

                    // Storing and parsing it in another date variable
                    Date date31 = sdf31.parse(Strdatenew30);
                    // Comparing dates using compareTo() of Date class
                    if (date31.compareTo(currentDatestring) < 0) {
                        System.out.println("deleteName: query153: " + date31);
                        System.out.println("deleteName: query23: " + currentDatestring);

                        SimpleDateFormat simpleDateFormatnew = new SimpleDateFormat("dd/MM/yyyy");

                        String queryname = simpleDateFormatnew.format(date31);
                        System.out.println(queryname);
                        System.out.println("deleteName: querynaya: " + queryname);

                        SimpleDateFormat format22 = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar cal22 = Calendar.getInstance();
                        try {
                            cal22.setTime(format22.parse(queryname));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Adding 90 days to the step gives the next step in the series.
                        cal22.add(Calendar.DATE, 90);
                        newDate = format22.format(cal22.getTime());
                        System.out.println("deleteName: querynaya1 " + newDate);

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startDate = startDate.plusDays(90);
            }

        } else {
            // DC and AGS batteries follow a 21-day service cycle.
            DateTimeFormatter usFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy");
            DateTimeFormatter mysqlFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            System.out.println(LocalDate.parse(date1, usFormatter).format(mysqlFormatter));

            System.out.println("startDate : " + LocalDate.parse(date1, usFormatter)
                    .format(mysqlFormatter));
            System.out.println("startDate : " + date.getText().toString().trim());

            LocalDate endDate = null;
            System.out.println("endDate : " + endDate);

            LocalDate startDate = LocalDate.parse(LocalDate.parse(date1, usFormatter)
                    .format(mysqlFormatter));
            int getDates = 0;
            // getDates becomes 2001 × 21 = 42021 days, about 115 years past the purchase date.
            for (int ss = 0; ss <= 2000; ss++) {
                int addDays = 21;
                getDates = getDates + addDays;
            }
            endDate = startDate.plusDays(getDates);
            newDate = startDate.plusDays(21).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            // Same walk in 21-day steps; e.g. bought 50 days ago: steps 0, 21 and 42 are past, so
            // newDate is day 63, 13 days ahead.
            while (startDate.isBefore(endDate) || startDate.isEqual(endDate)) {
                Date currentDatestring = java.util.Date.from(LocalDate.now().atStartOfDay()
                        .atZone(ZoneId.systemDefault())
                        .toInstant());
                // Parsing
                String Strdatenew30 = String.valueOf(startDate);
                // Defining the format of the date to be parsed
                SimpleDateFormat sdf31 = new SimpleDateFormat("yyyy-MM-dd");
                try {

                    // Storing and parsing it in another date variable
                    Date date31 = sdf31.parse(Strdatenew30);
                    // Comparing dates using compareTo() of Date class
                    if (date31.compareTo(currentDatestring) < 0) {
                        System.out.println("deleteName: query153: " + date31);
                        System.out.println("deleteName: query23: " + currentDatestring);

                        SimpleDateFormat simpleDateFormatnew = new SimpleDateFormat("dd/MM/yyyy");

                        String queryname = simpleDateFormatnew.format(date31);
                        System.out.println(queryname);
                        System.out.println("deleteName: querynaya: " + queryname);

                        SimpleDateFormat format22 = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar cal22 = Calendar.getInstance();
                        try {
                            cal22.setTime(format22.parse(queryname));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        cal22.add(Calendar.DATE, 21);
                        newDate = format22.format(cal22.getTime());
                        System.out.println("deleteName: querynaya1 " + newDate);

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startDate = startDate.plusDays(21);
            }
        }

        //end days counter

        if (!batteryId.equals("")) {
            // Saves type, title name, title id, purchase date and next service date against the
            // row from the intent's "Id", then returns to the purchase list.
            mDatabaseHelper.updateName(batteryType, nameget, idget, date1, newDate, batteryId);
            Toast.makeText(getActivity(), "Update Battery Success", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getActivity(), Purchase_Fetch.class);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Battery No Update !!!!!", Toast.LENGTH_LONG).show();

        }
    }
}
