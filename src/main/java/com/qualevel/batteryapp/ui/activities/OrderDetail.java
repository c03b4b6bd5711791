/*
 * Shows a placed order's id and total, which arrive as the "message" and "totalprice" extras, each
 * with a leading space. The back key is intercepted so that it opens SepereateOrder instead of
 * running the default back behavior.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qualevel.batteryapp.R;

public class OrderDetail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle bundle = getIntent().getExtras();
        TextView orderId= findViewById(R.id.orderdetail_Id);
        TextView orderPrice= findViewById(R.id.orderdetail_Price);
        // Without extras, both views keep their layout text. If a bundle is present but a key is
        // missing, the view shows " null", because string concatenation turns null into "null".
        if (bundle != null) {
            String order = bundle.getString("message");
            orderId.setText(" " + order);
            String amount = bundle.getString("totalprice");
            orderPrice.setText(" " + amount);

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back press, so super never sees it. This activity stays on
        // the stack beneath SepereateOrder.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SepereateOrder.class));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
