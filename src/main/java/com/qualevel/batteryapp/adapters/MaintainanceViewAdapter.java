/*
 * Binds a list of MaintainceBattery entries to rows of maintainance_row, one row per entry in list
 * order. onCreateViewHolder inflates a row, and MyViewHolder looks up its five views once.
 * onBindViewHolder fills those views from the entry at the given position and loads the image with
 * Glide, using one shared set of options. It also sets a click listener that launches
 * MaintainanceSingleItem with the battery's fields as intent extras. The list is read here but
 * never changed.
 */
package com.qualevel.batteryapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.MaintainceBattery;
import com.qualevel.batteryapp.ui.activities.MaintainanceSingleItem;

import java.util.List;

/**
 * The purchased batteries: one row a battery. Tapping a row opens its details, where it can be
 * edited.
 */
public class MaintainanceViewAdapter extends RecyclerView.Adapter<MaintainanceViewAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, to scope Glide loads and to start the details activity.
     */
    private final Context mContext;
    /**
     * Kept by reference, not copied, so a caller that changes the list must also notify the
     * adapter before the rows on screen change.
     */
    private final List<MaintainceBattery> mData;
    RequestOptions option;

    public MaintainanceViewAdapter(Context mContext, List<MaintainceBattery> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Built once and applied to every load: each image is center-cropped, and loading_shape is
        // shown while the image loads and also when the load fails.
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.maintainance_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MaintainceBattery battery = mData.get(position);
        holder.tv_title.setText(battery.getBatteryTitle());
        holder.tv_type.setText(battery.getBatteryType());
        holder.tv_purchase_date.setText("Purchased: " + battery.getPurchaseDate());
        holder.tv_next_maintenance.setText("Next maintenance: " + battery.getMaintainanceDate());
        Glide.with(mContext).load(battery.getImage_url()).apply(option).into(holder.img_battery);

        // The listener is replaced on every bind, so a recycled row opens the battery now bound to
        // it and not the one it showed before. battery is final so the anonymous class can capture
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nine extras carry the battery to the details screen. The key strings are the
                // names a reader of this intent has to use, so changing one here changes what
                // arrives there.
                mContext.startActivity(new Intent(mContext, MaintainanceSingleItem.class)
                        .putExtra("maintainance_name", battery.getBatteryName())
                        .putExtra("maintainance_title", battery.getBatteryTitle())
                        .putExtra("battery_type", battery.getBatteryType())
                        .putExtra("purchase_date", battery.getPurchaseDate())
                        .putExtra("maintainance_maindate", battery.getMaintainanceDate())
                        .putExtra("MaintainanceHistory", battery.getMaintainanceHistory())
                        .putExtra("getImage_url", battery.getImage_url())
                        .putExtra("Id", battery.getBatteryId())
                        .putExtra("TitleId", battery.getBatteryTitleId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views so that binding a recycled row needs no further findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_type, tv_purchase_date, tv_next_maintenance;
        ImageView img_battery;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.battery_title_text);
            tv_type = itemView.findViewById(R.id.battery_type_text);
            tv_purchase_date = itemView.findViewById(R.id.battery_purchase_date);
            tv_next_maintenance = itemView.findViewById(R.id.battery_next_maintenance);
            img_battery = itemView.findViewById(R.id.battery_image);
        }
    }
}
