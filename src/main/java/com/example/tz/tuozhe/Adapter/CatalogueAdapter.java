/*
 * Shows title and money pairs from two parallel lists and keeps one row highlighted in a darker
 * text color. A tap reports the row to the registered OnItemClickListener and records it as
 * selected. It then recolors every title view collected so far by comparing each view's tag with
 * the tapped position. Rows bound later take their color from selected.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CatalogueAdapter  extends RecyclerView.Adapter<CatalogueAdapter.My>{

    private Context context;
    private List<String> title,money;
    public CatalogueAdapter(Context context,
            List<String> title,List<String> money) {
        this.context=context;
        this.title=title;
        this.money=money;
    }
    private OnItemClickListener mOnclick;

    public void setOnItemClickListener(OnItemClickListener mOnclick) {
        this.mOnclick = mOnclick;
    }
    /**
     * Collects each holder's title view once; each view's tag holds the position it is bound to.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Index of the highlighted row; 0 until the first tap.
     */
    private int selected = 0;
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.catalogue_recycler,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.title.setText(title.get(position));
        holder.money.setText(money.get(position));
        // The tag lets the click handler map a recycled title view back to the position it
        // currently shows.
        holder.title.setTag(position);
        // Row 0 starts highlighted; afterwards the tapped row stays highlighted.
        if(position==selected)
        {
            holder.title.setTextColor(0xFF2A3448);
        } else {
            holder.title.setTextColor(0xFF666666);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before any tap, because the listener is
                // used here without a null check.
                mOnclick.onItemClick(v, position);
                selected = position;

                for (int i = 0; i < textViews.size(); i++) {

                    // The tag was boxed from an int, so comparing it with
                    // Integer.valueOf(position) matches only the view bound to the tapped row.
                    if (Integer.valueOf(position).equals(textViews.get(i).getTag())) {
                        textViews.get(i).setTextColor(0xFF2A3448);
                    } else {
                        textViews.get(i).setTextColor(0xFF666666);
                    }
                }

            }
        });
        // Added once per holder, so rebinding recycled rows does not duplicate views.
        if (!textViews.contains(holder.title)) {
            textViews.add(holder.title);
        }

    }

    @Override
    public int getItemCount() {
        LogUtil.e("lenth="+title.size());
        // The row count follows the title list, so money must hold at least as many entries.
        return title.size();
    }

    class My extends RecyclerView.ViewHolder{

        private TextView title,money;
        private RelativeLayout item;


        public My(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            money=itemView.findViewById(R.id.money);
            item=itemView.findViewById(R.id.item);

        }
    }



}
