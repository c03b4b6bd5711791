/*
 * Hosts the app's main screen: a fragment container switched by a bottom navigation bar, under an
 * action bar with a logo, a profile action and a cart icon carrying a count badge. A fresh start
 * shows AddBattery; a recreated activity keeps whatever fragment the fragment manager restored.
 * Each time the options menu is prepared, the badge is recomputed by summing column 6 over every
 * row of the local cart database, and setCount writes that sum into the icon's badge layer. The
 * profile action and the More tab both check whether User holds a non-empty name, then show
 * MyAccount or open ActivityLogin.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.CartDetait;
import com.qualevel.batteryapp.ui.fragments.AddBattery;
import com.qualevel.batteryapp.ui.fragments.HomeFragment;
import com.qualevel.batteryapp.ui.fragments.Fetch_Api_fragement;
import com.qualevel.batteryapp.ui.fragments.MyAccount;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.qualevel.batteryapp.utils.CountDrawable;
import com.qualevel.batteryapp.utils.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SeperateActivity extends AppCompatActivity {
    TextView t;
    /**
     * For Home, About, sign_up and More this swaps the fragment in fragement_container; returning
     * true marks the tapped item as selected.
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
                            Intent myIntent = new Intent(SeperateActivity.this, DealerActivity.class);
                            SeperateActivity.this.startActivity(myIntent);
                            // Returns before the transaction, so the current fragment stays in
                            // place under DealerActivity.
                            return true;

                        case R.id.More:
                            User u = new User(SeperateActivity.this);

                            // A null name also counts as signed in here, because "".equals(null)
                            // is false.
                            if (!"".equals(u.getName())) {
                                selectedFragement = new MyAccount();
                            } else {
                                startActivity(new Intent(SeperateActivity.this, ActivityLogin.class));
                                // show the home screen behind the login screen
                                selectedFragement = new HomeFragment();
                            }


                            break;
                    }
                    // commit() queues the replacement asynchronously; each tap builds a new
                    // fragment instance, so a tab's fragment state does not carry over to its next
                    // visit.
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
     * Writes count into the badge layer of the cart icon. menu_main must give ic_group a
     * layer-list icon with an ic_group_count layer, or the cast and lookup fail. A CountDrawable
     * already in that layer is reused; otherwise a new one is made from context.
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
            drawable= new CountDrawable(context);
            ((CountDrawable) drawable).setCount(count);
        }

        // Mutating the layer list keeps the swapped badge from appearing on other users of the
        // same inflated drawable.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, drawable);
    }


    /**
     * Scales a drawable resource to exactly w by h pixels, ignoring aspect ratio: a 200 x 100
     * bitmap with w = 50 and h = 50 gives scale factors 0.25 and 0.5. The true argument to
     * createBitmap turns on bilinear filtering.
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
     * Runs before the menu is shown and again after each invalidateOptionsMenu, so the badge
     * matches the database at those moments. Rows holding 2 and 3 in column 6 give a badge of "5";
     * an empty table leaves total at 0, and the badge shows "0".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        int total = 0;

        AddtocartDatabaseHelper mDatabaseHelper = new AddtocartDatabaseHelper(this);

        //get  items from database

        Cursor data = mDatabaseHelper.getData();

        // The guard only skips the loop; moveToNext would already return false on an empty cursor.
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
            // Only an empty stored name counts as signed out, and in that case ActivityLogin is
            // launched along with a toast.
            case R.id.miCompose:
                User d = new User(this);
                if (!d.getName().equals("")) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragement_container, new MyAccount()).commit();
                } else {
                    this.startActivity(new Intent(this, ActivityLogin.class));
                    Toast.makeText(this,"Please Login ...",Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.ic_group:
                startActivity(new Intent(this, CheckOut.class));

                return true;

            // Any item not handled above goes to the AppCompat default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


// setSupportActionBar is never called here, so the action bar must come from the activity's theme,
// or getSupportActionBar() returns null.
getSupportActionBar().setDisplayShowHomeEnabled(true);
getSupportActionBar().setIcon(R.drawable.logo2);
        getSupportActionBar().setTitle("");

        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        // On recreation the fragment manager restores the previous fragment, so AddBattery is
        // added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragement_container, new AddBattery()).commit();
        }

        // An optional "some" string extra is echoed in a short toast; a value of another type
        // makes getString return null and is skipped.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            String payload = intent.getString("some");
            if (payload != null) {
                Toast.makeText(getApplicationContext(), "data:" + intent.get("some"), Toast.LENGTH_SHORT).show();

            }

        }

    }



}
