/*
 * Binds OrderDetailModel entries to rows of order_row in list order. Each bind fills four text
 * views from the order and attaches two click listeners. Tapping the whole row starts
 * OrderDetailSingleAcitivty with the order id. Tapping the claim view starts WarrantyClaimActivity
 * with the id, status and total. Both listeners capture the order at that position and are
 * replaced on every rebind, so a recycled row always acts on its current order.
 */
package com.qualevel.batteryapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.OrderDetailModel;
import com.qualevel.batteryapp.ui.activities.OrderDetailSingleAcitivty;
import com.qualevel.batteryapp.ui.activities.WarrantyClaimActivity;

import java.util.List;

/**
 * My orders: one row an order. Tapping the row opens its details; its Claim view opens the
 * warranty claim for it.
 */
public class OrderAdapterView extends RecyclerView.Adapter<OrderAdapterView.MyViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied; changes the caller makes appear only after the adapter is
     * notified.
     */
    private final List<OrderDetailModel> mData;

    public OrderAdapterView(Context mContext, List<OrderDetailModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.order_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OrderDetailModel order = mData.get(position);
        // For example, an order id of 42 shows as "Order #42", and a total of 1500 shows three
        // lines below as "Rs: 1500".
        holder.tv_order_id.setText("Order #" + order.getOrderId());
        holder.tv_order_date.setText(order.getOrderDate());
        holder.tv_order_status.setText(order.getOrderStatus());
        holder.tv_order_total.setText("Rs: " + order.getOrderTotal());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderDetailSingleAcitivty.class)
                        .putExtra("OrderKey", order.getOrderId()));
            }
        });
        // The claim view has its own listener, so a tap on it is handled there and does not also
        // open the order details through the row listener.
        holder.tv_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the status and total in the intent along with the id, so the claim screen
                // receives all three at once.
                mContext.startActivity(new Intent(mContext, WarrantyClaimActivity.class)
                        .putExtra("OrderKey", order.getOrderId())
                        .putExtra("Order_status", order.getOrderStatus())
                        .putExtra("Order_total", order.getOrderTotal()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the five views once per row view, so recycled rows bind without searching again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_order_id, tv_order_date, tv_order_status, tv_order_total, tv_claim;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_order_id = itemView.findViewById(R.id.order_id);
            tv_order_date = itemView.findViewById(R.id.order_date);
            tv_order_status = itemView.findViewById(R.id.order_status);
            tv_order_total = itemView.findViewById(R.id.order_total);
            tv_claim = itemView.findViewById(R.id.order_claim);
        }
    }
}
