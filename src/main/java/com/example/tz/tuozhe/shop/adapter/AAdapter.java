/*
 * Renders the goods lines of a single order in a RecyclerView, one row per Order.GoodsDataBean.
 * Every row shows the same status label, chosen from the status number given to the constructor.
 * Tapping any row opens PaySuccessActivity for the order number given to the constructor.
 * OrderAdapter builds one of these for each order row and places it in that row's nested list.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.shop.bean.Order;
import com.example.tz.tuozhe.shop.ui.PaySuccessActivity;

import java.util.List;

public class AAdapter extends RecyclerView.Adapter<AAdapter.VH> {
    private Context context;
    /**
     * Order status code shared by all rows; 1 to 5 each map to a label, and any other value gives
     * an empty label.
     */
    private int status=0;
    private List<Order.GoodsDataBean> lists;
    /**
     * Order number passed on to PaySuccessActivity; when it is null, row taps do nothing.
     */
    String order_no;

    public AAdapter(Context context, List<Order.GoodsDataBean> lists,int status,String no) {
        this.context = context;
        this.lists = lists;
        this.status=status;
        this.order_no=no;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.aaa, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Glide.with(context).load(lists.get(position).getLogo()).into(holder.itemImageSrc);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(order_no==null){
                    return;
                }

                context.startActivity(new Intent(context, PaySuccessActivity.class)
                        .putExtra("order_no",order_no));
            }
        });
        holder.textOrderName.setText(lists.get(position).getGoods_name());
        holder.textOrderPrice.setText("￥"+ MoneyUtils.Format2no(lists.get(position).getPrice()));
        holder.textOrderType.setText(lists.get(position).getStyle());
        holder.textOrderNum.setText("x"+lists.get(position).getGoods_number());
        // Line total: the goods count times the price parsed as a double, turned into a string and
        // then formatted. For a price of "12.5" and a count of 3, the formatter gets "37.5". A
        // price that is null or not a number makes this bind throw.
        holder.textOrderTotal.setText("合计:￥"+ MoneyUtils.Format2no("" + lists.get(position).getGoods_number() * Double.parseDouble( lists.get(position).getPrice())));
        Log.e("status",""+status);
        // Labels: 1 awaiting payment, 2 waiting for shipment, 3 shipped, 4 order completed, 5
        // order cancelled.
        if(status==1){
            holder.textOrderStatus.setText("待付款");
        }else if(status==2){
            holder.textOrderStatus.setText("等待发货");
        }else if(status==3){
            holder.textOrderStatus.setText("已发货");
        }else if(status==4){
            holder.textOrderStatus.setText("订单完成");
        }else if(status==5){
            holder.textOrderStatus.setText("订单已取消");
        }else {
            holder.textOrderStatus.setText("");
        }
    }
    /**
     * Returns the list the adapter reads from, not a copy, so edits made to it show once the
     * adapter is notified.
     */
    public List<Order.GoodsDataBean> getData() {
        return lists;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image_src)
        ImageView itemImageSrc;
        @BindView(R.id.text_order_price)
        TextView textOrderPrice;
        @BindView(R.id.text_order_name)
        TextView textOrderName;
        @BindView(R.id.text_order_num)
        TextView textOrderNum;
        @BindView(R.id.text_order_type)
        TextView textOrderType;
        @BindView(R.id.text_order_status)
        TextView textOrderStatus;
        @BindView(R.id.text_order_total)
        TextView textOrderTotal;
        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
