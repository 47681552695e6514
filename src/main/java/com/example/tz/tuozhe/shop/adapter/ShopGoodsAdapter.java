/*
 * Binds each goods item's image, name and formatted lowest price into a grid cell. setData swaps
 * in a new list and appends go to whichever list is current. Both redraw the whole grid.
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
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.LoginDialog;
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.shop.bean.ShopGoods;
import com.example.tz.tuozhe.shop.ui.GoodsDetailActivity;

import java.util.List;

/**
 * Grid of goods. A tap opens GoodsDetailActivity with goods_id, or shows LoginDialog when
 * TzApp.needsLogin() returns true.
 */
public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.VH> {
    private Context context;
    private List<ShopGoods> goods;

    public ShopGoodsAdapter(Context context, List<ShopGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_goods, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The cell image comes from getSurfaceimg, loaded by Glide.
        Glide.with(context).load(goods.get(position).getSurfaceimg()).into(holder.item_image_src);
        holder.item_text_name.setText(goods.get(position).getName());
        holder.item_text_price.setText("￥" + MoneyUtils.Format2no(goods.get(position).getLow()));
        // Login is checked at tap time, so a login that happens after binding takes effect without
        // a rebind.
        holder.itemView.setOnClickListener(view -> {
            if (TzApp.needsLogin()) {
                new LoginDialog(context).show();
            } else {
                context.startActivity(new Intent(context, GoodsDetailActivity.class)
                        .putExtra("goods_id", goods.get(position).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Keeps the caller's list itself, so later upData calls append to that list.
     */
    public void setData(List<ShopGoods> d) {
        this.goods = d;
        notifyDataSetChanged();
    }

    /**
     * addAll changes the current list in place, which the caller that supplied it also sees. The
     * list must not be null.
     */
    public void upData(List<ShopGoods> d) {
        this.goods.addAll(d);
        notifyDataSetChanged();
    }


    /**
     * Looks up its three views once by id, so binding does no further searches.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView item_image_src;
        private TextView item_text_name;
        private TextView item_text_price;

        public VH(View itemView) {
            super(itemView);
            item_image_src = (ImageView) itemView.findViewById(R.id.item_image_src);
            item_text_name = (TextView) itemView.findViewById(R.id.item_text_name);
            item_text_price = (TextView) itemView.findViewById(R.id.item_text_price);
        }
    }
}
