/*
 * Shows search-history strings, one row each, and reports taps outward. Tapping a row's text hands
 * that string to the FindItemData callback, and tapping its delete icon hands the row's index to
 * the FindDelItem callback. Both callbacks must be registered through setOnItemClick and DelItem
 * before rows are tapped. The caller applies deletions itself and passes the new list to setList,
 * which rebinds every row.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Find.FindDelItem;
import com.example.tz.tuozhe.Activity.Find.FindItemData;
import com.example.tz.tuozhe.R;

import java.util.List;

public class LishiFindAdapter extends RecyclerView.Adapter<LishiFindAdapter.My> {
    private List<String> text;
    private Context context;
    private FindItemData findItemData;
    private FindDelItem findDelItem;

    public void setOnItemClick(FindItemData findItemData) {
        this.findItemData = findItemData;
    }

    public void DelItem(FindDelItem findDelItem){
        this.findDelItem=findDelItem;
    }



    public LishiFindAdapter(Context context, List<String> text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public LishiFindAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lishifind, null);

        return new LishiFindAdapter.My(view);
    }

    @Override
    public void onBindViewHolder(LishiFindAdapter.My holder, final int position) {
        holder.text_find.setText(text.get(position));
        holder.text_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findItemData.onItemClick(text.get(position));
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findDelItem.onDelItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return text.size();
    }

    /**
     * Swaps in the new list reference and redraws every row; passing the same list again after
     * editing it also refreshes the display.
     */
    public void setList(List<String> histroy_data) {
        this.text=histroy_data;
        notifyDataSetChanged();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView text_find;
        private ImageView del;

        public My(View itemView) {
            super(itemView);
            text_find = (TextView) itemView.findViewById(R.id.text_find);
            del = (ImageView) itemView.findViewById(R.id.del);
        }
    }
}
