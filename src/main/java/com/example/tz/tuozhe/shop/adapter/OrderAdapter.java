/*
 * Shows orders, each row carrying the order number, a delete icon and a nested list of that
 * order's goods drawn by an AAdapter. Tapping the row opens PaySuccessActivity for that order
 * number. The delete icon opens a ToastDialog whose confirm button sends a delete request, and a
 * reply with code 1 takes the order out of the list. upData replaces the whole list and addData
 * appends to it.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ToastDialog;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.bean.Order;
import com.example.tz.tuozhe.shop.ui.PaySuccessActivity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {
    private Context context;
    /**
     * List being shown; upData swaps in another list, while addData and the delete callback change
     * this one in place.
     */
    private List<Order> lists;
    private ItemListener listener;

    public OrderAdapter(Context context, List<Order> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_order, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.text_orer_id.setText("订单编号：" + lists.get(position).getOrder_no());

        // Holders are recycled across orders, so each bind sets up a fresh layout manager and
        // goods adapter for this order.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.rey.setLayoutManager(manager);
        // Nested scrolling is turned off for the inner goods list so that it does not scroll
        // separately from the outer order list.
        holder.rey.setNestedScrollingEnabled(false);
        holder.rey.setAdapter(new AAdapter(context, lists.get(position).getGoods_data(), lists.get(position).getStatus(), lists.get(position).getOrder_no()));
        holder.img_order_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastDialog dialog = new ToastDialog(context);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is sent until the dialog's confirm button is pressed.
                        删除(position);
                    }
                });
                dialog.show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PaySuccessActivity.class)
                        .putExtra("order_no", lists.get(position).getOrder_no()));
            }
        });
    }


    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void upData(List<Order> list) {
        lists = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of orders; the current list must allow addAll, which holds for a list given
     * to upData only if that list is mutable.
     */
    public void addData(List<Order> list) {
        lists.addAll(list);
        notifyDataSetChanged();
    }

    public List<Order> getData() {
        return lists;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.text_orer_id)
        TextView text_orer_id;
        @BindView(R.id.img_order_del)
        ImageView img_order_del;
        @BindView(R.id.rey)
        RecyclerView rey;
        @BindView(R.id.main)
        RelativeLayout main;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sends del_order with the app version, the order's id and the current user id, then handles
     * the JSON reply in the observer.
     */
    private void 删除(int position) {
        Map map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        final Order order = lists.get(position);
        map.put("id", order.getOrder_id());
        map.put("uid", TzApp.getUid());

        ApiClient.getInstance().del_order(map, new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // The Gson object is reprinted and parsed with org.json; a missing code or
                    // message raises JSONException, which is only printed.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    if (object.getInt("code") == 1) {
                        // The order captured when the request was sent is removed, even if the
                        // list has shifted since.
                        lists.remove(order);
                        map.remove(position);
                        notifyDataSetChanged();
                    }
                    // The server's message is shown whether or not the delete succeeded.
                    Tools.showInfo(context,object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback that takes an order number, set through setListener.
     */
    public interface ItemListener {
        void item(String order_no);
    }
}
