/*
 * Shows one row per entry from four parallel string lists. Each row gives an amount with its flag
 * prefixed, a time and a type, and all lists are read at the same position.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

import java.util.List;

public class DetailRecyclerview_Adapter extends RecyclerView.Adapter<DetailRecyclerview_Adapter.My> {
    private Context context;
    private List<String> money;
    private List<String> time;
    private List<String> type;
    private List<String> money_flag;
    /**
     * The lists are kept by reference and indexed together. Every list must be at least as long as
     * money, because money alone sets the item count.
     */
    public DetailRecyclerview_Adapter(Context context, List<String> money, List<String> time,List<String> type,List<String> money_flag) {
        this.context = context;
        this.money = money;
        this.time = time;
        this.type = type;
        this.money_flag = money_flag;
    }
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params of its root come from the
        // RecyclerView's defaults.
        View inflate = LayoutInflater.from(context).inflate(R.layout.detail_recyclerview,null);
        My my=new My(inflate);
        return my;
    }
    @Override
    public void onBindViewHolder(My holder, final int position) {
        // The flag is prepended and ".00" appended, so flag "+" with amount "50" shows "+50.00".
        holder.money.setText(money_flag.get(position)+money.get(position)+".00");
        holder.time.setText(time.get(position));
        holder.type.setText(type.get(position));
    }
    @Override
    public int getItemCount() {
        return money.size();
    }
    class My extends RecyclerView.ViewHolder{
        private TextView money;
        private TextView time;
        private TextView type;
        public My(View itemView) {
            super(itemView);
            money=(TextView) itemView.findViewById(R.id.money);
            time=(TextView) itemView.findViewById(R.id.time);
            type=(TextView) itemView.findViewById(R.id.type);
        }
    }
}
