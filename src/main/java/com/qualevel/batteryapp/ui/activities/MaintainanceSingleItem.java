/*
 * Shows one maintenance record on a detail screen. It reads seven string extras from the launching
 * intent, writes six of them into text views, and loads the seventh, an image URL, into a
 * thumbnail with Glide. A claim button opens WarrantyClaimActivity. All work happens once in
 * onCreate, and no state is shared with other methods.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.qualevel.batteryapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MaintainanceSingleItem extends AppCompatActivity {
    Fragment SelectedFragement =null;
    RequestOptions option;
    Button Claim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintainance_single_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() is dereferenced on each of these lines, so the launching intent must carry
        // an extras bundle. A key that is absent yields a null string, and setText shows null as
        // empty text.
        String MaintainanceName =getIntent().getExtras().getString("maintainance_name");
        String MaintainanceTitle=getIntent().getExtras().getString("maintainance_title");
        String Battery_type = getIntent().getExtras().getString("battery_type");
        String PurchaseDate = getIntent().getExtras().getString("purchase_date");
        String MaintainanceDate = getIntent().getExtras().getString("maintainance_maindate");
        String MaintainanceDateReports = getIntent().getExtras().getString("MaintainanceHistory");
        String Maintainanceimage= getIntent().getExtras().getString("getImage_url");

        Claim= findViewById(R.id.btn_claim);
        // The claim screen receives only the fixed extra "a" with the value "ak". None of this
        // item's data is forwarded to it.
        Claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintainanceSingleItem.this, WarrantyClaimActivity.class);
                intent.putExtra("a", "ak");
                startActivity(intent);
            }
        });
        TextView maintainanceName = findViewById(R.id.txt_batteryname);
        TextView maintainanceTitle = findViewById(R.id.txt_title);
        TextView Batteryt = findViewById(R.id.txt_batterytype);
        TextView purchaseDate = findViewById(R.id.txt_purchasedate);
        TextView maintainanceDate = findViewById(R.id.txt_maintainacedateone);
        TextView MaintainanceDateHistory = findViewById(R.id.txt_maintainacedatehistory);
        ImageView Maintainance_batery = findViewById(R.id.txt_thumbnail);



        maintainanceName.setText(MaintainanceName);
        maintainanceTitle.setText(MaintainanceTitle);
        Batteryt.setText(Battery_type);
        purchaseDate.setText(PurchaseDate);
        // Placeholder and error use the same drawable, so a missing or failed image looks the same
        // as one that is still loading. centerCrop fills the thumbnail bounds and crops whatever
        // overflows.
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request is cleared
        // when the activity is destroyed.
        Glide.with(this).load(Maintainanceimage).apply(option).into(Maintainance_batery);

        maintainanceDate.setText(MaintainanceDate);
        MaintainanceDateHistory.setText(MaintainanceDateReports);


    }

}
