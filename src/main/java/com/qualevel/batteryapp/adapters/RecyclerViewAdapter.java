/*
 * Binds Book entries to book_card views, one card per entry. Binding sets the title text and loads
 * image_url into the thumbnail with Glide. Every card uses the one RequestOptions built in the
 * constructor. No click handling is attached.
 */
package com.qualevel.batteryapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.Book;

import java.util.List;

/**
 * Media centre grid: one card a Book, with its title and image.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference; the adapter shows whatever the list holds when a card is bound or the
     * adapter is notified.
     */
    private final List<Book> mData;
    RequestOptions option;

    public RecyclerViewAdapter(Context mContext, List<Book> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // Center-crops each image and shows loading_shape both while it loads and if the load
        // fails.
        option = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.book_card, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_book_title.setText(mData.get(position).getTitle());
        // Glide ties the load to mContext. When a recycled card is bound again, the new load
        // replaces any pending load on that ImageView.
        Glide.with(mContext).load(mData.get(position).getImage_url()).apply(option).into(holder.img_book_thumbnail);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_book_title;
        ImageView img_book_thumbnail;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_book_title = itemView.findViewById(R.id.book_title);
            img_book_thumbnail = itemView.findViewById(R.id.book_img);
        }
    }
}
