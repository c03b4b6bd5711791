/*
 * Shows a battery category spinner filled from a fixed list, and a text view that opens
 * Purchase_Fetch when tapped. Nothing here reads the spinner's selection, and the link starts
 * Purchase_Fetch with no extras.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qualevel.batteryapp.R;

public class Purchase_Batery extends AppCompatActivity {
    Spinner mySpinner;
    TextView Link;
    /**
     * The array order is the display order. Index 0, "All", is the spinner's initial selection.
     */
    String categories[] = {"All","Hybrid","Light Battery","Normal Battery","Heavy Battery","Motorcycle Battery"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase__batery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run after setContentView, because it looks up the spinner in the inflated layout.
        initializeViews();

        Link= findViewById(R.id.purchase_fetch);

        Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent To_purchase_fetch= new Intent(Purchase_Batery.this, Purchase_Fetch.class);
                startActivity(To_purchase_fetch);

            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        mySpinner = findViewById(R.id.spinner);

        // simple_list_item_1 serves as the row layout for both the closed spinner and its
        // dropdown, since no separate dropdown resource is set.
        mySpinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, categories));



    }
}
