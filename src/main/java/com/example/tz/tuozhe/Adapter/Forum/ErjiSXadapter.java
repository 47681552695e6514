/*
 * Shows filter names as TextViews and reports taps to an ErJiSaixuan. A tap sends the matching
 * entry of sx_id to onItemOnclick. It then recolors every TextView collected during binding: the
 * tapped one gets the highlight color and the rest get grey. The entry at position 0 is drawn
 * highlighted when bound, and setItemId must be called before any tap.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.ErJiSaixuan;
import com.example.tz.tuozhe.R;

import java.util.ArrayList;
import java.util.List;

public class ErjiSXadapter extends RecyclerView.Adapter<ErjiSXadapter.My> {
    private Context context;
    private ErJiSaixuan erJiSaixuan;
    private List<String> sx_name, sx_id;
    /**
     * Holds every TextView in bind order, and the loop below compares each entry with the clicked
     * view, so a TextView may appear more than once when holders are recycled or rebound.
     */
    private List<TextView> textViews = new ArrayList<>();

    public ErjiSXadapter(Context context, List<String> sx_name, List<String> sx_id) {
        this.context = context;
        this.sx_name = sx_name;
        this.sx_id = sx_id;
    }

    public void setItemId(ErJiSaixuan erJiSaixuan) {
        this.erJiSaixuan = erJiSaixuan;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.erjisx_adapter, null);
        return new My(view);

    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.sx_text.setText(sx_name.get(position));
        // Only position 0 gets a color here; other rows keep the layout's text color until a tap
        // recolors them.
        if (position == 0) {
            holder.sx_text.setTextColor(0xff2a3448);
        }
        holder.sx_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, with the id at the same position as the name shown,
                // and only then do the colors change.
                erJiSaixuan.onItemOnclick(sx_id.get(position));
                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) == v) {
                        textViews.get(i).setTextColor(0xff2a3448);
                    } else {
                        textViews.get(i).setTextColor(0xff666666);
                    }
                }
            }
        });
        // Each bind appends, so textViews only grows while the adapter lives.
        textViews.add(holder.sx_text);
    }

    @Override
    public int getItemCount() {
        return sx_id.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView sx_text;

        public My(View itemView) {
            super(itemView);
            sx_text = itemView.findViewById(R.id.sx_text);
        }
    }
}
