/*
 * Draws a list of type options as tappable text items and reports taps to an
 * OnItemParentClickListener. Which items look selected depends on idex and on each item's souce
 * flag, and a tap updates both. The adapter does not refresh itself, so new backgrounds appear
 * only when its owner rebinds.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.OnItemParentClickListener;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.shop.bean.ShopType;

import java.util.List;

public class PopTypeAdapter extends RecyclerView.Adapter<PopTypeAdapter.My> {


    private Context context;
    private List<ShopType> list;
    /**
     * Selected position; when it is 0 the highlight comes from the souce flags instead of from
     * this index.
     */
    private int idex;
    private OnItemParentClickListener mOnclick;
    public void setOnItemClickListener(OnItemParentClickListener mOnclick){
        this.mOnclick = mOnclick;
    }


    public PopTypeAdapter(Context context, List<ShopType> list, int idex) {
        this.context = context;
        this.idex = idex;
        this.list = list;

    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        if (idex == 0) {
            if (list.get(position).getSouce() == 1) {
                holder.address.setBackgroundResource(R.drawable.saixuan_true);
            } else {
                holder.address.setBackgroundResource(R.drawable.saixuan);
            }
        } else {
            if (idex == position) {
                holder.address.setBackgroundResource(R.drawable.saixuan_true);
            } else {
                holder.address.setBackgroundResource(R.drawable.saixuan);
            }
        }


        holder.address.setText(list.get(position).getType());
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with idex 2, tapping item 0 clears souce on item 2, sets it on item 0
                // and makes idex 0, so the next bind highlights every item whose souce is 1.
                // Tapping item 3 from there changes no flags, and only item 3 is highlighted.
                if (position == 0) {
                    list.get(idex).setSouce(0);
                    list.get(position).setSouce(1);
                }
                idex = position;
                // setOnItemClickListener must have been called before any tap reaches this line.
                mOnclick.onItemClick(view,position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView address;

        public My(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.address);
        }
    }
}
