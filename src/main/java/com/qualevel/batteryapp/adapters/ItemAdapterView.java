/*
 * Lists products from a list of ItemDetail as cards; clicking a card logs a content-view event
 * through AppEventsLogger and opens SingleItemActivity with the item's fields as extras.
 * onCreateViewHolder inflates item_row_fetch, and onBindViewHolder fills in name, price and a
 * Glide-loaded thumbnail and attaches a new click listener on every bind. Both the shown item and
 * the item sent on click are read from mData at the bound position.
 */
package com.qualevel.batteryapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.ItemDetail;
import com.qualevel.batteryapp.ui.activities.SingleItemActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class ItemAdapterView extends RecyclerView.Adapter<ItemAdapterView.MyViewHolder> {

    private final Context mContext;
    private final List<ItemDetail> mData;
    /**
     * One options object shared by all binds: center-crop, with loading_shape as both placeholder
     * and error image.
     */
    RequestOptions option;

    public ItemAdapterView(Context mContext, List<ItemDetail> mData) {
        this.mContext = mContext;
        this.mData = mData;

        // Request option for Glide
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.item_row_fetch, parent, false);
        return new MyViewHolder(v);
    }
    /**
     * Logs the event "fb_mobile_content_view" with price as its value and the id and title as
     * parameters; a new logger is created from mContext on each call.
     */
    public void logViewContentEvent(String id, String title, double price) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", id);
        params.putString("fb_content" ,    title);
        AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
        logger.logEvent("fb_mobile_content_view", price, params);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_product_name.setText(mData.get(position).getProduct_name());
        holder.tv_product_price.setText(mData.get(position).getProduct_price());

        // Load Image from the internet and set it into Imageview using Glide
        Glide.with(mContext).load(mData.get(position).getImage_url()).apply(option).into(holder.img_thumbnail);

         // The listener is replaced on every bind and keeps the position from that bind, so a
         // recycled card opens the item it was last bound to.
         holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price text is parsed to a double before navigation; text that is not a
                // number throws NumberFormatException here, and the activity is not started.
                logViewContentEvent(mData.get(position).getProduct_id(), mData.get(position).getProduct_name(), Double.parseDouble(mData.get(position).getProduct_price().toString()));


                // The receiving activity finds these values only under these exact keys, including
                // the spellings battery_lenght_value and battery_overtall_height_value.
                mContext.startActivity(new Intent(mContext, SingleItemActivity.class)
                        .putExtra("pro_id", mData.get(position).getProduct_id())
                        .putExtra("pro_name", mData.get(position).getProduct_name())
                        .putExtra("pro_description", mData.get(position).getProduct_description())
                        .putExtra("pro_price", mData.get(position).getProduct_price())
                        .putExtra("pro_img", mData.get(position).getImage_url())
                        .putExtra("battery_type_value", mData.get(position).getBattery_Type_value())
                        .putExtra("battery_plate_qty_value", mData.get(position).getPlate_Qty_value())
                        .putExtra("battery_capacity_value", mData.get(position).getCapacity_value())
                        .putExtra("battery_terminal_value", mData.get(position).getTerminal_Type_value())
                        .putExtra("battery_lenght_value", mData.get(position).getBattery_Length_value())
                        .putExtra("battery_width_value", mData.get(position).getBattery_Width_value())
                        .putExtra("battery_overtall_height_value", mData.get(position).getOverall_Height_value())
                        .putExtra("battery_polarity_value", mData.get(position).getPolarity_of_Battery_value())
                        .putExtra("battery_dry_battery_value", mData.get(position).getDry_Battery_Weight_value())
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the live size of the shared mData list, which is held without copying.
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_product_name, tv_product_price;
        ImageView img_thumbnail;
        CardView cardView;

        /**
         * R.id.cardview_id in item_row_fetch must be a CardView, or creating the holder fails.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_product_name = itemView.findViewById(R.id.product_namev);
            tv_product_price = itemView.findViewById(R.id.product_pricev);
            img_thumbnail = itemView.findViewById(R.id.thumbnail);
            cardView = itemView.findViewById(R.id.cardview_id);
        }
    }

}
