/*
 * Shows logo-and-name rows from three parallel lists, where entry i of logo, name and id belongs
 * to the same row. The row count comes from id, so logo and name need at least as many entries. A
 * tap opens PullToRefreshStickActivity with that row's id as "uid".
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

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class HomeStAdapter extends RecyclerView.Adapter<HomeStAdapter.My> {
    private Context context;
    private List<String> logo;
    private List<String> name;
    private List<String> id;

    public HomeStAdapter(Context context, List<String> logo, List<String> name, List<String> id) {
        this.context = context;
        this.logo = logo;
        this.name = name;
        this.id = id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item XML's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.homest_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        //logo
        GlideUtil.displayImage(context, logo.get(position), holder.logo);
        //名称
        holder.name.setText(name.get(position));
        //点击事件
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                // position is the final parameter captured at bind time, so the id sent belongs to
                // the position this holder was last bound to.
                intent.putExtra("uid", id.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only id sets the count; a shorter logo or name list throws in onBindViewHolder.
        return id.size();
    }


    class My extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView name;
        private RelativeLayout rl_box;

        public My(View itemView) {
            super(itemView);
            rl_box = itemView.findViewById(R.id.rl_box);
            name = itemView.findViewById(R.id.name);
            logo = itemView.findViewById(R.id.logo);
        }
    }

}
