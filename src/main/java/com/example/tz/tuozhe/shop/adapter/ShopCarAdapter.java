/*
 * Shows the shopping cart as a list whose rows each have a checkbox, minus and plus quantity
 * buttons and a delete button. A map keyed by row index holds each row's checked flag. initMap
 * fills the map, and row removal shifts it. Toggling a row, or a successful server reply to a
 * quantity change or delete, recomputes the total of the checked rows. That total and whether
 * every row is checked are then passed to the DatasetChange listener. getData hands the checked
 * rows to the caller.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.bean.CarGoods;
import com.example.tz.tuozhe.shop.bean.Guige;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.VH> {
    private Context context;
    private List<CarGoods> lists;
    /**
     * Checked flag per row index. Every index from 0 to lists.size()-1 needs an entry, because the
     * lookups here unbox the value directly.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * Replaces every flag with c. For example, with 3 rows initMap(true) gives {0:true, 1:true,
     * 2:true}. Rows added to lists later have no entry until this runs again. Only the total is
     * reported here; isCheck is not called.
     */
    public void initMap(boolean c) {
        map.clear();
        for (int i = 0; i < lists.size(); i++) {
            map.put(i, c);
        }
        // The constructor calls initMap before any listener can be set, so it always returns here
        // on construction.
        if (datasetChange == null) return;
        datasetChange.change(calculateTotalPrice());
    }

    /**
     * Returns the live map, so any change the caller makes affects rendering and the totals.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public ShopCarAdapter(Context context, List<CarGoods> lists) {
        this.context = context;
        this.lists = lists;
        initMap(false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_car_item, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The checkbox is bound before the null checks below, so even a row without specs can be
        // toggled.
        holder.cbAll.setChecked(map.get(position));
        holder.cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this row's flag, then rebinds every row so all checkboxes match the map.
                // position is the index captured when this row was bound.
                map.put(position, !map.get(position));
                notifyDataSetChanged();
                if (datasetChange == null) return;
                datasetChange.change(calculateTotalPrice());
                datasetChange.isCheck(isAllChecked());
            }
        });
        // Rows with null goods or null specs get only the checkbox. Their texts and buttons are
        // not bound here.
        if (lists.get(position) == null) return;
        if (lists.get(position).getSpecs() == null) return;
        final CarGoods carGoods = lists.get(position);
        final Guige guige = carGoods.getSpecs();
        holder.itemTextName.setText(carGoods.getName());
        Glide.with(context).load(guige.getImage()).into(holder.itemImageSrc);
        holder.itemTextKuanshi.setText("款式：" + guige.getGoods_color());
        holder.itemTextGuige.setText("规格：" + guige.getGoods_size());
        holder.itemTextPrice.setText("￥" + MoneyUtils.Format2no(guige.getPrice()));
        holder.textShopNum.setText(carGoods.getGoods_num() + "");
        holder.textShopJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One is the lowest quantity. At 1 the user sees a message and no request is sent.
                if (carGoods.getGoods_num() <= 1) {
                    Tools.showInfo(context, "商品不能再减少了哦");
                    return;
                }
                // The count changes locally before the request. The shown number and the totals
                // refresh only when the server answers with code 1. upnum 0 means decrease.
                carGoods.setGoods_num(carGoods.getGoods_num() - 1);
                updateGoodsNum(0, carGoods.getCart_id());
            }
        });
        holder.textShopJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the spec's own goods_num. For example, with a limit of 3 and
                // a quantity of 3, tapping plus shows a message and sends nothing.
                if (carGoods.getGoods_num() >= guige.getGoods_num()) {
                    Tools.showInfo(context, "商品不能再增加了哦");
                    return;
                }
                carGoods.setGoods_num(carGoods.getGoods_num() + 1);
                updateGoodsNum(1, carGoods.getCart_id());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed only later, in deleteCart's success callback. position is the
                // index captured when this row was bound.
                deleteCart(position, carGoods.getCart_id());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives the total and the all-checked state. While it is null, nothing is reported.
     */
    DatasetChange datasetChange = null;

    public void setDatasetChange(DatasetChange datasetChange) {
        this.datasetChange = datasetChange;
    }

    /**
     * Collects checked rows in list order. For example, map {0:true, 1:false, 2:true} returns rows
     * 0 and 2.
     */
    public List<CarGoods> getData() {
        List<CarGoods> goods = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (map.get(i)) {
                goods.add(lists.get(i));
            }
        }
        return goods;
    }

    /**
     * Stops at the first unchecked row. An empty list returns false, because check is never set.
     */
    private boolean isAllChecked() {
        boolean check = false;
        for (int i = 0; i < lists.size(); i++) {
            if (map.get(i)) {
                check = true;
            } else {
                return false;
            }
        }
        return check;
    }

    /**
     * The price is a string and is parsed on each call. Example: price "12.50" with quantity 2
     * adds 25.0. A non-numeric price throws NumberFormatException. A checked row with null specs
     * adds nothing.
     */
    private double calculateTotalPrice() {//计算 选中的商品的总价
        double total = 0.0;
        for (int i = 0; i < lists.size(); i++) {
            if (map.get(i) && lists.get(i).getSpecs() != null) {
                total += Double.parseDouble(lists.get(i).getSpecs().getPrice()) * lists.get(i).getGoods_num();
            }
        }
        return total;
    }

    /**
     * Sends version, uid and cart_id. The local map shadows the field, which is why the callback
     * writes ShopCarAdapter.this.map.
     */
    private void deleteCart(final int position, int cart_id) {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("uid", TzApp.getUid());
        map.put("cart_id", cart_id + "");
        ApiClient.getInstance().delCart(map, new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // Converts the Gson object to org.json by serialising and reparsing it, so
                    // that getInt can read the code.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    // Any other code, and onError, leave the list and the flags unchanged.
                    if (code == 1) {
                        // lists.remove(int) shifts the later rows down; their checked flags
                        // (the field, not the request map) move down with them.
                        lists.remove(position);
                        // Example with rows 0 to 3 and row 1 deleted: flag 1 takes the old flag 2,
                        // and flag 2 takes the old flag 3.
                        for (int i = position; i < lists.size(); i++) {
                            ShopCarAdapter.this.map.put(i, ShopCarAdapter.this.map.get(i + 1));
                        }
                        // Drops the leftover key, which now equals the new size (3 in the
                        // example), so the map matches the list again.
                        ShopCarAdapter.this.map.remove(lists.size());
                        notifyDataSetChanged();
                        if (datasetChange == null) return;
                        datasetChange.change(calculateTotalPrice());
                        datasetChange.isCheck(isAllChecked());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * num arrives as upnum: 1 for plus, 0 for minus. The caller has already changed the local
     * count.
     */
    private void updateGoodsNum(int num, int cart_id) {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("uid", TzApp.getUid());
        map.put("upnum", num + "");
        map.put("cart_id", cart_id + "");
        ApiClient.getInstance().updateNum(map, new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    // On code 1 every row is rebound, so the new count shows, and the total and
                    // all-checked state are reported.
                    if (code == 1) {
                        notifyDataSetChanged();
                        if (datasetChange == null) return;
                        datasetChange.change(calculateTotalPrice());
                        datasetChange.isCheck(isAllChecked());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * ButterKnife.bind fills these fields from the inflated row view.
     */
    class VH extends RecyclerView.ViewHolder {
        CheckBox cbAll;
        ImageView itemImageSrc;
        TextView itemTextName;
        TextView itemTextKuanshi;
        TextView itemTextGuige;
        TextView itemTextPrice;
        TextView textShopJia;
        TextView textShopNum;
        TextView textShopJian;
        RelativeLayout main;
        /**
         * Its click listener calls deleteCart for the row.
         */
        Button delete;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * change gets the summed price of the checked rows. isCheck gets whether every row is checked.
     */
    public interface DatasetChange {
        void change(double price);

        void isCheck(boolean check);
    }
}
