/*
 * Lists cart goods on the order screen with a read-only quantity, a line total and an editable
 * remark. Each remark field writes straight into the CarGoods bound to it, so getData returns
 * goods that carry the typed remarks. getPriceTotal sums price times quantity over the list.
 * getRemark joins the remarks into one string.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.shop.bean.CarGoods;
import com.example.tz.tuozhe.shop.bean.Guige;

import java.util.List;

/**
 * Holds no selection state. Every row in lists is part of the order.
 */
public class ShopCarOrderAdapter extends RecyclerView.Adapter<ShopCarOrderAdapter.VH> {
    private Context context;
    private List<CarGoods> lists;

    public ShopCarOrderAdapter(Context context, List<CarGoods> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_order_item, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Rows with null goods or null specs are left unbound. The totals in getPriceTotal skip
        // rows without specs.
        if (holder.watcher != null) holder.editLiuyan.removeTextChangedListener(holder.watcher);
        // The field is cleared even when the row is not rebound below, so a skipped row never
        // detaches the same watcher twice.
        holder.watcher = null;
        if (lists.get(position) == null) return;
        if (lists.get(position).getSpecs() == null) return;
        final CarGoods carGoods = lists.get(position);
        Guige guige = carGoods.getSpecs();
        holder.itemTextName.setText(carGoods.getName());
        Glide.with(context).load(guige.getImage()).into(holder.itemImageSrc);
        holder.itemTextKuanshi.setText("款式：" + guige.getGoods_color());
        holder.itemTextGuige.setText("规格：" + guige.getGoods_size());
        holder.itemTextPrice.setText("￥" + MoneyUtils.Format2no(guige.getPrice()));
        holder.textShopNum.setText("x" + carGoods.getGoods_num());
        // Price is parsed from its string. For example, price "12.50" with quantity 2 shows
        // "共2件商品￥" followed by Format2no("25.0"). A non-numeric price throws
        // NumberFormatException.
        holder.textPriceTatal.setText("共" + (carGoods.getGoods_num())
                + "件商品￥" + MoneyUtils.Format2no((Double.parseDouble(guige.getPrice()) * carGoods.getGoods_num()) + ""));

        // The previous watcher is removed above, so a recycled EditText only writes remarks into
        // the CarGoods it is currently bound to.
        holder.editLiuyan.setText(carGoods.getRemarks());
        // Attached only after setText, so filling in the stored remark does not fire a write back.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the field's full current text, not just the change.
                carGoods.setRemarks(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.editLiuyan.addTextChangedListener(holder.watcher);
    }

    /**
     * Returns the same list the adapter was given, with remarks as typed.
     */
    public List<CarGoods> getData() {
        return lists;
    }

    /**
     * A null list gives 0, and rows with null goods or specs are skipped. For example, rows priced
     * "10" x1 and "5.5" x2 give 21.0.
     */
    public double getPriceTotal() {
        if (lists == null) return 0;
        double total = 0.0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i) == null || lists.get(i).getSpecs() == null) continue;
            total += Double.parseDouble(lists.get(i).getSpecs().getPrice()) * lists.get(i).getGoods_num();
        }
        return total;
    }

    /**
     * A null list returns the literal string "￥0 .00".
     */
    public String getRemark() {
        if (lists == null) return "￥0 .00";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lists.size(); i++) {
            buffer.append(lists.get(i).getRemarks());
            // A full-width comma follows each non-empty remark except the last row's. For example,
            // remarks "a", "" and "b" give "a，b".
            if (!TextUtils.isEmpty(lists.get(i).getRemarks()) && i != (lists.size() - 1)) {
                buffer.append("，");
            }
        }
        return buffer.toString();
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView itemImageSrc;
        TextView itemTextName;
        TextView itemTextKuanshi;
        TextView itemTextGuige;
        TextView itemTextPrice;
        TextView textShopNum;
        EditText editLiuyan;
        TextView textPriceTatal;
        /**
         * The watcher currently attached to editLiuyan, kept so the next bind can remove it.
         */
        TextWatcher watcher;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
