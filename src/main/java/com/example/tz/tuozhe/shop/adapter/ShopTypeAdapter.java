/*
 * Shows a fixed set of shop categories, each as an icon and a label, and opens TypeActivity for
 * the one tapped. initShopType builds the category list once, from the constructor, and nothing
 * changes it afterwards, so getItemCount is always ten. Binding loads the entry's drawable
 * resource through Glide and sets its label. It also attaches a click listener that passes the
 * entry's id and label on as string extras.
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
import com.example.tz.tuozhe.shop.bean.ShopType;
import com.example.tz.tuozhe.shop.ui.TypeActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopTypeAdapter extends RecyclerView.Adapter<ShopTypeAdapter.VH> {



    /**
     * Entries are held in display order, but the ids do not follow the positions, so a position
     * must never stand in for getId.
     */
    private List<ShopType> type_list = new ArrayList<>();
    private Context context;
    public ShopTypeAdapter(Context context) {
        this.context = context;
        initShopType();
    }

    @Override
    public ShopTypeAdapter.VH onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_type,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder,final int i) {

        // getSouce holds a mipmap resource id, which Glide loads like any other model.
        Glide.with(context).load(type_list.get(i).getSouce()).into(holder.item_image_src);
        holder.item_text_name.setText(type_list.get(i).getType());

        holder.itemView.setOnClickListener(v -> {
            // Both extras are sent as strings, so the receiving activity has to read them with
            // getStringExtra. For example, the third row sends index "6".
            context.startActivity(new Intent(context, TypeActivity.class).putExtra("index",""+type_list.get(i).getId()).putExtra("type",""+type_list.get(i).getType()));
        });

    }

    @Override
    public int getItemCount() {
        return type_list.size();
    }

    class VH extends RecyclerView.ViewHolder{
        private ImageView item_image_src;
        private TextView item_text_name;
        public VH(View itemView) {
            super(itemView);
            item_image_src = itemView.findViewById(R.id.item_image_src);
            item_text_name = itemView.findViewById(R.id.item_text_name);
        }
    }

    private void initShopType(){
        // Clearing first keeps the list at ten entries even if this method runs again.
        type_list.clear();

        type_list.add(new ShopType("沙发",1,R.mipmap.mall_home_0));
        type_list.add(new ShopType("椅类",2,R.mipmap.mall_home_1));
        type_list.add(new ShopType("架类",6,R.mipmap.mall_home_2));
        type_list.add(new ShopType("几类",3,R.mipmap.mall_home_3));
        type_list.add(new ShopType("桌子",4,R.mipmap.mall_home_4));
        type_list.add(new ShopType("柜子",5,R.mipmap.mall_home_5));
        type_list.add(new ShopType("床",7,R.mipmap.mall_home_6));
        type_list.add(new ShopType("灯具",8,R.mipmap.mall_home_7));
        type_list.add(new ShopType("挂画",10,R.mipmap.mall_home_8));
        // This last entry reuses id 1, so tapping it starts TypeActivity with the same index as
        // the first row; only the type extra differs.
        type_list.add(new ShopType("全部分类",1,R.mipmap.mall_home_9));
    }
}
