/*
 * Shows a list of orders, one row per index, each with an order number, a cover image, a title and
 * a time, all read from parallel string lists at the same position. Tapping a row opens one of two
 * video screens, picked by the adapter-wide type string, and passes that row's source_id as the
 * "id" extra. The lists are kept by reference, not copied, so a caller that changes them has to
 * notify the adapter for the rows to update.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class OrderFormAdapter extends RecyclerView.Adapter<OrderFormAdapter.My> {

    private Context context;
    /**
     * Each list here is indexed by adapter position. Binding reads number, logo, title, time and
     * source_id at that index, while the row count comes from id, so each of them must be at least
     * as long as id.
     */
    private List<String> number;
    private List<String> logo;
    private List<String> title;
    private List<String> time;
    private List<String> id;
    private List<String> source_id;
    /**
     * One value for every row: "1" routes taps to TaoVideoActivity, "2" routes them to
     * AllVideoOnActivity, and any other value makes taps do nothing.
     */
    private String type;

    public OrderFormAdapter(Context context, List<String> number, List<String> logo, List<String> title, List<String> time, List<String> id, List<String> source_id, String type) {
        this.context = context;
        this.number = number;
        this.logo = logo;
        this.title = title;
        this.time = time;
        this.id = id;
        this.source_id = source_id;
        this.type = type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        // The label prefix is fixed, so a number "A1" shows as 订单号：A1.
        holder.ordernumber.setText("订单号："+number.get(position));
        GlideUtil.displayImage(context, logo.get(position), holder.essay_image);
        holder.text_title.setText(title.get(position));
        holder.text_time.setText(time.get(position));
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("1")) {
                    Intent intent = new Intent(context, TaoVideoActivity.class);
                    intent.putExtra("id", source_id.get(position));
                    context.startActivity(intent);
                } else if(type.equals("2")){
                    Intent intent = new Intent(context, AllVideoOnActivity.class);
                    intent.putExtra("id", source_id.get(position));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return id.size();
    }

    class My extends RecyclerView.ViewHolder{

        private ImageView essay_image;
        private TextView text_title;
        private TextView ordernumber;
        private TextView text_time;
        private RelativeLayout rl_box;

        public My(View itemView) {
            super(itemView);
            ordernumber = (TextView) itemView.findViewById(R.id.ordernumber);
            essay_image = (ImageView) itemView.findViewById(R.id.essay_image);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
        }
    }
}
