package com.example.tz.tuozhe.shop.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.shop.bean.Wuliu;

import java.util.List;

/**
 * The steps of a parcel's way, newest first: what happened and when. The newest step stands out.
 */
public class WuliuAdapter extends RecyclerView.Adapter<WuliuAdapter.VH> {
    private Context context;
    private List<Wuliu.DataBean> lists;

    public WuliuAdapter(Context context, List<Wuliu.DataBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.shop_item_wuliu, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.textContext.setText(lists.get(position).getContext());
        holder.textTime.setText(lists.get(position).getTime());
        // The colour is set on every bind, not only for row 0. Holders are reused, so a recycled
        // first row would otherwise keep the theme colour further down.
        holder.textContext.setTextColor(context.getResources().getColor(position == 0 ? R.color.theme : R.color.hui2));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private TextView textContext;
        private TextView textTime;

        public VH(View itemView) {
            super(itemView);
            textContext = itemView.findViewById(R.id.text_context);
            textTime = itemView.findViewById(R.id.text_time);
        }
    }
}
