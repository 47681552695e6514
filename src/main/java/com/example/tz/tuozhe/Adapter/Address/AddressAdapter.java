/*
 * Shows a list of address strings as rows, with one row drawn highlighted. The selected position
 * starts at 0. A tap records the new position, then passes the view and position to the
 * OnItemClickListener, which must be set before any tap.
 */
package com.example.tz.tuozhe.Adapter.Address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.My>{
    private OnItemClickListener mOnclick;
    private Context context;
    private List<String> address;
/**
 * Position of the highlighted row; it is compared with each bound position to choose the
 * saixuan_true or saixuan background.
 */
private int index=0;
    public AddressAdapter(Context context,List<String> address) {
        this.context=context;
        this.address=address;
    }
    public void setOnItemClickListener(OnItemClickListener mOnclick){
        this.mOnclick=mOnclick;
    }
    @Override
    public My onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.address_recyclerview,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Both branches set the background, so a recycled holder never keeps the highlight of a
        // row it showed before.
        if (position==index){
        holder.address.setBackgroundResource(R.drawable.saixuan_true);
        }else {
            holder.address.setBackgroundResource(R.drawable.saixuan);
        }
        holder.address.setText(address.get(position));
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored index changes here; rows already on screen keep their background
                // until they are bound again.
                index=position;
                mOnclick.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return address.size();
    }

    class My extends RecyclerView.ViewHolder{
private TextView address;
        public My(View itemView) {
            super(itemView);
            address=itemView.findViewById(R.id.address);
        }
    }
}
