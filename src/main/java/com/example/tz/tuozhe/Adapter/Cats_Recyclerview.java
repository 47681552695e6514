/*
 * Shows the image of each Cats entry, loaded through GlideUtil. Tapping an entry opens
 * LinggankuDetailActivity, passing the whole list and the tapped index.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.View.Fragment.Case.LinggankuDetailActivity;

import java.io.Serializable;
import java.util.List;

public class Cats_Recyclerview extends RecyclerView.Adapter<Cats_Recyclerview.My> {

    List<Cats> cats;
    private Context context;
    public Cats_Recyclerview(Context context, List<Cats> cats)
    {
        this.context=context;
        this.cats=cats;
    }
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.cats_item,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        GlideUtil.displayImage(context,cats.get(position).getImg(),holder.case_image);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,
                        LinggankuDetailActivity.class);
                // The cast succeeds only if the list object implements Serializable, and its Cats
                // elements must also be serializable when the intent is written; the detail screen
                // receives every entry, not just the tapped one.
                intent.putExtra("cat", (Serializable)cats);
                intent.putExtra("p",position);
                // No new-task flag is set here, so context needs to be an Activity for this start
                // to work.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cats.size();
    }

    class My extends RecyclerView.ViewHolder{

        private ImageView case_image;
        private CardView rl_item;


        public My(View itemView) {
            super(itemView);
            case_image = itemView.findViewById(R.id.iv_photo);
            rl_item = itemView.findViewById(R.id.rl_box);
        }
    }
}
