/*
 * Shows category names as tappable text rows, one per entry in type, and reports the tapped
 * position through the listener given to setOnItemClickListener.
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

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.My> {
    private Context context;
    private List<String> type;
    /**
     * Set through setOnItemClickListener and called directly by each row's click handler, so it
     * must be set before any row is tapped.
     */
    private OnItemClickListener mOnclick;

    class My extends RecyclerView.ViewHolder {
        private TextView type_text;

        public My(View itemView) {
            super(itemView);
            type_text = (TextView) itemView.findViewById(R.id.type_text);
        }
    }

    public TypeAdapter(Context context, List<String> type) {
        this.context = context;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnclick = l;
    }

    @Override
    public TypeAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.type_recycler, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(TypeAdapter.My holder, final int position) {
        holder.type_text.setText(type.get(position));
        // The handler keeps the position from bind time and passes the tapped TextView and that
        // index to the listener.
        holder.type_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnclick.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return type.size();
    }
}
