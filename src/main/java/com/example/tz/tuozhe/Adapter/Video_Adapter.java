/*
 * Shows purchasable video courses, one row per id, each with a cover image, a title, a buyer count
 * and a price. The five lists are read at the same position, so logo, title, count and price each
 * need at least as many entries as id. Tapping a row opens TaoVideoActivity with that row's id.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class Video_Adapter extends RecyclerView.Adapter<Video_Adapter.My> {
    private Context context;
    private List<String> logo;
    private List<String> title;
    private List<String> count;
    private List<String> price;
    private List<String> id;

    class My extends RecyclerView.ViewHolder {
        private ImageView video_image;
        private TextView video_title;
        private TextView video_label;
        private TextView video_price;
        private RelativeLayout rl_box;

        public My(View itemView) {
            super(itemView);
            video_image = (ImageView) itemView.findViewById(R.id.video_image);
            video_title = (TextView) itemView.findViewById(R.id.video_title);
            video_label = (TextView) itemView.findViewById(R.id.video_label);
            video_price = (TextView) itemView.findViewById(R.id.video_price);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
        }
    }

    public Video_Adapter(Context context, List<String> logo, List<String> title, List<String> count, List<String> price, List<String> id) {
        this.context = context;
        this.logo = logo;
        this.title = title;
        this.count = count;
        this.price = price;
        this.id = id;
    }

    @Override
    public Video_Adapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.videolist_recycler, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(Video_Adapter.My holder, final int position) {
        // The cover is loaded through GlideUtil.displayRoundImage with a last argument of 0. The
        // other adapters in this package pass 4 there.
        GlideUtil.displayRoundImage(context, logo.get(position), holder.video_image, 0);
        holder.video_title.setText(title.get(position));
        // count and price are already strings, and the text is appended to them. For example, "35"
        // and "20" show as "35人已购买" (people have bought) and "20金币" (gold coins).
        holder.video_label.setText(count.get(position) + "人已购买");
        holder.video_price.setText(price.get(position) + "金币");
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row's id travels with the intent. The title, price and count shown here
                // are not passed on. Unlike the sibling adapters, no flags are set on this intent.
                Intent intent = new Intent(context, TaoVideoActivity.class);
                intent.putExtra("id", id.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return id.size();
    }
}
