/*
 * Shows a list of image sources, one ImageView per row, each loaded by Glide from the string at
 * that position; the list's size is the row count.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.VH> {
    private Context context;
    private List<String> lists;

    public ImageAdapter(Context context, List<String> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_image, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Glide.with(context).load(lists.get(position)).into(holder.item_image_src);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holds the single ImageView of a row, looked up once when the holder is made, so rebinding
     * only changes the loaded image.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView item_image_src;

        public VH(View itemView) {
            super(itemView);
            item_image_src = (ImageView) itemView.findViewById(R.id.item_image_src);
        }
    }
}
