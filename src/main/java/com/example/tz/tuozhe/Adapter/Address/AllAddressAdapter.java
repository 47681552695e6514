/*
 * Lists address strings in rows with no selection state, passing each tap's view and position
 * straight to the OnItemClickListener given to setOnItemClickListener. The row count follows the
 * address list's size.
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

public class AllAddressAdapter extends RecyclerView.Adapter<AllAddressAdapter.My> {
    private OnItemClickListener mOnclick;
    private Context context;
    private List<String> address;

    public AllAddressAdapter(Context context, List<String> address) {
        this.context = context;
        this.address = address;
    }

    public void setOnItemClickListener(OnItemClickListener mOnclick) {
        this.mOnclick = mOnclick;
    }

    @Override
    public My onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.alladdress_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.address.setText(address.get(position));
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemClickListener has to run before the
                // first tap.
                mOnclick.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return address.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView address;

        public My(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.address);
        }
    }
}
