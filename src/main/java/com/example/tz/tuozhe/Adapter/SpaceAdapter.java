/*
 * Lists space names as single-text rows and forwards each tap to an EditSpaceItem callback, along
 * with the tapped TextView and the row's position.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.EditSpaceItem;
import com.example.tz.tuozhe.R;

import java.util.List;

public class SpaceAdapter extends RecyclerView.Adapter<SpaceAdapter.My> {
    private Context context;
    private List<String> space;

    /**
     * Read when a row is tapped, not when it is bound, so setOnItemClickListener may be called
     * after binding but must come before the first tap.
     */
    private EditSpaceItem editSpaceItem;
    public void setOnItemClickListener(EditSpaceItem editSpaceItem){
        this.editSpaceItem=editSpaceItem;
    }
    public SpaceAdapter(Context context, List<String> space) {
        this.context = context;
        this.space = space;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spacefindad, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        holder.space.setText(space.get(position));
        holder.space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, and the TextView passed is the one
                // showing space.get(position).
                editSpaceItem.onItemClick(holder.space,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return space.size();
    }

    class My extends RecyclerView.ViewHolder{
        private TextView space;

        public My(View itemView) {
            super(itemView);
            space = (TextView) itemView.findViewById(R.id.space);
        }
    }
}
