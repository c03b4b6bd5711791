/*
 * Runs the same bottom-navigation screen as a standalone activity, but it opens on HomeFragment
 * and keeps a reference to the fragment container. Tab taps swap fragments in fragement_container,
 * Dealer opens DealerActivity on top, and More chooses MyAccount or the login screen depending on
 * whether User holds a non-empty name. The cart badge in the action bar is refreshed in
 * onPrepareOptionsMenu from the sum of column 6 over every row of the local cart table, and
 * tapping the cart opens CheckOut.
 */
package com.qualevel.batteryapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.CartDetait;
import com.qualevel.batteryapp.ui.fragments.HomeFragment;
import com.qualevel.batteryapp.ui.fragments.Fetch_Api_fragement;
import com.qualevel.batteryapp.ui.fragments.MyAccount;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.qualevel.batteryapp.utils.CountDrawable;
import com.qualevel.batteryapp.utils.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SepereateOrder extends AppCompatActivity {

    private RequestQueue requestQueue;
    /**
     * Set in onCreate to the view that hosts the swapped fragments.
     */
    FrameLayout frameLayout;
    TextView t;
    /**
     * Every tap except Dealer ends in one replace transaction with a freshly built fragment; Home
     * and sign_up both map to HomeFragment.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    Fragment selectedFragement = null;
                    switch (menuItem.getItemId()) {
                        case R.id.Home:
                            selectedFragement = new HomeFragment();
                            break;
                        case R.id.About:
                            selectedFragement = new Fetch_Api_fragement();
                            break;
                        case R.id.sign_up:
                            selectedFragement = new HomeFragment();
                            break;

                        case R.id.Dealer:
                            Intent myIntent = new Intent(SepereateOrder.this, DealerActivity.class);
                            SepereateOrder.this.startActivity(myIntent);
                            // The early return leaves the displayed fragment unchanged while
                            // DealerActivity is on top.
                            return true;
                        case R.id.More:
                            User u = new User(SepereateOrder.this);

                            if (!"".equals(u.getName())) {
                                selectedFragement = new MyAccount();
                            } else {
                                startActivity(new Intent(SepereateOrder.this, ActivityLogin.class));
                                // show the home screen behind the login screen
                                selectedFragement = new HomeFragment();
                            }


                            break;
                    }
                    // The transaction is committed asynchronously, after this listener returns
                    // true and the tab is highlighted.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragement_container, selectedFragement).commit();

                    return true;
                }
            };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Needs the ic_group item in menu_main to use a LayerDrawable icon that contains an
     * ic_group_count layer. A CountDrawable already in that layer is updated in place; any other
     * drawable is replaced by a new CountDrawable showing count.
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

        // mutate() gives this icon its own drawable state, so setting the badge layer does not
        // change other views that share the inflated resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, drawable);
    }


    /**
     * Stretches a bitmap resource to w by h without keeping proportions. For example, 120 x 60
     * scaled to 60 x 60 uses factors 0.5 and 1.0, and filtering is on for smoother edges.
     */
    private Drawable resizeImage(int resId, int w, int h) {

        // load the origial Bitmap
        Bitmap BitmapOrg = BitmapFactory.decodeResource(getResources(), resId);

        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the Bitmap
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);

        // make a Drawable from Bitmap to allow to set the Bitmap
        // to the ImageView, ImageButton or what ever
        return new BitmapDrawable(resizedBitmap);
    }

    /**
     * Invoked when the menu is first built and after every invalidateOptionsMenu. It opens a fresh
     * helper, adds up column 6 over all cart rows, closes both the cursor and the helper, then
     * passes the total as text to setCount. With no rows the badge reads "0".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        int total = 0;

        AddtocartDatabaseHelper mDatabaseHelper = new AddtocartDatabaseHelper(this);

        //get  items from database

        Cursor data = mDatabaseHelper.getData();

        // Skips the loop for an empty cursor; moveToNext alone would also give no iterations.
        if (data.getCount() >= 1) {
            while (data.moveToNext()) {
                CartDetait cd = new CartDetait();
                cd.setCart_product_name(data.getString(15));
                cd.setCart_product_price(data.getInt(10));

                total += data.getInt(6);
            }
        }
        data.close();
        mDatabaseHelper.close();
        setCount(this, String.valueOf(total), menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.miCompose:
                User d = new User(this);
                // A stored name that is non-empty, or null, shows MyAccount in the container; an
                // empty name opens ActivityLogin with a toast.
                if (!"".equals(d.getName())) {


                    getSupportFragmentManager().beginTransaction().replace(R.id.fragement_container, new MyAccount()).commit();
                } else {
                    this.startActivity(new Intent(this, ActivityLogin.class));

                    Toast.makeText(this,"Please Login ...",Toast.LENGTH_SHORT).show();
                }
                return true;

            // Both sides of the name test start CheckOut, so the cart opens whether or not a user
            // is stored.
            case R.id.ic_group:
                Intent i = new Intent(this, CheckOut.class);
                User u = new User(this);
                if (u.getName() != "") {
                    startActivity(new Intent(this, CheckOut.class));
                } else {
                    startActivity(new Intent(this, CheckOut.class));
                }
                return true;

            default:
                // Any other item falls back to the AppCompat handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // The action bar must be supplied by the theme, since no toolbar is installed here;
        // otherwise these calls throw.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo2);
        getSupportActionBar().setTitle("");

        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        frameLayout = findViewById(R.id.fragement_container);
        addcount();
        // A saved state means the fragment manager has already restored the last fragment, so
        // HomeFragment is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragement_container, new HomeFragment()).commit();
        }

        // Shows the "some" extra in a toast when the launching intent carries it as a string.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            String payload = intent.getString("some");
            if (payload != null) {
                Toast.makeText(getApplicationContext(), "data:" + intent.get("some"), Toast.LENGTH_SHORT).show();

            }

        }

    }

    public void addcount() {




    }
}
