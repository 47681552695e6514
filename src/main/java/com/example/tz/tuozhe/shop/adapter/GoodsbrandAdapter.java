/*
 * Lists recommended brands as rows of logo and name, looking up the two views once per holder with
 * findViewById. Tapping a row opens RmdbrandActivity with the brand's name under "name" and its id
 * under "id", both read from the list at the row's position.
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
import com.example.tz.tuozhe.shop.ui.RmdbrandActivity;

import java.util.List;

public class GoodsbrandAdapter extends RecyclerView.Adapter<GoodsbrandAdapter.VH> {
    private Context context;
    /**
     * Brands in display order; the adapter reads this list directly for both the row count and
     * binding.
     */
    private List<RmdBrand> rmdBrandList;

    public GoodsbrandAdapter(Context context, List<RmdBrand> rmdBrandList) {
        this.context = context;
        this.rmdBrandList = rmdBrandList;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_goodsbrand, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Glide ties the request to the ImageView, so a load still pending on a recycled holder is
        // replaced by this one.
        Glide.with(context).load(rmdBrandList.get(position).getImage()).into(holder.item_image_src);
        holder.item_text_name.setText(rmdBrandList.get(position).getName());
        // The lambda captures the position given to this bind and reads the brand at that index
        // when tapped.
        holder.itemView.setOnClickListener(view -> {
            context.startActivity(new Intent(context, RmdbrandActivity.class).putExtra("name", rmdBrandList.get(position).getName()).putExtra("id", rmdBrandList.get(position).getId()));
        });
    }

    @Override
    public int getItemCount() {
        return rmdBrandList.size();
    }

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
