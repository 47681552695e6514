/*
 * Lists item labels and, on a tap, passes that row's label and its matching id from two parallel
 * lists to the NewErjiJie callback set through setItem.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.NewErjiJie;
import com.example.tz.tuozhe.R;

import java.util.List;

public class ClassIfy_Adapter extends RecyclerView.Adapter<ClassIfy_Adapter.My> {

    private List<String> item,item_id;
    private Context context;
    public ClassIfy_Adapter(Context context, List<String> item,List<String> item_id)
    {
        this.context=context;
        this.item=item;
        this.item_id=item_id;
    }

    private NewErjiJie newErjiJie;
    /**
     * Must be called before any label is tapped, because the click handler calls the callback
     * without a null check.
     */
    public void setItem(NewErjiJie erjiJie)
    {
        this.newErjiJie=erjiJie;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.classify_adapter,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.item_text.setText(item.get(position));
        holder.item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are read at the bound position, so item_id must be at least as long
                // as item, whose size sets the row count.
                newErjiJie.onClick(item.get(position),item_id.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    class My extends RecyclerView.ViewHolder{
        private TextView item_text;
        public My(View itemView) {
            super(itemView);
            item_text=itemView.findViewById(R.id.item_text);
        }
    }

}
