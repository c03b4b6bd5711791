/*
 * Shows cart rows in a RecyclerView from a list of CartDetait and links each row's remove,
 * increase and decrease controls to AddtocartDatabaseHelper calls. Listeners are attached once per
 * holder in onCreateViewHolder and look up the row's item through getAdapterPosition at click
 * time, so they follow the holder when it is rebound to another position. Each handler writes to
 * the database and then starts the CheckOut activity instead of changing mData or notifying the
 * adapter, so the list on screen shows the change only once CheckOut is shown again. getName and
 * getid turn the list into strings for callers.
 */
package com.qualevel.batteryapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.CartDetait;
import com.qualevel.batteryapp.ui.activities.CheckOut;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CartViewAdapter extends RecyclerView.Adapter<CartViewAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied, so getItemCount, binding and the click handlers all see any
     * change a caller makes to this list.
     */
    private final List<CartDetait> mData;
    /**
     * Shared by every bind: center-crop, with loading_shape shown while loading and also when a
     * load fails.
     */
    RequestOptions option;

    public CartViewAdapter(Context mContext, List<CartDetait> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Request option for Glide
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @Override
    public CartViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.cart_row_fetch, parent, false);

        // Declared final so the anonymous listeners below can ask it for its current adapter
        // position when clicked.
        final CartViewAdapter.MyViewHolder viewHolder = new CartViewAdapter.MyViewHolder(v);


        viewHolder.tv_product_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String product_ID_ForDelete;
                AddtocartDatabaseHelper databaseHelper = new AddtocartDatabaseHelper(mContext);
                // A row whose id key is the empty string is skipped entirely: no delete, no toast
                // and no navigation.
                if (!mData.get(viewHolder.getAdapterPosition()).getCart_product_id_key().equals("")) {
                    product_ID_ForDelete = mData.get(viewHolder.getAdapterPosition()).getCart_product_id_key();
                    databaseHelper.deleteProduct(product_ID_ForDelete);
                    // mData is not changed by the delete, so the toast still reads the key of the
                    // item just removed from the database.
                    Toast.makeText(mContext, mData.get(viewHolder.getAdapterPosition()).getCart_product_id_key() + " " + "Remove Product ", Toast.LENGTH_SHORT).show();
                    Intent CheckOutActivity = new Intent(mContext, CheckOut.class);
                    mContext.startActivity(CheckOutActivity);
                }

            }
        });


        viewHolder.tv_product_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = 1;
                int pricemul = 0;
                AddtocartDatabaseHelper databaseHelper = new AddtocartDatabaseHelper(mContext);
                String productID = String.valueOf(mData.get(viewHolder.getAdapterPosition()).getCart_product_id_key());
                Toast.makeText(mContext, productID, Toast.LENGTH_SHORT).show();
                // data only checks that the product has a matching row; it is closed after the
                // branch whether or not it had rows.
                Cursor data = databaseHelper.getproductid(productID);

                if (data.getCount() > 0) {

                    // The quantity argument is always the fixed string "1"; how it is applied is
                    // up to the helper method.
                    databaseHelper.updateitemquantity(String.valueOf(quantity),productID);

                    // Queried again after the update so the product of columns 6 and 12 comes from
                    // the updated row; with several matching rows only the last row's product
                    // survives the loop, e.g. rows giving 2*50 then 3*50 leave pricemul at 150.
                    Cursor cursor = databaseHelper.getproductid(productID);
                    while (cursor.moveToNext()){
                        pricemul =  cursor.getInt(6) * cursor.getInt(12);
                    }
                    cursor.close();
                    // If the second query yields no row, pricemul stays 0 and 0 is written as the
                    // price.
                    databaseHelper.updateprice(pricemul,productID);
                }
                data.close();
                Intent CheckOut = new Intent(mContext, CheckOut.class);
                mContext.startActivity(CheckOut);
            }
        });

        // Mirrors the increase handler but calls updateitemquantitydecrease, then recomputes and
        // stores the price the same way.
        viewHolder.tv_product_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = 1;
                int price = 0;
                AddtocartDatabaseHelper databaseHelper = new AddtocartDatabaseHelper(mContext);
                String productID = String.valueOf(mData.get(viewHolder.getAdapterPosition()).getCart_product_id_key());
                Toast.makeText(mContext, productID, Toast.LENGTH_SHORT).show();
                Cursor data = databaseHelper.getproductid(productID);

                if (data.getCount() > 0) {
                    databaseHelper.updateitemquantitydecrease(String.valueOf(quantity),productID);
                    Cursor cursor = databaseHelper.getproductid(productID);
                    while (cursor.moveToNext()){
                        price =  cursor.getInt(6) * cursor.getInt(12);
                    }
                    cursor.close();
                    databaseHelper.updateprice(price,productID);
                }
                data.close();
                Intent CheckOut = new Intent(mContext, CheckOut.class);
                mContext.startActivity(CheckOut);
            }
        });

        return viewHolder;
    }

    /**
     * Builds a new list in mData order; appending "" turns a null name into the text "null" rather
     * than a null entry.
     */
    public ArrayList<String> getName() {
        ArrayList<String> name = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            name.add(mData.get(i).getCart_product_name() + "");
        }
        return name;
    }

    /**
     * Same walk as getName but over getCart_product_id, so index i in both lists refers to the
     * same cart item.
     */
    public ArrayList<String> getid() {
        ArrayList<String> name = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            name.add(mData.get(i).getCart_product_id() + "");
        }
        return name;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_product_id.setText(mData.get(position).getCart_product_id());
        holder.tv_product_name.setText(mData.get(position).getCart_product_name());
        // Quantity and price go through String.valueOf, so they are shown as their text form.
        holder.tv_product_qty.setText(String.valueOf(mData.get(position).getCart_quantity()));
        holder.tv_product_price.setText(String.valueOf(mData.get(position).getCart_product_price()));

        // Load Image from the internet and set it into Imageview using Glide
        Glide.with(mContext).load(mData.get(position).getCart_image_url()).apply(option).into(holder.img_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Every id looked up here must exist in cart_row_fetch with its field's view type, or creating
     * a holder fails.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_product_id, tv_product_name, tv_product_price, tv_product_description, tv_product_remove, tv_product_qty, tv_product_increase, tv_product_decrease;
        ImageView img_thumbnail;
        LinearLayout view_container;



        public MyViewHolder(View itemView) {
            super(itemView);

            view_container = itemView.findViewById(R.id.container);
            tv_product_id = itemView.findViewById(R.id.product_idv);
            tv_product_name = itemView.findViewById(R.id.product_namev);
            tv_product_price = itemView.findViewById(R.id.product_pricev);
            tv_product_description = itemView.findViewById(R.id.product_descriptionv);
            tv_product_remove = itemView.findViewById(R.id.product_remove);
            tv_product_qty = itemView.findViewById(R.id.integer_number);
            tv_product_increase = itemView.findViewById(R.id.increase);
            tv_product_decrease = itemView.findViewById(R.id.decrease);

            img_thumbnail = itemView.findViewById(R.id.thumbnail);
         }
    }
}
