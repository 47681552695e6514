/*
 * Shows recommended brands followed by one extra last cell. Brand cells show the brand image and
 * open RmdbrandActivity with the brand's name and id. The extra cell hides the image, shows its
 * text view and opens AllRMDActivity. getItemCount adds one for that cell, and onBindViewHolder
 * tells it apart by position.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.shop.bean.RmdBrand;
import com.example.tz.tuozhe.shop.ui.AllRMDActivity;
import com.example.tz.tuozhe.shop.ui.RmdbrandActivity;

import java.util.List;

public class ShopRmdBrandAdapter extends RecyclerView.Adapter<ShopRmdBrandAdapter.VH> {
    private Context context;
    private List<RmdBrand> rmdBrands;

    public ShopRmdBrandAdapter(Context context, List<RmdBrand> rmdBrands) {
        this.context = context;
        this.rmdBrands = rmdBrands;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_rmd, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // A position equal to the list size is the extra cell. With 4 brands, positions 0 to 3 are
        // brands and 4 opens the full list.
        if (rmdBrands.size() == position) {
            // Both branches set both visibilities, because a holder can be recycled between the
            // two kinds of cell.
            holder.item_image_src.setVisibility(View.GONE);
            holder.item_text_name.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, AllRMDActivity.class));
                }
            });
        } else {
            // Only brand cells load an image.
            Glide.with(context).load(rmdBrands.get(position).getImage()).into(holder.item_image_src);
            holder.item_image_src.setVisibility(View.VISIBLE);
            holder.item_text_name.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//跳转品牌活动
                    context.startActivity(new Intent(context, RmdbrandActivity.class)
                            .putExtra("name", rmdBrands.get(position).getName())
                            .putExtra("id", rmdBrands.get(position).getId())
                    );
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the brand count, so an empty brand list still shows the single extra cell.
        return rmdBrands.size() + 1;
    }


    /**
     * Looks up the image and text views once by id. Each cell shows only one of them.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView item_image_src;
        private TextView item_text_name;

        public VH(View itemView) {
            super(itemView);
            item_image_src = (ImageView) itemView.findViewById(R.id.item_image_src);
            item_text_name = (TextView) itemView.findViewById(R.id.item_text_name);
        }
    }
}
