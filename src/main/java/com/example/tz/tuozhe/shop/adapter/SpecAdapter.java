/*
 * Lists spec options by their color text and marks one as selected by disabling its TextView. A
 * tap only reports the row index to the registered SpecItemListence, and the owner decides whether
 * to call setPosition. setPosition stores the index and redraws every row. position starts at -1,
 * so every row stays enabled until setPosition is called.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.shop.bean.Guige;

import java.util.List;

public class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.My>{
    private Context context;
    private List<Guige> hot_data;
    /**
     * Index of the selected row; -1, or any value outside the list, leaves every row enabled.
     */
    private int position = -1;
    private SpecItemListence findItemData;

    public int getPosition() {
        return position;
    }

    public SpecAdapter(Context context, List<Guige> hot_data) {
        this.context = context;
        this.hot_data = hot_data;
    }

    public void setOnItemClickListener(SpecItemListence findItemData){
        this.findItemData = findItemData;
    }

    public interface SpecItemListence{
        void onItemClick(int i);
    }

    @Override
    public My onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.spec_item,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int i) {
        my.find_hot_item.setText(hot_data.get(i).getGoods_color());
        // setOnItemClickListener must be called before any row is tapped, because the click calls
        // findItemData without a null check.
        my.itemView.setOnClickListener(v -> {
            findItemData.onItemClick(i);
        });
        // Both branches are needed because holders are reused. Without the else, a recycled view
        // that was once disabled would stay disabled on another row.
        if(position == i){
            my.find_hot_item.setEnabled(false);
        }else{
            my.find_hot_item.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return hot_data.size();
    }

    class My extends RecyclerView.ViewHolder{

        private TextView find_hot_item;

        public My(View itemView) {
            super(itemView);
            find_hot_item = itemView.findViewById(R.id.find_hot_item);
        }

    }

    public void setPosition(int position) {
        this.position = position;
        // Refreshes every row, so the old selection is re-enabled and the new one disabled in a
        // single pass.
        notifyDataSetChanged();
    }
}
