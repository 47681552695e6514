/*
 * Lists hot search terms as text rows and reports a tapped term to a FindItemData callback. The
 * caller passes the terms to the constructor and must call setOnItemClickListener before any tap,
 * because the click handler calls the callback without a null check.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Find.FindItemData;
import com.example.tz.tuozhe.R;

import java.util.List;

//发现页热门搜索的适配器
public class HotFindAdapter extends RecyclerView.Adapter<HotFindAdapter.My> {
    private Context context;
    private List<String> hot_data;
    /**
     * Set only through setOnItemClickListener and stays null until then.
     */
    private FindItemData findItemData;

    public void setOnItemClickListener(FindItemData findItemData) {
        this.findItemData = findItemData;
    }

    public HotFindAdapter(Context context, List<String> hot_data) {
        this.context = context;
        this.hot_data = hot_data;
    }

    @Override
    public HotFindAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item XML's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.hotfindad, null);
        return new HotFindAdapter.My(view);
    }

    @Override
    public void onBindViewHolder(HotFindAdapter.My holder, final int position) {
        holder.find_hot_item.setText(hot_data.get(position));
        holder.find_hot_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the term text itself, not its position, to the callback.
                findItemData.onItemClick(hot_data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return hot_data.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView find_hot_item;

        public My(View itemView) {
            super(itemView);
            find_hot_item = itemView.findViewById(R.id.find_hot_item);
        }
    }

}
